package unnamed;

/**
 * The choice held by SingleOperandExpr and ParenExpr; visiting it visits the chosen node.
 */
public
class WrappedNode extends Choice
{
    public
    WrappedNode(SyntaxNode node,int which)
    {
	super(node, which);
    }
}
