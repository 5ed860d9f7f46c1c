package unnamed;

/**
 * Holds a ChainNode0 and a NodeList; accept never visits them itself.
 */
public
class ChainNode1 implements SyntaxNode
{
public ChainNode0 child;
public NodeList list;
    public
    ChainNode1(ChainNode0 child1, NodeList nodes3)
    {
	child = child1;
	list = nodes3;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
