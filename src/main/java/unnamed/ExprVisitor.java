package unnamed;

/**
 * There is one visit overload per node type. Each accept calls visit(this), so the static type of
 * this picks the overload. A new node type needs an overload here and in every implementation,
 * ExprWalker included.
 */
public interface ExprVisitor {
public void visit(AdditiveExpr v);
public void visit(ComparisonExpr v);
public void visit(FormulaNode v);
public void visit(FunctionNode v);
public void visit(AssignmentExpr v);
public void visit(CompoundStatement v);
public void visit(NotExpression v);
public void visit(ListJoinExpr v);
public void visit(JoinClause v);
public void visit(PairNode v);
public void visit(CallStatement v);
public void visit(OperandNode2 v);
public void visit(ChainNode v);
public void visit(WrapperNode v);
public void visit(ForStatement v);
public void visit(ArgumentNode v);
public void visit(EmptyNode v);
public void visit(ConditionalNode2 v);
public void visit(OrderByClause v);
public void visit(BinaryOpNode v);
public void visit(ExpressionNode v);
public void visit(NegateNode v);
public void visit(MultiplicativeExpr v);
public void visit(StatementBlock v);
public void visit(OptionalNode v);
public void visit(ArgumentList v);
public void visit(NamedNode v);
public void visit(ParallelStatement v);
public void visit(ParseStatement v);
public void visit(FunctionCall v);
public void visit(NegationExpression v);
public void visit(SequenceStatement v);
public void visit(ComparisonNode v);
public void visit(GroupExpr v);
public void visit(ConditionalExpr v);
public void visit(UnaryExpr v);
public void visit(LoopNode v);
public void visit(ConditionalNode v);
public void visit(AssignmentNode v);
public void visit(OperandNode v);
public void visit(IndexedNode v);
public void visit(WhileStatement v);
}
