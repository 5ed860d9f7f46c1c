package unnamed;

/**
 * Three parts of which the builder keeps none: the value of middle is popped again.
 */
public
class Literal implements SyntaxNode
{
public TokenRef leading;
public ChainNode4 middle;
public TokenRef trailing;
    public
    Literal(TokenRef leading,ChainNode4 middle,TokenRef trailing)
    {
	this.leading = leading;
	this.middle = middle;
	this.trailing = trailing;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
