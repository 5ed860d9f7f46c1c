package unnamed;

/**
 * Choice wrapper that IdAttr places between two tokens.
 */
public
class ExprNodeX implements SyntaxNode
{
public Choice child;
    public
    ExprNodeX(Choice child)
    {
	this.child = child;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
