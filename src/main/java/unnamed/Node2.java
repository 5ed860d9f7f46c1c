package unnamed;

/**
 * A node of the tree GrammarParser builds. accept calls the visitor's overload for the node's own
 * type.
 */
public interface Node2 {
    public void accept(ExprVisitor v);
}
