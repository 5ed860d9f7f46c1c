package unnamed;

/**
 * A wrapper that is never visited itself: accept goes straight to the chosen node, which must not
 * be null.
 */
public
class Choice implements SyntaxNode
{
public SyntaxNode node;
public int count;
    public
    Choice(SyntaxNode node,int count)
    {
	this.node = node; this.count = count;

    }

    // visiting a choice visits the chosen node
    public void accept(NodeVisitor2 v)
    {
	node.accept(v);
    }
}
