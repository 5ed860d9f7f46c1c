package unnamed;

/**
 * AlternationNode plus NodeList; ChainNode0 holds a ChainNodeZ as its child.
 */
public
class ChainNodeZ implements SyntaxNode
{
public AlternationNode  child;
public NodeList list;
    public
    ChainNodeZ(AlternationNode child,NodeList list)
    {
	this.child = child;
	this.list = list;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
