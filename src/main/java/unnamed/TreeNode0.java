package unnamed;

/**
 * Label attribute: <label> [ label text ] "</" label ">". value holds the text token when one is given.
 */
public
class TreeNode0 implements SyntaxNode
{
public TokenRef nameToken;
public NodeVector value;
public TokenRef closeStart;
public TokenRef closeName;
public TokenRef closeEnd;
    public
    TreeNode0(TokenRef nameToken,NodeVector value,TokenRef closeStart,TokenRef closeName,TokenRef closeEnd)
    {
	this.nameToken = nameToken;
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
