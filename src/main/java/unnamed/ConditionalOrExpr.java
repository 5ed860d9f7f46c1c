/*
 * Holds a ConditionalAndExpr and a statement block as one tree node that passes itself to a
 * visitor; the constructor stores the same header under two field names.
 */
package unnamed;

public class ConditionalOrExpr implements Node2 {

    public ConditionalAndExpr header;
    public StatementBlock statements;
    /**
     * The same node as header.
     */
    public ConditionalAndExpr head;

    public ConditionalOrExpr(ConditionalAndExpr header, StatementBlock statements) {
        this.header = header;
        this.head = header;
        this.statements = statements;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
