package unnamed;

public class ListJoinExpr implements Node2 {
  
  /**
   * Constructor: ListJoinExpr
   * Usage: ListJoinExpr (pNames,pA)
   * --------------------------
   * Create a node in which the result of the expression is
   * determined by concatenating the expressions into a list.
   */
  public ListJoinExpr(StatementBlock pNames, NamedNode pA) {
    // ExprWalker visits items before alias and needs both to be non-null.
    items = pNames;
    alias = pA;
  }
  

public void accept(ExprVisitor v)
{
v.visit(this);
}
  public StatementBlock items;
  public NamedNode alias;
}
