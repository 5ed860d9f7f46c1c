/*
 * Pairs a named target with a block of statements as one tree node that passes itself to a
 * visitor.
 */
package unnamed;

public class AssignmentNode implements Node2 {

    public NamedNode target;
    public StatementBlock body;

    public AssignmentNode(NamedNode target, StatementBlock body) {
        this.target = target;
        this.body = body;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
