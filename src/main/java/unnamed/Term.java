package unnamed;

/**
 * AlternationNode plus NodeList; SimpleAltNode holds a Term as its child.
 */
public
class Term implements SyntaxNode
{
public AlternationNode  child;
public NodeList list;
    public
    Term(AlternationNode child,NodeList list)
    {
	this.child = child;
	this.list = list;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
