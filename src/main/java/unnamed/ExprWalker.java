/*
 * Gives every ExprVisitor overload a default body that passes the visitor on to child nodes
 * through their accept methods. Control goes back and forth between a node's accept and this class
 * until it reaches a node with nothing to follow. NamedNode ends a branch, and the list-shaped
 * StatementBlock and ArgumentList are walked by enumerating their elements. ExprWalker itself
 * holds no fields, so any state a walk needs belongs to the subclass.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Walks the tree depth-first, visiting child fields in declared order and doing nothing at the
 * nodes themselves. Subclasses override the visits they need and call super to keep descending. A
 * null child field throws NullPointerException, except where OptionalNode's isPresent guards it.
 */
public class ExprWalker implements ExprVisitor {
public void visit(AdditiveExpr v)
{
// Binary expressions visit head before tail, so the left operand is reached before the right one.
v.head.accept(this);
v.tail.accept(this);
}
public void visit(AndExpr v)
{
v.head.accept(this);
v.tail.accept(this);
}
public void visit(FormulaNode v)
{
v.head.accept(this);
v.args.accept(this);
}
public void visit(ArrayStatement v)
{
v.token.accept(this);
v.lparen.accept(this);
v.arguments.accept(this);
v.rparen.accept(this);
v.body.accept(this);
}
public void visit(AssignmentExpr v)
{
v.qualifier.accept(this);
v.name.accept(this);
v.argument.accept(this);
}
public void visit(CompoundStatement v)
{
v.target.accept(this);
v.value.accept(this);
v.index.accept(this);
}
public void visit(BooleanLiteral v)
{
v.token.accept(this);
}
public void visit(CompilationUnit v)
{
v.items.accept(this);
v.alias.accept(this);
}
public void visit(ConditionalAndExpr v)
{
v.head.accept(this);
v.tail.accept(this);
}
public void visit(ConditionalOrExpr v)
{
v.header.accept(this);
v.statements.accept(this);
}
public void visit(CallStatement v)
{
v.head.accept(this);
v.token.accept(this);
v.tail.accept(this);
v.rparen.accept(this);
}
public void visit(EqualityExpr v)
{
v.head.accept(this);
v.tail.accept(this);
}
public void visit(ExclusiveOrExpr v)
{
v.head.accept(this);
v.tail.accept(this);
}
public void visit(WrapperNode v)
{
v.inner.accept(this);
}
public void visit(ForStatement v)
{
// For visits each keyword, parenthesis and semicolon token along with init, test and increment, so
// punctuation nodes pass through the visitor too.
v.head.accept(this);
v.lparen.accept(this);
v.init.accept(this);
v.semi1.accept(this);
v.test.accept(this);
v.semi2.accept(this);
v.increment.accept(this);
v.rparen.accept(this);
v.body.accept(this);
}
public void visit(ArgumentNode v)
{
v.name.accept(this);
v.lparen.accept(this);
v.arguments.accept(this);
v.rparen.accept(this);
}
public void visit(EmptyNode v)
{
v.name.accept(this);
}
public void visit(IfStatement v)
{
v.head.accept(this);
v.lparen.accept(this);
v.condition.accept(this);
v.rparen.accept(this);
v.body.accept(this);
v.elseBranch.accept(this);
}
public void visit(InclusiveOrExpr v)
{
v.head.accept(this);
v.tail.accept(this);
}
public void visit(LabeledStatement v)
{
// The op child is visited after both operands, not between them.
v.left.accept(this);
v.right.accept(this);
v.op.accept(this);
}
public void visit(ExpressionNode v)
{
v.token.accept(this);
}
public void visit(StatementExpr v)
{
v.operand.accept(this);
}
public void visit(MultiplicativeExpr v)
{
v.head.accept(this);
v.tail.accept(this);
}
public void visit(StatementBlock v)
{
Enumeration e;
// StatementBlock guards the enumeration with hasChildren; each element is cast to Node2, so an
// element of another type throws ClassCastException.
if (v.hasChildren())
{
for (e = v.elements(); e.hasMoreElements();)
((Node2)e.nextElement()).accept(this);
}
}
public void visit(OptionalNode v)
{
if (v.isPresent())
v.child.accept(this);
}
public void visit(ArgumentList v)
{
Enumeration e;
// ArgumentList is enumerated without a hasChildren check; an empty list simply yields no elements.
for (e = v.elements(); e.hasMoreElements();)
((Node2)e.nextElement()).accept(this);
}
/**
 * NamedNode has no fields to follow, so the walk stops here; the result of a ConditionalExpr
 * always ends at this leaf.
 */
public void visit(NamedNode p)
{
}
public void visit(ParallelStatement v)
{
v.parallelToken.accept(this);
v.branches.accept(this);
v.endToken.accept(this);
}
public void visit(ParseStatement v)
{
v.head.accept(this);
v.lparen.accept(this);
v.arguments.accept(this);
v.rparen.accept(this);
}
public void visit(FunctionCall v)
{
v.head.accept(this);
v.suffixes.accept(this);
}
public void visit(PrimaryExpr v)
{
v.inner.accept(this);
}
public void visit(SequenceStatement v)
{
v.head.accept(this);
v.lparen.accept(this);
v.arguments.accept(this);
v.rparen.accept(this);
}
public void visit(RelationalExpr v)
{
v.head.accept(this);
v.tail.accept(this);
}
public void visit(GroupExpr v)
{
v.group.accept(this);
}
public void visit(ConditionalExpr v)
{
v.condition.accept(this);
v.result.accept(this);
}
public void visit(UnaryExpr v)
{
v.operand.accept(this);
}
public void visit(LocalVarDecl v)
{
v.count.accept(this);
v.test.accept(this);
v.body.accept(this);
}
public void visit(ConditionalNode v)
{
v.condition.accept(this);
v.elseBranch.accept(this);
}
public void visit(AssignmentNode v)
{
v.target.accept(this);
v.body.accept(this);
}
public void visit(OperandNode v)
{
v.operand.accept(this);
}
public void visit(IndexedNode v)
{
v.operand.accept(this);
v.body.accept(this);
}
public void visit(WhileStatement v)
{
v.head.accept(this);
v.lparen.accept(this);
v.condition.accept(this);
v.rparen.accept(this);
v.body.accept(this);
}
}
