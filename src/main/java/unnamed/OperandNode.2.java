package unnamed;

/**
 * Holds one TokenRef; accept passes this node, not the token.
 */
public
class OperandNode implements SyntaxNode
{
public TokenRef command;
    public
    OperandNode(TokenRef command)
    {
	this.command = command;
    }

    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
