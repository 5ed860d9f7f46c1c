/*
 * Syntax node holding a WrappedNodeU and a NodeList, the constructor's value argument; accept
 * visits only this.
 */
package unnamed;

public
class ChainNodeV implements SyntaxNode
{
public WrappedNodeU child;
public NodeList list;
    public
    ChainNodeV(WrappedNodeU child,NodeList value)
    {
	this.child = child;
	this.list = value;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
