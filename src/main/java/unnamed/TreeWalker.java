/*
 * Walks a syntax tree by calling accept(this) on the child fields of each node type it has a visit
 * method for, in a fixed order per type. It computes no result and declares no fields, so a walk
 * leaves no state behind; during a walk the only context is the Java call stack of nested visit
 * and accept calls. Most node types have a fixed shape, and their fields are visited one after
 * another. NodeList, ListNode and Pair loop over an Enumeration of their elements, NodeVector
 * visits its one node only when present() is true, and visit(TokenRef) has an empty body, which
 * ends that branch. A subclass can override one visit method to act at that node type and still
 * rely on the methods here for the types it does not override, calling super.visit when it also
 * wants that node's children walked.
 */
package unnamed;

import java.util.Enumeration;

/** Visitor that walks every child of each syntax node in turn. */
public class TreeWalker implements NodeVisitor2{

 /**
  * Seven fields are visited, startToken through closeEnd, with attributes fourth, and many of the
  * larger node types below repeat this exact list. A null field makes its accept call throw
  * NullPointerException. The fields before it have then been visited, the ones after it are
  * skipped, and the exception leaves this walk unless a caller catches it.
  */
 public void visit(OptionNode2 node) {
        // Children are walked depth first and in field order. the first child's whole subtree is finished
        // before the second is entered. Each accept call nests inside the parent's visit, so the Java
        // call depth grows with the depth of the tree.
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        // attributes is entered only after startToken, nameToken and openEnd. If it enumerates
        // three attributes, the visits go startToken, nameToken, openEnd, the three attributes in
        // order, then closeStart, closeName and closeEnd.
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        // closeEnd is the last call, so by the time this method returns, every field listed here
        // has been walked with its whole subtree.
        node.closeEnd.accept(this);
    }
/**
 * BlockNode and BraceBlock are walked over their seven fields in the same order.
 */
public void visit(BlockNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * The two-child chain nodes visit child then list and nothing else.
 */
public void visit(ChainNodeW node) {
        // child's whole subtree finishes before list is touched. If list enumerates a, b and c,
        // the visits run child's subtree, then a, b and c in order, so list entries never
        // interleave with child's own children.
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(BraceBlock node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * This node has the same child-and-list shape as ChainNodeW. A visit here makes exactly two accept
 * calls, and each of them may recurse to any depth.
 */
public void visit(ChainNodeZ node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(ChainNodeO node) {
        // first and rest play the part of child and list here: rest is entered only after first's
        // subtree has fully returned.
        node.first.accept(this);
        node.rest.accept(this);
    }
/**
 * Three-child expression nodes visit their three fields in field order.
 */
public void visit(ExprNodeF node) {
        node.child.accept(this);
        // token is visited between the two subtrees. A subclass overriding token's type therefore
        // sees it after everything under child and before anything under holder.
        node.token.accept(this);
        node.holder.accept(this);
    }
 /**
  * The first/middle/last attribute types and the leading/middle/trailing ones later in the class
  * differ only in field names. Both kinds visit three fields left to right and nothing else.
  */
 public void visit(PhiAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(PsiAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(ThetaAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(CalcAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
/**
 * value takes the fourth slot that attributes holds in the block-shaped nodes, so the same
 * seven-step order applies with one value subtree where an attribute list would be.
 */
public void visit(ChanIdAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(ConditionAttr node) {
        // An exception from leading stops this method before middle and trailing are visited. It
        // then passes up through every enclosing visit method, since no method in this class
        // catches anything.
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(CyclopsAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(DecFrqAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(DecModeAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(DrtAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(DwellAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(Id2Attr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(IdAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }


      public void visit(IncrForAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(InitForAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * No field is checked for null before its accept call, here or in any method of this class. A slot
 * that may be empty is walked without error only if it holds some node, such as a NodeVector whose
 * present() is false.
 */
public void visit(IntegerVarAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * Only five children are walked here, nameToken to closeEnd.
 */
public void visit(TreeNode0 node) {
        node.nameToken.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(LimitAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(MaxTestAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(MinTestAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(NumberAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(OffsetAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(SetOnFlagAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(ParallelAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
public void visit(ParallelAtAttr node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
    
    /**
     * Nothing is read from the node except these three fields, so any other data a PtsAttr carries
     * plays no part in the walk.
     */
    public void visit(PtsAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(RotationsAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(ShapeNameAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(ShapeWidthAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(ShapeAmpAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(BkgdshimflagAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(BkgdshimlistAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(StateAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
    
    public void visit(StyleAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(TableBaseAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(TableIndexAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(TableNameAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
    public void visit(TestForAttr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(TypeAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
/**
 * Literal is walked as three fields, like the attribute types. This method reads no text or value
 * from the node itself and only passes the walker on to its children.
 */
public void visit(Literal node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(ValueAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(NodeLr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(ExprNodeE node) {
        node.first.accept(this);
        node.middle.accept(this);
        node.last.accept(this);
    }
/**
 * A single-child wrapper adds one visit frame to the stack and passes the walk straight to child.
 * Overriding it lets a subclass act before or after the whole wrapped subtree.
 */
public void visit(WrappedNodeQ node) {
        node.child.accept(this);
    }
public void visit(NodeLs node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(AnchorNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(IndexedExpr node) {
        // target is visited before index, so everything under target has already been seen when
        // the index subtree starts.
        node.target.accept(this);
        node.index.accept(this);
    }
public void visit(ChainNode2 node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(ChainNode3 node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(NodeLu node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeLw node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeLv node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeLx node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeLy node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(RegexNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(BranchNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
    
/**
 * AlfaAttr, AmpAttr and AtAttr share the leading, middle, trailing order. Changing it in only one
 * of them would make these types report their parts in different orders.
 */
public void visit(AlfaAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(AmpAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(AtAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
/**
 * operand is the only field reached. Each SingleOperandExpr adds one level of call depth, so n of
 * them nested inside one another cost n nested visit frames plus their accept calls.
 */
public void visit(SingleOperandExpr node) {
        node.operand.accept(this);
    }
public void visit(DpsDecNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(DspAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(FsqAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
/**
 * SetNodeList is walked as a seven-field node with no elements() loop of its own, so anything
 * under it is reached only through these seven fields.
 */
public void visit(SetNodeList node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(OversampAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
/**
 * Comparison, assignment, range and slice expressions each visit their three fields in
 * field order.
 */
public void visit(PostDelayAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PowerAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PreDelayAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(SwAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
/**
 * GroupListNode and GroupListNodeB run the same seven steps. A subclass that overrides one must
 * override the other as well to treat both types alike.
 */
public void visit(GroupListNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(GroupListNodeB node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * name and token are visited before arguments, and closeParen only after the whole arguments
 * subtree returns. BoundedGroupNode below uses the same four fields in the same order.
 */
public void visit(SubexprNode node) {
        node.name.accept(this);
        node.token.accept(this);
        node.arguments.accept(this);
        node.closeParen.accept(this);
    }
public void visit(AlternationNode node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(ChainNode0 node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(ClassItemsNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * Only child is visited. Unlike the two-field chain nodes, this method walks no list, so the whole
 * visit is one accept call. ChainNode5 below does the same.
 */
public void visit(ChainNode4 node) {
        node.child.accept(this);
    }
public void visit(ClassListNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(EscapeHolder node) {
        node.child.accept(this);
    }
public void visit(RangeListNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(RangeListNodeB node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * Nine fields are visited in this order: startToken, openParen, init, firstSemi, test, secondSemi,
 * update, closeParen, body. body comes last, after closeParen, so a subclass sees update's subtree
 * before body's even though this method evaluates neither.
 */
public void visit(QuantifierNode node) {
        node.startToken.accept(this);
        node.openParen.accept(this);
        node.init.accept(this);
        node.firstSemi.accept(this);
        node.test.accept(this);
        node.secondSemi.accept(this);
        node.update.accept(this);
        node.closeParen.accept(this);
        node.body.accept(this);
    }
public void visit(CharClassNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(BoundedGroupNode node) {
        node.name.accept(this);
        node.token.accept(this);
        node.arguments.accept(this);
        node.closeParen.accept(this);
    }
public void visit(AnchorGroupNode node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeMn node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
    
public void visit(NodeMp node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(SingleNode node) {
        node.command.accept(this);
    }
public void visit(DataNode node) {
        node.content.accept(this);
    }
    public void visit(NodeMq node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeMr node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeMs node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * Six children are walked here, startToken to elsePart.
 */
public void visit(NodeKj node) {
        node.startToken.accept(this);
        node.openParen.accept(this);
        node.condition.accept(this);
        node.closeParen.accept(this);
        node.body.accept(this);
        // elsePart is visited unconditionally, so it must hold a node even when there is nothing
        // to walk there. If it is a NodeVector whose present() is false, that visit returns
        // without going further.
        node.elsePart.accept(this);
    }
public void visit(ChainNode1 node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(HoldNode node) {
        node.content.accept(this);
    }
public void visit(ExprNodeX node) {
        node.child.accept(this);
    }
/**
 * command's subtree is finished before options is entered. If options enumerates several entries,
 * they are all visited after every node under command.
 */
public void visit(CallNode2 node) {
        node.command.accept(this);
        node.options.accept(this);
    }
/**
 * Input1Attr through Input6Attr are six separate overloads with identical bodies, and Java chooses
 * among them by argument type. A subclass that wants to act on all six types must override all six
 * methods.
 */
public void visit(Input1Attr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(Input2Attr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(Input3Attr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(Input4Attr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(Input5Attr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(Input6Attr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(NodeMt node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(LockNode node) {
        node.content.accept(this);
    }
public void visit(WrappedNodeR node) {
        node.child.accept(this);
    }
public void visit(NodeMu node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(ExprNodeH node) {
        node.child.accept(this);
    }
public void visit(TreeNode1 node) {
        node.child.accept(this);
    }
public void visit(ChainNodeV node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(ReturnNode node) {
        node.text.accept(this);
    }
    public void visit(ExprNodeQ node) {
        node.child.accept(this);
    }
public void visit(NodeList node) {
        
        // hasNodes() guards the loop. For an empty list, elements() is never called, and the
        // method returns after that one check.
        if (node.hasNodes()) {
            Enumeration elements = node.elements();
            // Elements are walked in a loop, not by recursion along the list, so a long list adds
            // no stack depth beyond that of its deepest element.
            while (elements.hasMoreElements()) {
                // Elements come from a raw Enumeration and are cast one at a time. An element that
                // is not a SyntaxNode throws ClassCastException when its turn comes, after the
                // earlier elements have already been walked.
                SyntaxNode sn = (SyntaxNode) elements.nextElement();
                sn.accept(this);
            }
        }
    }
/**
 * The wrapped node is visited only when present() reports one. Otherwise the method returns
 * without reading node.node, so an absent optional part ends the walk quietly at this point.
 */
public void visit(NodeVector node) {
        if (node.present())
            node.node.accept(this);
    }
public void visit(ListNode node) {
      
        // Unlike NodeList, there is no hasNodes() check here, so elements() is called on every
        // ListNode visited. With no elements the loop runs zero times and nothing is visited.
        Enumeration e = node.elements();
        while (e.hasMoreElements()) {
          SyntaxNode sn = (SyntaxNode) e.nextElement();
          sn.accept(this);
        }
    }
/**
 * No child is visited from a TokenRef, so the walk always ends at this node. A subclass that needs
 * to act on it overrides this method.
 */
public void visit(TokenRef node) {
    }
public void visit(NodeMv node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeMw node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeMx node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * Six fields are visited: the three opening ones, then the three closing ones. No child is walked
 * between openEnd and closeStart.
 */
public void visit(TagNode node) {
        node.openStart.accept(this);
        node.openLabel.accept(this);
        node.openEnd.accept(this);
        node.closeStart.accept(this);
        node.closeLabel.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * This node has seven children, startToken through closeEnd. They follow the same rule: only the
 * fields listed here are reached, and they are reached in this order.
 */
public void visit(NodeMz node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        // content fills the fourth slot that the other seven-field nodes give to attributes or
        // value. Because it is visited before closeStart, a subclass sees the whole content
        // subtree between the opening and closing fields.
        node.content.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeMy node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * PhaseBaseAttr and the other Phase attribute types in this class each visit leading, middle and
 * trailing, and none of these methods looks at what those children hold.
 */
public void visit(PhaseBaseAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
    public void visit(PhaseCycleAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PhaseDimenAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PhaseFadAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PhaseIndexAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PhaseLenAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PhaseModeSEAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
    public void visit(PhaseModeSHAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PhaseModeSTAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PhaseModeTPPIAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(PhaseOrderAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(WriteNode node) {
        
        // content is the only field reached. DataNode, HoldNode, LockNode, SyncNode, CatchNode and
        // WaitNode each walk a lone content field in the same way.
        node.content.accept(this);
    }
public void visit(PhaseTableNameAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(NodeM2 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeM1 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeNn node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(SyncNode node) {
        node.content.accept(this);
    }
public void visit(ChainNodeT node) {
        node.child.accept(this);
        node.list.accept(this);
        
    }
public void visit(WrappedNodeS node) {
        node.child.accept(this);
    }
public void visit(ProgramAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
    
    
    
public void visit(CatchNode node) {
        node.content.accept(this);
    }
public void visit(ParenExpr node) {
        // choice is the only field visited. ExprNodeM does the same, while ExprNodeD visits choice
        // and then a child and a list.
        node.choice.accept(this);
    }
/**
 * Each seven-field method makes seven accept calls and returns. The work per node is constant
 * apart from what those calls recurse into, so the time for a walk grows with the number of nodes
 * in the tree.
 */
public void visit(NodeN5 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeN4 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
/**
 * child is visited first and list second, so list is entered only after child's subtree. A
 * HeadNode adds one visit frame above both.
 */
public void visit(HeadNode node) {
        node.child.accept(this);
        node.list.accept(this);
        
    }
public void visit(NodeN6 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeN7 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeN8 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeN9 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeOa node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeOb node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(NodeL0 node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(ExprNodeM node) {
        node.choice.accept(this);
    }
/**
 * The two-child expression nodes visit their two fields in field order.
 */
public void visit(ExprNodeI node) {
        node.child.accept(this);
        node.token.accept(this);
    }
public void visit(ExprNodeR node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(ArgAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(WaitNode node) {
        node.content.accept(this);
    }
    
    
public void visit(OutstreamAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(RetAttr node) {
        node.leading.accept(this);
        node.middle.accept(this);
        node.trailing.accept(this);
    }
public void visit(NodeOc node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.attributes.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }
public void visit(ChainNode5 node) {
        node.child.accept(this);
        
    }
public void visit(WrappedNodeU node) {
        node.child.accept(this);
    }
/**
 * value takes the fourth slot, as in the value-bearing attribute types, between openEnd and
 * closeStart.
 */
public void visit(NodeOi node) {
        node.startToken.accept(this);
        node.nameToken.accept(this);
        node.openEnd.accept(this);
        node.value.accept(this);
        node.closeStart.accept(this);
        node.closeName.accept(this);
        node.closeEnd.accept(this);
    }

public void visit(LiteralExpr node) {
        node.literal.accept(this);
    }
public void visit(ExprNodeD node) {
        // choice runs first, then the same child-then-list pair the chain nodes use. If list
        // enumerates two items, the visits go choice, child, then both items.
        node.choice.accept(this);
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(ExprNodeC node) {
        // vector comes after child. If vector is a NodeVector whose present() is false, child's
        // subtree is the only thing this node produces visits for.
        node.child.accept(this);
        node.vector.accept(this);
    }
public void visit(ChainNode9 node) {
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(ExprNodeB node) {
        node.child.accept(this);
    }
public void visit(ExprNodeA node) {
        node.child.accept(this);
        node.list.accept(this);
    }
  /**
   * The seven fields are walked as in the block nodes. The deeper the attributes nest, the deeper
   * the Java stack is at the innermost visit, and a tree deep enough can end the walk with
   * StackOverflowError.
   */
  public void visit(NonTerminalDecl node) {
         node.startToken.accept(this);
         node.nameToken.accept(this);
         node.openEnd.accept(this);
         node.attributes.accept(this);
         node.closeStart.accept(this);
         node.closeName.accept(this);
         node.closeEnd.accept(this);
      }
/**
 * This has the same order as NonTerminalDecl: startToken through closeEnd.
 */
public void visit(NonTerminalDeclAlt node) {
         node.startToken.accept(this);
         node.nameToken.accept(this);
         node.openEnd.accept(this);
         node.attributes.accept(this);
         node.closeStart.accept(this);
         node.closeName.accept(this);
         node.closeEnd.accept(this);
      }
 /**
  * Five children are walked here, startToken to body.
  */
 public void visit(RegexSpec node) {
         node.startToken.accept(this);
         node.openParen.accept(this);
         node.condition.accept(this);
         node.closeParen.accept(this);
         // This is NodeKj's sequence without elsePart, so body is the last child walked and
         // nothing follows it for this node.
         node.body.accept(this);
     }
 /**
  * ExpansionBlock and ExpansionBlockAlt share the seven-field order of NonTerminalDecl. An
  * exception from any field ends the walk of the node at that field.
  */
 public void visit(ExpansionBlock node) {
         node.startToken.accept(this);
         node.nameToken.accept(this);
         node.openEnd.accept(this);
         node.attributes.accept(this);
         node.closeStart.accept(this);
         node.closeName.accept(this);
         node.closeEnd.accept(this);
         
     }
 public void visit(ExpansionBlockAlt node) {
          node.startToken.accept(this);
          node.nameToken.accept(this);
          node.openEnd.accept(this);
          node.attributes.accept(this);
          node.closeStart.accept(this);
          node.closeName.accept(this);
          node.closeEnd.accept(this);
          
      }
/**
 * The items of a sequence are visited in order.
 */
public void visit(Pair node) {
        // The loop is the same as in ListNode: there is no emptiness check, and each element is
        // cast to SyntaxNode. A foreign element therefore throws ClassCastException after the
        // earlier ones have been visited.
        Enumeration e = node.elements();
        while (e.hasMoreElements()) {
          SyntaxNode sn = (SyntaxNode) e.nextElement();
          sn.accept(this);
        }
    }
public void visit(Factor node) {
        // Factor walks child, then list, the same two-step order as the chain nodes, so list's
        // entries are reached only after child's whole subtree.
        node.child.accept(this);
        node.list.accept(this);
    }
public void visit(Flags node) {
        // child is the only field reached, so nothing else a Flags node holds is walked by this
        // class.
        node.child.accept(this);
    }




}
