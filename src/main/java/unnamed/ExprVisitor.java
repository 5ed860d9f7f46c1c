/*
 * Declares one visit overload for each expression-tree node type, 42 in all, so a class that
 * handles the tree implements them together. Each node's accept calls v.visit(this), and Java
 * picks the overload from the static type of this, so the call lands on the method for that exact
 * node class.
 */
package unnamed;

/**
 * Adding a node type needs a new overload here and a matching method in ExprWalker, or ExprWalker
 * no longer compiles.
 */
public interface ExprVisitor {
public void visit(AdditiveExpr v);
public void visit(AndExpr v);
public void visit(FormulaNode v);
public void visit(ArrayStatement v);
public void visit(AssignmentExpr v);
public void visit(CompoundStatement v);
public void visit(BooleanLiteral v);
public void visit(CompilationUnit v);
public void visit(ConditionalAndExpr v);
public void visit(ConditionalOrExpr v);
public void visit(CallStatement v);
public void visit(EqualityExpr v);
public void visit(ExclusiveOrExpr v);
public void visit(WrapperNode v);
public void visit(ForStatement v);
public void visit(ArgumentNode v);
public void visit(EmptyNode v);
public void visit(IfStatement v);
public void visit(InclusiveOrExpr v);
public void visit(LabeledStatement v);
public void visit(ExpressionNode v);
public void visit(StatementExpr v);
public void visit(MultiplicativeExpr v);
public void visit(StatementBlock v);
public void visit(OptionalNode v);
public void visit(ArgumentList v);
public void visit(NamedNode v);
public void visit(ParallelStatement v);
public void visit(ParseStatement v);
public void visit(FunctionCall v);
public void visit(PrimaryExpr v);
public void visit(SequenceStatement v);
public void visit(RelationalExpr v);
public void visit(GroupExpr v);
public void visit(ConditionalExpr v);
public void visit(UnaryExpr v);
public void visit(LocalVarDecl v);
public void visit(ConditionalNode v);
public void visit(AssignmentNode v);
public void visit(OperandNode v);
public void visit(IndexedNode v);
public void visit(WhileStatement v);
}
