package unnamed;

public class ParenNode extends CompositeNode {
  
  /**
   * Constructor: ParenNode
   * Usage: ParenNode (pNode)
   * ------------------------------
   * Creates an expression node for a parenthesised expression or term which
   * has a single child.
   */
  public ParenNode(Node pNode) {
    // The single child is kept in its own field, not in the inherited vector.
    child = pNode;
  }
  

public void accept(NodeVisitor v)
{
v.visit(this);
}
  public Node child;
}
