/*
 * Syntax node holding a ChainNode1 and a NodeList; accept hands only this node to the visitor.
 */
package unnamed;

public
class ChainNode2 implements SyntaxNode
{
public ChainNode1 child;
public NodeList list;
    public
    ChainNode2(ChainNode1 child, NodeList list)
    {
	this.child = child;
	this.list = list;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
