/*
 * Syntax node wrapping one Choice; accept visits this wrapper, not the chosen node.
 */
package unnamed;

public
class ExprNodeB implements SyntaxNode
{
public Choice child;
    public
    ExprNodeB(Choice t)
    {
	child = t;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
