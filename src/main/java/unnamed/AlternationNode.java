package unnamed;

/**
 * A HeadNode followed by a NodeList; ChainNodeZ holds one of these.
 */
public
class AlternationNode implements SyntaxNode
{
public HeadNode child;
public NodeList list;
    public
    AlternationNode(HeadNode child,NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
