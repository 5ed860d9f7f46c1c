/*
 * Pairs an AssignmentNode with an OptionalNode for the else part, which may hold no child; accept
 * passes only this node to the visitor.
 */
package unnamed;

public class ConditionalNode implements Node2 {

    public AssignmentNode condition;
    public OptionalNode elseBranch;

    public ConditionalNode(AssignmentNode condition, OptionalNode elseBranch) {
        this.condition = condition;
        this.elseBranch = elseBranch;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
