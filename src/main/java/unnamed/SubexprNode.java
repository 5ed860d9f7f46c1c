package unnamed;

/**
 * Element call statement: name "(" [ ArgumentList ] ")". token is the "(" and gives the position.
 */
public
class SubexprNode implements SyntaxNode
{
public SingleNode name;
public TokenRef token;
public NodeVector arguments;
public TokenRef closeParen;
    public
    SubexprNode(SingleNode name,TokenRef token,NodeVector arguments,TokenRef closeParen)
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
