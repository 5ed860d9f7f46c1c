package unnamed;

public class TermNode extends Expression {
  
  /**
   * Constructor: TermNode
   * Usage: TermNode (pElement)
   * ----------------------------------
   * Create a node for a term (primary) of an expression.
   */
  public TermNode(SeqVariable pElement) {
    // The caller's SeqVariable is stored as given; nothing checks for null.
    element = pElement;
  }
  

public void accept(NodeVisitor v)
{
v.visit(this);
}
  public SeqVariable element;
}
