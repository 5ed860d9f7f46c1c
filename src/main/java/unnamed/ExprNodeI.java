package unnamed;

/**
 * A StateAttr followed by a TokenRef; parameter tr becomes token.
 */
public
class ExprNodeI implements SyntaxNode
{
public ExprNodeH child;
public TokenRef token;
    public
    ExprNodeI(ExprNodeH child, TokenRef tr)
    {
	this.child = child;
	token = tr;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
