package unnamed;

/**
 * Argument list: Expression ( "," Expression )*. Each item of rest is a Pair of the comma and the
 * expression.
 */
public
class ChainNodeO implements SyntaxNode
{
public ChainNode4 first;
public NodeList rest;
    public
    ChainNodeO(ChainNode4 first,NodeList rest)
    {
	this.first = first;
	this.rest = rest;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
