package unnamed;

/**
 * Form 64 52 [path] 53.
 */
public class SequenceStatement implements Node2 {

    public NamedNode head;
    public NamedNode lparen;
    public OptionalNode arguments;
    public NamedNode rparen;

    public SequenceStatement(NamedNode head, NamedNode lparen, OptionalNode arguments, NamedNode rparen) {
        this.head = head;
        this.lparen = lparen;
        this.arguments = arguments;
        this.rparen = rparen;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
