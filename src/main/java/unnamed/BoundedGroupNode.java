package unnamed;

/**
 * Function call inside an expression: name "(" [ ArgumentList ] ")". token is the "(" and gives
 * the position.
 */
public
class BoundedGroupNode implements SyntaxNode
{
public SingleNode name;
public TokenRef token;
public NodeVector arguments;
public TokenRef closeParen;
    public
    BoundedGroupNode(SingleNode name,TokenRef token,NodeVector arguments,TokenRef closeParen)
    {
	this.name = name;
	this.token = token;
	this.arguments = arguments;
	this.closeParen = closeParen;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
