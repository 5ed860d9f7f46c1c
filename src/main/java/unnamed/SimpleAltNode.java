package unnamed;

/**
 * Pairs a Term with a NodeList; accept hands this node to the visitor.
 */
public
class SimpleAltNode implements SyntaxNode
{
public Term child;
public NodeList list;
    public
    SimpleAltNode(Term child, NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
