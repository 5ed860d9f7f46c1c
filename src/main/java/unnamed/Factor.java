package unnamed;

/**
 * An AtomHolder followed by a NodeList, both stored unchecked.
 */
public
class Factor implements SyntaxNode
{
public AtomHolder  child;
public NodeList list;
    public
    Factor(AtomHolder child, NodeList list)
    {
	this.child = child;
	this.list = list;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
