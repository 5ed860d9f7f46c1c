/*
 * Syntax node holding a WrappedNodeS and a NodeList; accept leaves both children for the visitor.
 */
package unnamed;

public
class ChainNodeT implements SyntaxNode
{
public WrappedNodeS child;
public NodeList list;
    public
    ChainNodeT(WrappedNodeS wn,NodeList nl)
    {
	child = wn;
	list = nl;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
