/*
 * Syntax node wrapping one Choice; accept visits this holder, not the chosen node.
 */
package unnamed;

public
class EscapeHolder implements SyntaxNode
{
public Choice child;
    public
    EscapeHolder(Choice i)
    {
	child = i;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
