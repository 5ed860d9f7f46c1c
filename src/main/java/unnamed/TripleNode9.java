package unnamed;

/**
 * The constructor's open and close become first and last, around an OperandNode.
 */
public
class TripleNode9 implements SyntaxNode
{
public TokenRef first;
public OperandNode middle;
public TokenRef last;
    public
    TripleNode9(TokenRef open,OperandNode middle,TokenRef close)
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
