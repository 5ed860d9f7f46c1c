/*
 * Syntax node: a NodeList between two tokens; accept passes the node, not its children, to the
 * visitor.
 */
package unnamed;

public
class CalcAttr implements SyntaxNode
{
public TokenRef first;
public NodeList middle;
public TokenRef last;
    public
    CalcAttr(TokenRef first,NodeList middle,TokenRef last)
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
