package unnamed;

import java.util.Enumeration;

/**
 * An expression with a list of operand expressions, kept as the children of the CompositeNode.
 * The add, has and enumerate methods under each name reach the same list.
 */
public class SequenceJalvalio extends CompositeNode {

    public SequenceJalvalio() {
        super();
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }
}
