/*
 * A syntax node for a parallel channel element. It keeps the open and close tag tokens around the
 * content vector, and accept passes the node to the visitor's visit overload for this exact type.
 */
package unnamed;

/**
 * Parallel channel: "<" parallel ">" [ content ] "</" parallel ">". content holds the NodeList of the
 * channel's statements.
 */
public
class NodeMz implements SyntaxNode
{
public TokenRef startToken;
public TokenRef nameToken;
public TokenRef openEnd;
public NodeVector content;
public TokenRef closeStart;
public TokenRef closeName;
public TokenRef closeEnd;
    public
    NodeMz(TokenRef startToken,TokenRef nameToken,TokenRef openEnd,NodeVector content,TokenRef closeStart,TokenRef closeName,TokenRef closeEnd)
    {
	this.startToken = startToken;
	this.nameToken = nameToken;
	this.openEnd = openEnd;
	this.content = content;
	this.closeStart = closeStart;
	this.closeName = closeName;
	this.closeEnd = closeEnd;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
