/*
 * Syntax node wrapping one Choice; accept visits this wrapper, not the chosen node.
 */
package unnamed;

public
class ChainNode5 implements SyntaxNode
{
public Choice child;

    public
    ChainNode5(Choice child)
    {
	this.child = child;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
