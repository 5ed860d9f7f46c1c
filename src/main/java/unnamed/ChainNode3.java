/*
 * Pairs a ChainNode2 with a NodeList; the visitor, not accept, descends into them.
 */
package unnamed;

public
class ChainNode3 implements SyntaxNode
{
public ChainNode2 child;
public NodeList list;
    public
    ChainNode3(ChainNode2 child, NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
