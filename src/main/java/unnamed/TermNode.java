package unnamed;

public class TermNode extends Node {
  
  /**
   * Constructor: TermNode
   * Usage: TermNode (pElement)
   * ----------------------------------
   * Create a node for a term (primary) of an expression.
   */
  public TermNode(SequenceVariable pElement) {
    // The caller's SequenceVariable is stored as given; nothing checks for null.
    element = pElement;
  }
  

public void accept(NodeVisitor v)
{
v.visit(this);
}
  public SequenceVariable element;
}
