package unnamed;

/**
 * Form 65 52 [path] 53 target.
 */
public class ArrayStatement implements Node2 {

    public NamedNode token;
    public NamedNode lparen;
    public OptionalNode arguments;
    public NamedNode rparen;
    public GroupExpr body;

    public ArrayStatement(NamedNode token, NamedNode lparen, OptionalNode arguments, NamedNode rparen, GroupExpr body) {
        this.token = token;
        this.lparen = lparen;
        this.arguments = arguments;
        this.rparen = rparen;
        this.body = body;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
