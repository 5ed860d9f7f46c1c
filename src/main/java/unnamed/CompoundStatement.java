/*
 * Holds a named target, a statement block and a second named node as one tree node; the visitor
 * decides how to walk them.
 */
package unnamed;

public class CompoundStatement implements Node2 {
    public NamedNode target;
    public StatementBlock value;
    public NamedNode index;

    public CompoundStatement(NamedNode target, StatementBlock value, NamedNode index) {
        this.target = target;
        this.value = value;
        this.index = index;
    }

    public void accept(ExprVisitor v) {
        v.visit(this);
    }
}
