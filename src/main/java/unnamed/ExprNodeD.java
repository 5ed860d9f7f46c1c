/*
 * Syntax node holding a Choice, an ExprNodeC and a NodeList in constructor order, stored
 * unchecked; accept visits only this node.
 */
package unnamed;

public
class ExprNodeD implements SyntaxNode
{
public Choice  choice;
public ExprNodeC child;
public NodeList  list;
    public
    ExprNodeD(Choice choice,ExprNodeC exprc,NodeList list)
    {
	this.choice = choice;
	this.child = exprc;
	this.list = list;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
