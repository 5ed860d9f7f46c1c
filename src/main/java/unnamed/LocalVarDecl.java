package unnamed;

public class LocalVarDecl implements Node2 {

    public CountedNode count;
    public ConditionalNode test;
    public StatementBlock body;
    /**
     * The declared type, the first declarator and the further ones: count, test and body under
     * the names ExprBuilder reads.
     */
    public CountedNode token;
    public ConditionalNode declarator;
    public StatementBlock extras;

    public LocalVarDecl(CountedNode count, ConditionalNode test, StatementBlock body) {
        this.count = count;
        this.test = test;
        this.body = body;
        this.token = count;
        this.declarator = test;
        this.extras = body;
    }

    /**
     * Count, test and body are not visited here; the visitor walks them itself.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
