/*
 * Syntax node for one command token; accept passes the node to the visitor.
 */
package unnamed;

public
class SingleNode implements SyntaxNode
{
public TokenRef command;
    public
    SingleNode(TokenRef command)
    {
	this.command = command;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
