/*
 * A parse-tree node holding one loop header and its body. The constructor stores each token and
 * child exactly as passed, with no null checks, and accept only dispatches to the visitor.
 */
package unnamed;

/**
 * for "(" Assignment ";" Expression ";" Assignment ")" Statement.
 */
public
class QuantifierNode implements SyntaxNode
{
public TokenRef startToken;
public TokenRef openParen;
public ExprNodeF init;
public TokenRef firstSemi;
public ChainNode4 test;
public TokenRef secondSemi;
public ExprNodeF update;
public TokenRef closeParen;
public ExprNodeM body;
    public
    QuantifierNode(TokenRef startToken,TokenRef openParen,ExprNodeF init,TokenRef firstSemi,ChainNode4 test,TokenRef secondSemi,ExprNodeF update,TokenRef closeParen,ExprNodeM body)
    {
	this.startToken = startToken;
	this.openParen = openParen;
	this.init = init;
	this.firstSemi = firstSemi;
	this.test = test;
	this.secondSemi = secondSemi;
	this.update = update;
	this.closeParen = closeParen;
	this.body = body;
    }
    
    /**
     * Dispatch uses this class's overload, so that visitor method decides whether init, test,
     * update and body are walked.
     */
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
