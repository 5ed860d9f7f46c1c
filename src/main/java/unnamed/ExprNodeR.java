package unnamed;

/**
 * An EscapeHolder followed by a NodeList; CyclopsAttr places it between tokens.
 */
public
class ExprNodeR implements SyntaxNode
{
public EscapeHolder child;
public NodeList list;
    public
    ExprNodeR(EscapeHolder child, NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
