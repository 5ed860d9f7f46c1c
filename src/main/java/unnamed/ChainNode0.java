package unnamed;

/**
 * Pairs a ChainNodeZ with a NodeList; accept hands this node to the visitor.
 */
public
class ChainNode0 implements SyntaxNode
{
public ChainNodeZ child;
public NodeList list;
    public
    ChainNode0(ChainNodeZ child, NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
