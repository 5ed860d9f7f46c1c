package unnamed;

public class ConditionalExpr implements Node2 {
  
  /**
   * Constructor: ConditionalExpr
   * Usage: ConditionalExpr (pTest,pNode)
   * --------------------------
   * Create a node in which the result of the expression is
   * determined by evaluating the test for basic truth.
   */
  public ConditionalExpr(StatementExpr pTest, NamedNode pNode) {
    // ExprWalker visits condition before result and needs both to be non-null.
    condition = pTest;
    result = pNode;
  }
  

public void accept(ExprVisitor v)
{
v.visit(this);
}
  public StatementExpr condition;
  public NamedNode result;
}
