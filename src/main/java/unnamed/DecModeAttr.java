/*
 * Node for a decMode attribute that holds the opening tag tokens, the value chain and the closing
 * tag tokens. accept calls the visitor once with this node and leaves it to the visit method to
 * walk the value or read any of the tokens.
 */
package unnamed;

/**
 * Attribute "decMode" written with a bare word: "<" "decMode" ">" value "</" "decMode" ">".
 */
public
class DecModeAttr implements SyntaxNode
{
public TokenRef startToken;
public TokenRef nameToken;
public TokenRef openEnd;
public ChainNode4 value;
public TokenRef closeStart;
public TokenRef closeName;
public TokenRef closeEnd;
    public
    DecModeAttr(TokenRef startToken,TokenRef nameToken,TokenRef openEnd,ChainNode4 value,TokenRef closeStart,TokenRef closeName,TokenRef closeEnd)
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
	v.visit(this);
    }
}
