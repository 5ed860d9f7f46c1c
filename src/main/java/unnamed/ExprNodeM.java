package unnamed;

/**
 * Statement: a choice; alternative 0 is the empty statement ";".
 */
public
class ExprNodeM implements SyntaxNode
{
public Choice choice;
    public
    ExprNodeM(Choice choice)
    {
	this.choice = choice;
    }
    
    public void accept(NodeVisitor2 v)
    {
	v.visit(this);
    }
}
