/*
 * A parse-tree node for a while loop. The constructor keeps the keyword, parentheses, condition
 * and body unchecked, and accept passes the node to the visitor's matching overload.
 */
package unnamed;

/**
 * while "(" Expression ")" Statement.
 */
public
class RegexSpec implements SyntaxNode
{
public TokenRef startToken;
public TokenRef openParen;
public ChainNode4 condition;
public TokenRef closeParen;
public ExprNodeM body;
    public
    RegexSpec(TokenRef startToken,TokenRef openParen,ChainNode4 condition,TokenRef closeParen,ExprNodeM body)
    {
	this.startToken = startToken;
	this.openParen = openParen;
	this.condition = condition;
	this.closeParen = closeParen;
	this.body = body;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
