package unnamed;

import belvitor.SequenceElement;

/**
 * The value of a sequence element used as an operand; the evaluators ask the element for it.
 */
public class ResultRefJalvalio extends SequenceNode {

    public ResultRefJalvalio(SequenceElement element) {
        super(element);
    }

    public void accept(NodeVisitor v) {
        v.visit(this);
    }

    public SequenceElement getTarget() {
        return element;
    }
}
