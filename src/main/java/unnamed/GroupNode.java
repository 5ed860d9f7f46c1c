package unnamed;

/**
 * A name (alternative 0, a TokenRef) or a parenthesized Tail (alternative 1, a Pair of "(",
 * tail, ")").
 */
public class GroupNode implements SyntaxNode
{
    public Choice choice;

    public GroupNode(Choice choice)
    {
        this.choice = choice;
    }

    public void accept(ArrayVisitor v)
    {
        v.visit(this);
    }

    public void accept(NodeVisitor2 v)
    {
        choice.accept(v);
    }
}
