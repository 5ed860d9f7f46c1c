/*
 * Syntax node that keeps every token and part of its form in source order: the NamedNode fields
 * hold the fixed tokens, the three OptionalNode fields hold the clauses that may be absent, and
 * body holds the GroupExpr target. Nothing is evaluated here; accept hands the whole node to
 * ExprVisitor, which reads the public fields itself.
 */
package unnamed;

/**
 * Form 62 52 [argument] 44 [primary] 44 [argument] 53 target.
 */
public class ForStatement implements Node2 {

    public NamedNode head;
    public NamedNode lparen;
    public OptionalNode init;
    public NamedNode semi1;
    /**
     * The middle optional clause, between the two separator tokens; it may be empty.
     */
    public OptionalNode test;
    public NamedNode semi2;
    public OptionalNode increment;
    public NamedNode rparen;
    public GroupExpr body;

    /**
     * Stores each part exactly as given; no argument is checked for null.
     */
    public ForStatement(NamedNode head, NamedNode lparen, OptionalNode init, NamedNode semi1, OptionalNode test, NamedNode semi2, OptionalNode increment, NamedNode rparen, GroupExpr body) {
        this.head = head;
        this.lparen = lparen;
        this.init = init;
        this.semi1 = semi1;
        this.test = test;
        this.semi2 = semi2;
        this.increment = increment;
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
