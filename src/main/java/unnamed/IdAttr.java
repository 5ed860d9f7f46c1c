/*
 * Syntax node with an ExprNodeX between a first and a last token; accept hands itself to the
 * visitor.
 */
package unnamed;

public
class IdAttr implements SyntaxNode
{
public TokenRef first;
public ExprNodeX middle;
public TokenRef last;
    public
    IdAttr(TokenRef first,ExprNodeX middle,TokenRef last)
    {
	this.first = first;
	this.middle = middle;
	this.last = last;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
