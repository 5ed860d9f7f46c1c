package unnamed;

public class PairNode implements Node2 {

    public JoinClause header;
    public StatementBlock statements;
    /**
     * The same node as header.
     */
    public JoinClause head;

    public PairNode(JoinClause header, StatementBlock statements) {
        this.header = header;
        this.head = header;
        this.statements = statements;
    }

    /**
     * Does not descend into header or statements; the visitor decides whether to.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
