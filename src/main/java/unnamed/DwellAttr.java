package unnamed;

/**
 * Tokens around a ChainNode4, with the same field types as OffsetAttr.
 */
public
class DwellAttr implements SyntaxNode
{
public TokenRef first;
public ChainNode4 middle;
public TokenRef last;
    public
    DwellAttr(TokenRef first,ChainNode4 middle,TokenRef last)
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
