/*
 * Syntax node holding an ExprNodeR between two tokens; accept passes the node itself to the
 * NodeVisitor2's matching visit overload.
 */
package unnamed;

public
class CyclopsAttr implements SyntaxNode
{
public TokenRef first;
public ExprNodeR middle;
public TokenRef last;
    public
    CyclopsAttr(TokenRef first,ExprNodeR middle,TokenRef last)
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
