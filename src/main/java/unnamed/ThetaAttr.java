package unnamed;

/**
 * Tokens around an optional middle; test it with present before use.
 */
public
class ThetaAttr implements SyntaxNode
{
public TokenRef first;
public NodeVector middle;
public TokenRef last;
    public
    ThetaAttr(TokenRef first,NodeVector middle,TokenRef last)
    {
	this.first = first;
	this.middle = middle;
	this.last = last;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
