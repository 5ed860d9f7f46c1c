package unnamed;

/**
 * Three parts in constructor order: ChainNodeT, TokenRef, then ChainNode4.
 */
public
class ExprNodeF implements SyntaxNode
{
public ChainNodeT  child;
public TokenRef  token;
public ChainNode4 holder;
    public
    ExprNodeF(ChainNodeT expr, TokenRef token,ChainNode4 holder)
    {
	this.child = expr;
	this.token = token;
	this.holder = holder;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
