package unnamed;

/**
 * The list inside parentheses: the first group, then a Pair (",", group) for each further one.
 * All its names step together in one dimension.
 */
public class TailNode implements SyntaxNode
{
    public GroupNode first;
    public NodeList rest;

    public TailNode(GroupNode first, NodeList rest)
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
