package unnamed;

public class CaseWhenExpr implements Node2 {
  
  /**
   * Constructor: CaseWhenExpr
   * Usage: CaseWhenExpr (pTestNode,pa,pe)
   * --------------------------
   * Create a node in which the result of the expression is
   * determined by evaluating an array of test values against the
   * primary testNode and returning the supplied expression.
   */
  public CaseWhenExpr(NamedNode pTestNode, StatementBlock pa, NamedNode pe) {
    // ExprWalker visits these in the order testValue, matchList, defaultValue, and dereferences
    // all three without a null check.
    testValue = pTestNode;
    matchList = pa;
    defaultValue = pe;
  }
  

public void accept(ExprVisitor v)
{
v.visit(this);
}
  public NamedNode testValue;
  public StatementBlock matchList;
  public NamedNode defaultValue;
}
