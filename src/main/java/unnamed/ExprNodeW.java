package unnamed;

/**
 * Tokens around an AtomHolder, with the same field types as TripleNode62.
 */
public
class ExprNodeW implements SyntaxNode
{
public TokenRef first;
public AtomHolder middle;
public TokenRef last;
    public
    ExprNodeW(TokenRef first,AtomHolder middle,TokenRef last)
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
