/*
 * Syntax node holding a ChainNodeV and a NodeList; accept hands only this node to the visitor.
 */
package unnamed;

public
class ChainNodeW implements SyntaxNode
{
public ChainNodeV child;
public NodeList list;
    public
    ChainNodeW(ChainNodeV child,NodeList foo)
    {
	this.child = child;
	this.list = foo;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
