/*
 * Holds a WrappedNodeR value between its first and last tokens and passes itself to a
 * NodeVisitor2.
 */
package unnamed;

public
class NumberAttr implements SyntaxNode
{
public TokenRef first;
public WrappedNodeR middle;
public TokenRef last;
    public
    NumberAttr(TokenRef first,WrappedNodeR middle,TokenRef last)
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
