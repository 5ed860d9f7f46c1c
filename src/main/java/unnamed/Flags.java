/*
 * Syntax node wrapping one Choice; accept visits this wrapper, not the chosen node.
 */
package unnamed;

public
class Flags implements SyntaxNode
{
public Choice child;
    public
    Flags(Choice child)
    {
	this.child = child;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
    
}
