package unnamed;

/**
 * Form 68 52 [path] 53 used as a statement.
 */
public class CallStatement implements Node2 {

    public EmptyNode head;
    public NamedNode token;
    public OptionalNode tail;
    public NamedNode rparen;

    public CallStatement(EmptyNode head, NamedNode token, OptionalNode tail, NamedNode rparen) {
        this.head = head;
        this.token = token;
        this.tail = tail;
        this.rparen = rparen;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
