/*
 * Syntax node holding a TokenRef, a NodeList and a second TokenRef as first, middle and last;
 * accept visits only this node.
 */
package unnamed;

public
class ExprNodeE implements SyntaxNode
{
public TokenRef first;
public NodeList middle;
public TokenRef last;
    public
    ExprNodeE(TokenRef first,NodeList middle,TokenRef last)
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
