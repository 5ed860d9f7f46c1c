/*
 * Syntax-tree node holding two tokens around a NodeVector; accept hands the node to a visitor.
 */
package unnamed;

public
class MaxTestAttr implements SyntaxNode
{
public TokenRef first;
public NodeVector middle;
public TokenRef last;
    public
    MaxTestAttr(TokenRef first,NodeVector middle,TokenRef last)
    {
	this.first = first;
	this.middle = middle;
	this.last = last;
    }
    
    public void accept(NodeVisitor2 v)
    {
	// Java picks the visit overload for MaxTestAttr at compile time.
	v.visit(this);
    }
}
