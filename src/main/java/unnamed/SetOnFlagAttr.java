/*
 * A parse-tree node that keeps the open and close tag tokens of setOnFlag around its ChainNode4
 * value. The constructor stores every reference without checking it.
 */
package unnamed;

/**
 * Attribute "setOnFlag" written with a bare word: "<" "setOnFlag" ">" value "</" "setOnFlag" ">".
 */
public
class SetOnFlagAttr implements SyntaxNode
{
public TokenRef startToken;
public TokenRef nameToken;
public TokenRef openEnd;
public ChainNode4 value;
public TokenRef closeStart;
public TokenRef closeName;
public TokenRef closeEnd;
    public
    SetOnFlagAttr(TokenRef startToken,TokenRef nameToken,TokenRef openEnd,ChainNode4 value,TokenRef closeStart,TokenRef closeName,TokenRef closeEnd)
    {
	this.startToken = startToken;
	this.nameToken = nameToken;
	this.openEnd = openEnd;
	this.value = value;
	this.closeStart = closeStart;
	this.closeName = closeName;
	this.closeEnd = closeEnd;
    }
    
    /**
     * Hands this node to the visitor's overload for this class; the value is reached only if that
     * overload walks it.
     */
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
