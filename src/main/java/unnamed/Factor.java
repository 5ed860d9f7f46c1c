package unnamed;

/**
 * A ChainNode4 followed by a NodeList, both stored unchecked.
 */
public
class Factor implements SyntaxNode
{
public ChainNode4  child;
public NodeList list;
    public
    Factor(ChainNode4 child, NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
