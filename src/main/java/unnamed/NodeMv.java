package unnamed;

/**
 * Element "psgOblGradient": "<" "psgOblGradient" ">" ( attribute )* "</" "psgOblGradient" ">".
 * attributes holds the attribute nodes in source order; the name tokens give the element's position.
 */
public
class NodeMv implements SyntaxNode
{
public TokenRef startToken;
public TokenRef nameToken;
public TokenRef openEnd;
public NodeList attributes;
public TokenRef closeStart;
public TokenRef closeName;
public TokenRef closeEnd;
    public
    NodeMv(TokenRef startToken,TokenRef nameToken,TokenRef openEnd,NodeList attributes,TokenRef closeStart,TokenRef closeName,TokenRef closeEnd)
    {
	this.startToken = startToken;
	this.nameToken = nameToken;
	this.openEnd = openEnd;
	this.attributes = attributes;
	this.closeStart = closeStart;
	this.closeName = closeName;
	this.closeEnd = closeEnd;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
