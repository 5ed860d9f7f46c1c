package unnamed;

/**
 * Root of an array parameter tree: a Body and the closing newline (alternative 0), or the newline
 * alone (alternative 1) for an empty string.
 */
public class RootNode implements SyntaxNode
{
    public Choice choice;

    public RootNode(Choice choice)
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
