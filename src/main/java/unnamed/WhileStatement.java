/*
 * Holds a while statement's five parsed parts (leading node, parentheses, condition, body) in
 * public fields set by the constructor; accept passes the whole node to ExprVisitor.visit, which
 * decides how they are walked.
 */
package unnamed;

public class WhileStatement implements Node2 {

    public NamedNode head;
    public NamedNode lparen;
    public WrapperNode condition;
    public NamedNode rparen;
    public GroupExpr body;

    public WhileStatement(NamedNode head, NamedNode lparen, WrapperNode condition, NamedNode rparen, GroupExpr body) {
        this.head = head;
        this.lparen = lparen;
        this.condition = condition;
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
