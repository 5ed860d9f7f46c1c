package unnamed;

/**
 * Form 59 52 primary 53 target, with an optional 60 target.
 */
public class IfStatement implements Node2 {

    public NamedNode head;
    public NamedNode lparen;
    public WrapperNode condition;
    public NamedNode rparen;
    public GroupExpr body;
    public OptionalNode elseBranch;

    public IfStatement(NamedNode head, NamedNode lparen, WrapperNode condition, NamedNode rparen, GroupExpr body, OptionalNode elseBranch) {
        this.head = head;
        this.lparen = lparen;
        this.condition = condition;
        this.rparen = rparen;
        this.body = body;
        this.elseBranch = elseBranch;
    }

    /**
     * The child fields are left for the visitor to walk.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
