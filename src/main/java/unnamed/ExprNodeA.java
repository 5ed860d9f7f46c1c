/*
 * Syntax node holding an ExprNodeB and a NodeList; accept passes only this node to the visitor.
 */
package unnamed;

public
class ExprNodeA implements SyntaxNode
{
public ExprNodeB child;
public NodeList list;
    public
    ExprNodeA(ExprNodeB child, NodeList list)
    {
	this.child = child;
	this.list = list;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
