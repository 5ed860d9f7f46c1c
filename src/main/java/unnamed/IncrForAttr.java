/*
 * Parse-tree node that keeps every token of an incrFor element and its value, for a NodeVisitor2
 * to read through the public fields.
 */
package unnamed;

/**
 * Attribute "incrFor" written with a bare word: "<" "incrFor" ">" value "</" "incrFor" ">".
 */
public
class IncrForAttr implements SyntaxNode
{
public TokenRef startToken;
public TokenRef nameToken;
public TokenRef openEnd;
/**
 * The bare-word value between the opening and closing tags; the only field that is not a token.
 */
public ExprNodeF value;
public TokenRef closeStart;
public TokenRef closeName;
public TokenRef closeEnd;
    public
    IncrForAttr(TokenRef startToken,TokenRef nameToken,TokenRef openEnd,ExprNodeF value,TokenRef closeStart,TokenRef closeName,TokenRef closeEnd)
    {
	this.startToken = startToken;
	this.nameToken = nameToken;
	this.openEnd = openEnd;
	this.value = value;
	this.closeStart = closeStart;
	this.closeName = closeName;
	this.closeEnd = closeEnd;
    }
    
    public void accept(NodeVisitor2 v)
    {
	// Dispatch only: the visitor walks the fields itself.
	v.visit(this);
    }
}
