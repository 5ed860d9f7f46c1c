/*
 * Holds a NodeVector between a first and a last TokenRef; accept hands this node to the
 * NodeVisitor2 overload for its type.
 */
package unnamed;

public
class PhiAttr implements SyntaxNode
{
public TokenRef first;
public NodeVector middle;
public TokenRef last;
    public
    PhiAttr(TokenRef first,NodeVector middle,TokenRef last)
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
