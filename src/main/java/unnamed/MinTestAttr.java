package unnamed;

/**
 * Tokens around a NodeVector middle; check present before reading it.
 */
public
class MinTestAttr implements SyntaxNode
{
public TokenRef first;
public NodeVector middle;
public TokenRef last;
    public
    MinTestAttr(TokenRef first,NodeVector middle,TokenRef last)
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
