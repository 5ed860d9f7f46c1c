package unnamed;

/**
 * Visitor of the array parameter tree that ArrayGrammarParser builds (ArrayBuilder).
 */
public interface ArrayVisitor
{
    public void visit(RootNode node);

    public void visit(BodyNode node);

    public void visit(GroupNode node);

    public void visit(TailNode node);
}
