/*
 * Walks the node tree depth-first and does nothing else, so subclasses override only the overloads
 * they need. Each structured node visits its main subnode (operand, inner, child, body, first or
 * base) before its children in enumeration order, and leaf types stop the walk. Children reached
 * through accept get their own overload by double dispatch, while some types cast each child to
 * RepeatNode and walk its body directly.
 */
package unnamed;

import java.util.Enumeration;

public class NodeVisitor {
	/**
	 * Node.accept passes itself typed as Node, so a class that does not override accept ends here
	 * and its subtree is not walked.
	 */
	public void visit (Node n) {}
	public void visit (ParenExpr2 n) { n.inner.accept(this); }
	public void visit (ParenNode2 n) { n.operand.accept(this);
		if (n.hasChildren()) {
			// Every child here must be a RepeatNode or the cast throws ClassCastException; its
			// body is visited directly, so an override of visit(RepeatNode) is not called for
			// these children.
			for (Enumeration e = n.children(); e.hasMoreElements();)
				((RepeatNode)e.nextElement()).body.accept(this);
		}
	}
	public void visit(ConditionalAndJalvalio n) { n.first.accept(this);
		if (n.hasChildren()) {
			// Children are visited through accept, so each runs its own overload, unlike the
			// RepeatNode casts above.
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
	/**
	 * Visits only the children; the expression overloads below call this directly after their
	 * first operand.
	 */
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
	 * Term and sequence nodes are treated as leaves.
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
	/**
	 * The expression classes default to the walk of the node class each extends: an operator
	 * level visits its first operand, then its further operands (OperandTerm ones reach their
	 * operand through visit(RepeatNode)).
	 */
	public void visit(SequenceJalvalio n) { visit((CompositeNode)n); }
	public void visit(OperandTerm n) { visit((RepeatNode)n); }
	/**
	 * This is a virtual call, not accept, so a subclass override of visit(CompositeNode) also runs
	 * for the remaining operands of these operator levels.
	 */
	public void visit(AdditiveJalvalio n) { n.first.accept(this); visit((CompositeNode)n); }
	public void visit(MultiplicativeJalvalio n) { n.first.accept(this); visit((CompositeNode)n); }
	public void visit(EqualityJalvalio n) { n.first.accept(this); visit((CompositeNode)n); }
	public void visit(RelationalJalvalio n) { n.first.accept(this); visit((CompositeNode)n); }
	public void visit(BitwiseAndJalvalio n) { n.first.accept(this); visit((CompositeNode)n); }
	public void visit(ExclusiveOrJalvalio n) { n.first.accept(this); visit((CompositeNode)n); }
	public void visit(InclusiveOrJalvalio n) { n.first.accept(this); visit((CompositeNode)n); }
	public void visit(ConditionalOrJalvalio n) { n.first.accept(this); visit((CompositeNode)n); }
	/**
	 * Starts from base instead of first.
	 */
	public void visit(PrimaryJalvalio n) { n.base.accept(this); visit((CompositeNode)n); }
	public void visit(FunctionCallJalvalio n) { visit((CompositeNode)n); }
	/**
	 * Value, literal and result-reference nodes do nothing by default, since the overloads they
	 * delegate to are empty.
	 */
	public void visit(ValueJalvalio n) { visit((TermNode)n); }
	public void visit(LiteralJalvalio n) { visit((LiteralNode)n); }
	public void visit(GroupJalvalio n) { visit((ParenExpr2)n); }
	public void visit(UnaryJalvalio n) { visit((CastExpr)n); }
	public void visit(ResultRefJalvalio n) { visit((SequenceNode)n); }
}
