package unnamed;

public class CountedNode implements Node2 {

    public Node2 operand;
    public int count;

    public CountedNode(Node2 operand, int count) {
        this.operand = operand;
        this.count = count;
    }

    /**
     * Forwards straight to the operand, so visitors never receive a CountedNode and count plays no
     * part in traversal.
     */
    public void accept(ExprVisitor v) {
        operand.accept(v);
    }
}
