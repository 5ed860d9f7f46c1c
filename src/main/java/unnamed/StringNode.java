/*
 * Node holding a string of source text, passed to a NodeVisitor through accept.
 */
package unnamed;

/**
 * StringNode class
 */
public class StringNode extends CompositeNode {

    public String text;

    public StringNode(String source) {
	super();
	this.text = source;
    }

    public void accept(NodeVisitor v) {
	v.visit(this);
    }

}
