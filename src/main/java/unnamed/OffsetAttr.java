package unnamed;

/**
 * First and last tokens surround a ChainNode4 middle.
 */
public
class OffsetAttr implements SyntaxNode
{
public TokenRef first;
public ChainNode4 middle;
public TokenRef last;
    public
    OffsetAttr(TokenRef first,ChainNode4 middle,TokenRef last)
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
