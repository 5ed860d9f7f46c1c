package unnamed;

public class CompilationUnit implements Node2 {
  
  /**
   * The root of a .cps file: its statements, then the end-of-file token.
   */
  public CompilationUnit(StatementBlock pNames, NamedNode pA) {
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
