package unnamed;

/**
 * if "(" Expression ")" Statement [ else Statement ]. elsePart holds a Pair of the else token and
 * the statement.
 */
public
class NodeKj implements SyntaxNode
{
public TokenRef startToken;
public TokenRef openParen;
public ChainNode4 condition;
public TokenRef closeParen;
public ExprNodeM body;
public NodeVector elsePart;
    public
    NodeKj(TokenRef startToken,TokenRef openParen,ChainNode4 condition,TokenRef closeParen,ExprNodeM body,NodeVector elsePart)
    {
	this.startToken = startToken;
	this.openParen = openParen;
	this.condition = condition;
	this.closeParen = closeParen;
	this.body = body;
	this.elsePart = elsePart;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
