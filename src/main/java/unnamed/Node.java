package unnamed;

/* base tree node; hands itself to the visitor.  */
public class Node {
	/**
	 * Overloads are chosen at compile time, so this always calls visit(Node); a subclass must
	 * override accept to reach its own overload.
	 */
	public void accept (NodeVisitor v) { v.visit(this); }
}
