/*
 * Holds at most one child, set once, and reports whether it is present.
 */
package unnamed;

public class OptionalNode implements Node2 {
    public Node2 child = null;

    public void accept(ExprVisitor v) {
        v.visit(this);
    }

    public void setChild(Node2 child) {
        // A second call throws Error; setting null keeps the node empty and settable again.
        if (this.child != null)
            throw new Error("Attempt to set optional node twice");
        this.child = child;
    }

    public boolean isPresent() {
        return (child != null);
    }
}
