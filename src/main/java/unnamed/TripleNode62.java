package unnamed;

/**
 * First and last tokens surround an AtomHolder middle.
 */
public
class TripleNode62 implements SyntaxNode
{
public TokenRef first;
public AtomHolder middle;
public TokenRef last;
    public
    TripleNode62(TokenRef first,AtomHolder middle,TokenRef last)
    {
	this.first = first;
	this.middle = middle;
	this.last = last;
    }
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
