package unnamed;

public class CountedNode implements Node2 {

    public Node2 operand;
    public int count;
    /**
     * The same operand and tag under the names ExprBuilder reads.
     */
    public Node2 value;
    public int kind;

    public CountedNode(Node2 operand, int count) {
        this.operand = operand;
        this.count = count;
        this.value = operand;
        this.kind = count;
    }

    /**
     * Forwards straight to the operand, so visitors never receive a CountedNode and count plays no
     * part in traversal.
     */
    public void accept(ExprVisitor v) {
        operand.accept(v);
    }
}
