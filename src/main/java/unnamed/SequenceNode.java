/*
 * Expression node that wraps one SequenceElement, returns it through getElement, and passes itself
 * to a NodeVisitor.
 */
package unnamed;

import belvitor.SequenceElement;

/**
 * SequenceNode class
 */
public class SequenceNode extends Expression {


    public SequenceElement element;

    public SequenceNode(SequenceElement e) {
	super();
	element = e;
    }

    public void accept(NodeVisitor v) {
	v.visit(this);
    }

    public SequenceElement getElement() {
	return element;
    }
}
