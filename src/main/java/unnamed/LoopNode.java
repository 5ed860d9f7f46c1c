package unnamed;

public class LoopNode implements Node2 {

    public CountedNode count;
    public ConditionalNode test;
    public StatementBlock body;

    public LoopNode(CountedNode count, ConditionalNode test, StatementBlock body) {
        this.count = count;
        this.test = test;
        this.body = body;
    }

    /**
     * Count, test and body are not visited here; the visitor walks them itself.
     */
    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
