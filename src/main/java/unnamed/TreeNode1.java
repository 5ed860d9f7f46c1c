package unnamed;

/**
 * Choice wrapper that LimitAttr places between its two tokens.
 */
public
class TreeNode1 implements SyntaxNode
{
public Choice child;
    public
    TreeNode1(Choice child)
    {
	this.child = child;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
