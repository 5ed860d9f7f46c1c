/*
 * Syntax node holding a ChainNodeW and a NodeList; accept passes only this node to the visitor.
 */
package unnamed;

public
class HeadNode implements SyntaxNode
{
public ChainNodeW child;
public NodeList list;
    public
    HeadNode(ChainNodeW child,NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
