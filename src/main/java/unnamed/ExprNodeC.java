/*
 * Syntax node pairing a ChainNode9 with a NodeVector, whose single optional node may be absent;
 * accept visits only this.
 */
package unnamed;

public
class ExprNodeC implements SyntaxNode
{
public ChainNode9 child;
public NodeVector vector;
    public
    ExprNodeC(ChainNode9 child,NodeVector vector)
    {
	this.child = child;
	this.vector = vector;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
