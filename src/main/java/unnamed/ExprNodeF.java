package unnamed;

/**
 * Three parts in constructor order: ChainNodeT, TokenRef, then AtomHolder.
 */
public
class ExprNodeF implements SyntaxNode
{
public ChainNodeT  child;
public TokenRef  token;
public AtomHolder holder;
    public
    ExprNodeF(ChainNodeT expr, TokenRef token,AtomHolder holder)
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
