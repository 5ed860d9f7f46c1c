/*
 * Holds two named nodes and a GroupExpr as one tree node; accept hands the node, not its parts, to
 * the visitor.
 */
package unnamed;

public class LabeledStatement implements Node2 {

    public NamedNode left;
    public NamedNode right;
    public GroupExpr op;

    public LabeledStatement(NamedNode left, NamedNode right, GroupExpr op) {
        this.left = left;
        this.right = right;
        this.op = op;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
