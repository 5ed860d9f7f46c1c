package unnamed;

public class OptionalNode2 extends CompositeNode {
  
  /**
   * Constructor: OptionalNode2
   * Usage: OptionalNode2 (pOptional)
   * ----------------------------
   * Create a syntax tree node for an expression that can either yield
   * a non-empty value or an empty nullexpr.
   */
  public OptionalNode2(Node pOptional) {
    // The child lives in its own field, so the inherited children vector stays empty.
    child = pOptional;
  }
  

public void accept(NodeVisitor v)
{
v.visit(this);
}
  
  public Node child;
}
