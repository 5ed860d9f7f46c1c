package unnamed;

/**
 * The constructor's open and close become first and last, around a SingleNode.
 */
public
class ParallelAtAttr implements SyntaxNode
{
public TokenRef first;
public SingleNode middle;
public TokenRef last;
    public
    ParallelAtAttr(TokenRef open,SingleNode middle,TokenRef close)
    {
	this.first = open;
	this.middle = middle;
	this.last = close;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
