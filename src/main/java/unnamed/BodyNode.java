package unnamed;

/**
 * The top-level list of an array parameter: the first group, then a Pair (",", group) for each
 * further one. Each top-level group is one array dimension.
 */
public class BodyNode implements SyntaxNode
{
    public GroupNode first;
    public NodeList rest;

    public BodyNode(GroupNode first, NodeList rest)
    {
        this.first = first;
        this.rest = rest;
    }

    public void accept(ArrayVisitor v)
    {
        v.visit(this);
    }

    public void accept(NodeVisitor2 v)
    {
        first.accept(v);
        rest.accept(v);
    }
}
