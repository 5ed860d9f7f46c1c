package unnamed;

import java.util.Enumeration;

/**
 * Default traversal: each visit walks the node's own operand first, then its children in
 * enumeration order; subclasses override only what they need.
 */
public class NodeVisitor {
	/**
	 * Fallback for any node without a more specific overload; visits nothing.
	 */
	public void visit (Node n) {}
	public void visit (ParenExpr2 n) { n.inner.accept(this); }
	public void visit (ParenNode2 n) { n.operand.accept(this);
		if (n.hasChildren()) {
			// Children here must be RepeatNode, and only their body is visited; any other child
			// type throws ClassCastException.
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((RepeatNode)e.nextElement()).body.accept(this);
		}
	}
	public void visit(LogicalAndExpression n) { n.first.accept(this);
		if (n.hasChildren()) {
			// Children are visited as plain Nodes, so each dispatches through its own accept.
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((Node)e.nextElement()).accept(this);
		}
	}
	public void visit(NegNode n) { n.operand.accept(this);
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((Node)e.nextElement()).accept(this);
		}
	}
	public void visit(NotNode n) { n.operand.accept(this);
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((RepeatNode)e.nextElement()).body.accept(this);
		}
	}
	public void visit(ParenNode n) { n.child.accept(this);
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((RepeatNode)e.nextElement()).body.accept(this);
		}
	}
	public void visit(OptionNode n) { n.body.accept(this);
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((Node)e.nextElement()).accept(this);
		}
	}
	public void visit(RefNode n) { n.operand.accept(this);
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((Node)e.nextElement()).accept(this);
		}
	}
	public void visit(CompositeNode n) {
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((Node)e.nextElement()).accept(this);
		}
	}
	public void visit(StringNode n) {
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((Node)e.nextElement()).accept(this);
		}
	}
	/**
	 * Leaf node: nothing below it is visited.
	 */
	public void visit(TermNode n) {}
	public void visit(SequenceNode n) {}
	public void visit(RepeatNode n) { n.body.accept(this); }
	public void visit(NotExpr n) { n.inner.accept(this);
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((RepeatNode)e.nextElement()).body.accept(this);
		}
	}
	public void visit(CastExpr n) { n.inner.accept(this); }
	public void visit(OptionalNode2 n) { n.child.accept(this);
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((Node)e.nextElement()).accept(this);
		}
	}
	public void visit(CastNode n) { n.operand.accept(this);
		if (n.hasChildren()) {
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((Node)e.nextElement()).accept(this);
		}
	}
	public void visit(LiteralNode n) {}
}
