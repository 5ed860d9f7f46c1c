/*
 * Holds a WrappedNodeQ between a first and a last TokenRef; accept hands this node to the
 * NodeVisitor2 overload for its type.
 */
package unnamed;

public
class ParallelAttr implements SyntaxNode
{
public TokenRef first;
public WrappedNodeQ middle;
public TokenRef last;
    public
    ParallelAttr(TokenRef first,WrappedNodeQ middle,TokenRef last)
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
