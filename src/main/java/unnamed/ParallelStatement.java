package unnamed;

public class ParallelStatement implements Node2 {
  
  /**
   * The "parallel" token, the statements of the branches, and the "endparallel" token.
   */
  public ParallelStatement(NamedNode pTestNode, StatementBlock pa, NamedNode pe) {
    // ExprWalker visits these in the order parallelToken, branches, endToken, and dereferences
    // all three without a null check.
    parallelToken = pTestNode;
    branches = pa;
    endToken = pe;
  }
  

public void accept(ExprVisitor v)
{
v.visit(this);
}
  public NamedNode parallelToken;
  public StatementBlock branches;
  public NamedNode endToken;
}
