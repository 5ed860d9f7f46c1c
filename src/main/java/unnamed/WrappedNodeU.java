/*
 * Syntax node wrapping one Choice; accept visits this wrapper, not the chosen node.
 */
package unnamed;

public
class WrappedNodeU implements SyntaxNode
{
public Choice child;

    public
    WrappedNodeU(Choice child)
    {
	this.child = child;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
