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
/**
 * The same alternative index and node under the names the builder reads: which for a plain
 * choice; operator and operand for an item of an operator chain, whose node is the operand and
 * whose index is the operator taken.
 */
public int which;
public int operator;
public SyntaxNode operand;
    public
    Choice(SyntaxNode node,int count)
    {
	this.node = node; this.count = count;
	which = count; operator = count; operand = node;

    }

    // visiting a choice visits the chosen node
    public void accept(NodeVisitor2 v)
    {
	node.accept(v);
    }
}
