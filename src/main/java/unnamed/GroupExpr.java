package unnamed;

public class GroupExpr implements Node2 {
  
  /**
   * Constructor: GroupExpr
   * Usage: GroupExpr (pGroup)
   * ------------------------------------
   * Creates a Node for a group operator expression.
   */
  public GroupExpr(CountedNode pGroup) {
    // ExprWalker visits group without checking it, so it must be non-null.
    group = pGroup;
  }
  
  

public void accept(ExprVisitor v)
{
v.visit(this);
}
  
  public CountedNode group;
}
