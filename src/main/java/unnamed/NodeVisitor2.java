package unnamed;

/**
 * Interface for a visitor of all nodes
 * within a tree of nodes
 */
public interface NodeVisitor2 {

    /**
     * Visit an OptionNode
     *
     * @param node the OptionNode
     */
    void visit(OptionNode2 node);

    /**
     * Visit an BlockNode
     *
     * @param node the BlockNode
     */
    void visit(BlockNode node);

    /**
     * Visit an ChainNodeW
     *
     * @param node the ChainNodeW
     */
    void visit(ChainNodeW node);

    /**
     * Visit an BraceBlock
     *
     * @param node the BraceBlock
     */
    void visit(BraceBlock node);

    /**
     * Visit an ChainNodeZ
     *
     * @param node the ChainNodeZ
     */
    void visit(ChainNodeZ node);

    /**
     * Visit an ChainNodeO
     *
     * @param node the ChainNodeO
     */
    void visit(ChainNodeO node);

    /**
     * Visit an ExprNodeF
     *
     * @param node the ExprNodeF
     */
    void visit(ExprNodeF node);

    /**
     * Visit an TripleNode6
     *
     * @param node the TripleNode6
     */
    void visit(TripleNode6 node);

    /**
     * Visit an TripleNode7
     *
     * @param node the TripleNode7
     */
    void visit(TripleNode7 node);

    /**
     * Visit an TripleNode8
     *
     * @param node the TripleNode8
     */
    void visit(TripleNode8 node);

    /**
     * Visit an ExprNodeN
     *
     * @param node the ExprNodeN
     */
    void visit(ExprNodeN node);

    /**
     * Visit an ConditionalNode3
     *
     * @param node the ConditionalNode3
     */
    void visit(ConditionalNode3 node);

    /**
     * Visit an DelayNode
     *
     * @param node the DelayNode
     */
    void visit(DelayNode node);

    /**
     * Visit an ExprNodeS
     *
     * @param node the ExprNodeS
     */
    void visit(ExprNodeS node);

    /**
     * Visit an SelectNode
     *
     * @param node the SelectNode
     */
    void visit(SelectNode node);

    /**
     * Visit an ExprNodeT
     *
     * @param node the ExprNodeT
     */
    void visit(ExprNodeT node);

    /**
     * Visit an ExprNodeV
     *
     * @param node the ExprNodeV
     */
    void visit(ExprNodeV node);

    /**
     * Visit an ExprNodeW
     *
     * @param node the ExprNodeW
     */
    void visit(ExprNodeW node);

    /**
     * Visit an RepeatNode2
     *
     * @param node the RepeatNode2
     */
    void visit(RepeatNode2 node);

    /**
     * Visit an ExprNodeY
     *
     * @param node the ExprNodeY
     */
    void visit(ExprNodeY node);

    /**
     * Visit an NodeMh
     *
     * @param node the NodeMh
     */
    void visit(NodeMh node);

    /**
     * Visit an NodeMg
     *
     * @param node the NodeMg
     */
    void visit(NodeMg node);

    /**
     * Visit an ExprNodeZ
     *
     * @param node the ExprNodeZ
     */
    void visit(ExprNodeZ node);

    /**
     * Visit an TreeNode0
     *
     * @param node the TreeNode0
     */
    void visit(TreeNode0 node);

    /**
     * Visit an TreeNode2
     *
     * @param node the TreeNode2
     */
    void visit(TreeNode2 node);

    /**
     * Visit an TripleNode3
     *
     * @param node the TripleNode3
     */
    void visit(TripleNode3 node);

    /**
     * Visit an TripleNode4
     *
     * @param node the TripleNode4
     */
    void visit(TripleNode4 node);

    /**
     * Visit an TripleNode5
     *
     * @param node the TripleNode5
     */
    void visit(TripleNode5 node);

    /**
     * Visit an TripleNode62
     *
     * @param node the TripleNode62
     */
    void visit(TripleNode62 node);

    /**
     * Visit an TripleNode72
     *
     * @param node the TripleNode72
     */
    void visit(TripleNode72 node);

    /**
     * Visit an TripleNode82
     *
     * @param node the TripleNode82
     */
    void visit(TripleNode82 node);

    /**
     * Visit an TripleNode9
     *
     * @param node the TripleNode9
     */
    void visit(TripleNode9 node);

    /**
     * Visit an PulseNode
     *
     * @param node the PulseNode
     */
    void visit(PulseNode node);

    /**
     * Visit an GradientNode
     *
     * @param node the GradientNode
     */
    void visit(GradientNode node);

    /**
     * Visit an PhaseNode
     *
     * @param node the PhaseNode
     */
    void visit(PhaseNode node);

    /**
     * Visit an TransmitNode
     *
     * @param node the TransmitNode
     */
    void visit(TransmitNode node);

    /**
     * Visit an ReceiveNode
     *
     * @param node the ReceiveNode
     */
    void visit(ReceiveNode node);

    /**
     * Visit an FrequencyNode
     *
     * @param node the FrequencyNode
     */
    void visit(FrequencyNode node);

    /**
     * Visit an ShapeNode
     *
     * @param node the ShapeNode
     */
    void visit(ShapeNode node);

    /**
     * Visit an SetNode
     *
     * @param node the SetNode
     */
    void visit(SetNode node);

    /**
     * Visit an StartNode
     *
     * @param node the StartNode
     */
    void visit(StartNode node);

    /**
     * Visit an LabelNode
     *
     * @param node the LabelNode
     */
    void visit(LabelNode node);

    /**
     * Visit an ResetNode
     *
     * @param node the ResetNode
     */
    void visit(ResetNode node);

    /**
     * Visit an ProcessNode
     *
     * @param node the ProcessNode
     */
    void visit(ProcessNode node);

    /**
     * Visit an NodeMi
     *
     * @param node the NodeMi
     */
    void visit(NodeMi node);

    /**
     * Visit an StopNode
     *
     * @param node the StopNode
     */
    void visit(StopNode node);

    /**
     * Visit an Literal
     *
     * @param node the Literal
     */
    void visit(Literal node);

    /**
     * Visit an ExecuteNode
     *
     * @param node the ExecuteNode
     */
    void visit(ExecuteNode node);

    /**
     * Visit an NodeLr
     *
     * @param node the NodeLr
     */
    void visit(NodeLr node);

    /**
     * Visit an ExprNodeE
     *
     * @param node the ExprNodeE
     */
    void visit(ExprNodeE node);

    /**
     * Visit an WrappedNodeQ
     *
     * @param node the WrappedNodeQ
     */
    void visit(WrappedNodeQ node);

    /**
     * Visit an NodeLs
     *
     * @param node the NodeLs
     */
    void visit(NodeLs node);

    /**
     * Visit an AnchorNode
     *
     * @param node the AnchorNode
     */
    void visit(AnchorNode node);

    /**
     * Visit an IndexedExpr
     *
     * @param node the IndexedExpr
     */
    void visit(IndexedExpr node);

    /**
     * Visit an ChainNode2
     *
     * @param node the ChainNode2
     */
    void visit(ChainNode2 node);

    /**
     * Visit an ChainNode3
     *
     * @param node the ChainNode3
     */
    void visit(ChainNode3 node);

    /**
     * Visit an NodeLu
     *
     * @param node the NodeLu
     */
    void visit(NodeLu node);

    /**
     * Visit an NodeLw
     *
     * @param node the NodeLw
     */
    void visit(NodeLw node);

    /**
     * Visit an NodeLv
     *
     * @param node the NodeLv
     */
    void visit(NodeLv node);

    /**
     * Visit an NodeLx
     *
     * @param node the NodeLx
     */
    void visit(NodeLx node);

    /**
     * Visit an NodeLy
     *
     * @param node the NodeLy
     */
    void visit(NodeLy node);

    /**
     * Visit an RegexNode
     *
     * @param node the RegexNode
     */
    void visit(RegexNode node);

    /**
     * Visit an BranchNode
     *
     * @param node the BranchNode
     */
    void visit(BranchNode node);

    /**
     * Visit an BoundedNodeA
     *
     * @param node the BoundedNodeA
     */
    void visit(BoundedNodeA node);

    /**
     * Visit an BoundedNodeB
     *
     * @param node the BoundedNodeB
     */
    void visit(BoundedNodeB node);

    /**
     * Visit an BoundedNodeC
     *
     * @param node the BoundedNodeC
     */
    void visit(BoundedNodeC node);

    /**
     * Visit an SingleOperandExpr
     *
     * @param node the SingleOperandExpr
     */
    void visit(SingleOperandExpr node);

    /**
     * Visit an DpsDecNode
     *
     * @param node the DpsDecNode
     */
    void visit(DpsDecNode node);

    /**
     * Visit an OutputNode
     *
     * @param node the OutputNode
     */
    void visit(OutputNode node);

    /**
     * Visit an InputNode
     *
     * @param node the InputNode
     */
    void visit(InputNode node);

    /**
     * Visit an SetNodeList
     *
     * @param node the SetNodeList
     */
    void visit(SetNodeList node);

    /**
     * Visit an TernaryExpr
     *
     * @param node the TernaryExpr
     */
    void visit(TernaryExpr node);

    /**
     * Visit an ComparisonExpr2
     *
     * @param node the ComparisonExpr2
     */
    void visit(ComparisonExpr2 node);

    /**
     * Visit an AssignExpr
     *
     * @param node the AssignExpr
     */
    void visit(AssignExpr node);

    /**
     * Visit an RangeExpr
     *
     * @param node the RangeExpr
     */
    void visit(RangeExpr node);

    /**
     * Visit an GroupListNode
     *
     * @param node the GroupListNode
     */
    void visit(GroupListNode node);

    /**
     * Visit an GroupListNodeB
     *
     * @param node the GroupListNodeB
     */
    void visit(GroupListNodeB node);

    /**
     * Visit an SliceExpr
     *
     * @param node the SliceExpr
     */
    void visit(SliceExpr node);

    /**
     * Visit an SubexprNode
     *
     * @param node the SubexprNode
     */
    void visit(SubexprNode node);

    /**
     * Visit an AlternationNode
     *
     * @param node the AlternationNode
     */
    void visit(AlternationNode node);

    /**
     * Visit an ChainNode0
     *
     * @param node the ChainNode0
     */
    void visit(ChainNode0 node);

    /**
     * Visit an ClassItemsNode
     *
     * @param node the ClassItemsNode
     */
    void visit(ClassItemsNode node);

    /**
     * Visit an ChainNode4
     *
     * @param node the ChainNode4
     */
    void visit(ChainNode4 node);

    /**
     * Visit an ClassListNode
     *
     * @param node the ClassListNode
     */
    void visit(ClassListNode node);

    /**
     * Visit an EscapeHolder
     *
     * @param node the EscapeHolder
     */
    void visit(EscapeHolder node);

    /**
     * Visit an RangeListNode
     *
     * @param node the RangeListNode
     */
    void visit(RangeListNode node);

    /**
     * Visit an RangeListNodeB
     *
     * @param node the RangeListNodeB
     */
    void visit(RangeListNodeB node);

    /**
     * Visit an QuantifierNode
     *
     * @param node the QuantifierNode
     */
    void visit(QuantifierNode node);

    /**
     * Visit an CharClassNode
     *
     * @param node the CharClassNode
     */
    void visit(CharClassNode node);

    /**
     * Visit an BoundedGroupNode
     *
     * @param node the BoundedGroupNode
     */
    void visit(BoundedGroupNode node);

    /**
     * Visit an AnchorGroupNode
     *
     * @param node the AnchorGroupNode
     */
    void visit(AnchorGroupNode node);

    /**
     * Visit an NodeMn
     *
     * @param node the NodeMn
     */
    void visit(NodeMn node);

    /**
     * Visit an NodeMp
     *
     * @param node the NodeMp
     */
    void visit(NodeMp node);

    /**
     * Visit an SingleNode
     *
     * @param node the SingleNode
     */
    void visit(SingleNode node);

    /**
     * Visit an DataNode
     *
     * @param node the DataNode
     */
    void visit(DataNode node);

    /**
     * Visit an NodeMq
     *
     * @param node the NodeMq
     */
    void visit(NodeMq node);

    /**
     * Visit an NodeMr
     *
     * @param node the NodeMr
     */
    void visit(NodeMr node);

    /**
     * Visit an NodeMs
     *
     * @param node the NodeMs
     */
    void visit(NodeMs node);

    /**
     * Visit an NodeKj
     *
     * @param node the NodeKj
     */
    void visit(NodeKj node);

    /**
     * Visit an ChainNode1
     *
     * @param node the ChainNode1
     */
    void visit(ChainNode1 node);

    /**
     * Visit an HoldNode
     *
     * @param node the HoldNode
     */
    void visit(HoldNode node);

    /**
     * Visit an ExprNodeX
     *
     * @param node the ExprNodeX
     */
    void visit(ExprNodeX node);

    /**
     * Visit an CallNode2
     *
     * @param node the CallNode2
     */
    void visit(CallNode2 node);

    /**
     * Visit an SpinNode
     *
     * @param node the SpinNode
     */
    void visit(SpinNode node);

    /**
     * Visit an WindowNode
     *
     * @param node the WindowNode
     */
    void visit(WindowNode node);

    /**
     * Visit an MixNode
     *
     * @param node the MixNode
     */
    void visit(MixNode node);

    /**
     * Visit an ScanNode
     *
     * @param node the ScanNode
     */
    void visit(ScanNode node);

    /**
     * Visit an StepNode
     *
     * @param node the StepNode
     */
    void visit(StepNode node);

    /**
     * Visit an TrimNode
     *
     * @param node the TrimNode
     */
    void visit(TrimNode node);

    /**
     * Visit an NodeMt
     *
     * @param node the NodeMt
     */
    void visit(NodeMt node);

    /**
     * Visit an LockNode
     *
     * @param node the LockNode
     */
    void visit(LockNode node);

    /**
     * Visit an WrappedNodeR
     *
     * @param node the WrappedNodeR
     */
    void visit(WrappedNodeR node);

    /**
     * Visit an NodeMu
     *
     * @param node the NodeMu
     */
    void visit(NodeMu node);

    /**
     * Visit an ExprNodeH
     *
     * @param node the ExprNodeH
     */
    void visit(ExprNodeH node);

    /**
     * Visit an TreeNode1
     *
     * @param node the TreeNode1
     */
    void visit(TreeNode1 node);

    /**
     * Visit an ChainNodeV
     *
     * @param node the ChainNodeV
     */
    void visit(ChainNodeV node);

    /**
     * Visit an ReturnNode
     *
     * @param node the ReturnNode
     */
    void visit(ReturnNode node);

    /**
     * Visit an ExprNodeQ
     *
     * @param node the ExprNodeQ
     */
    void visit(ExprNodeQ node);

    /**
     * Visit an NodeList
     *
     * @param node the NodeList
     */
    void visit(NodeList node);

    /**
     * Visit an NodeVector
     *
     * @param node the NodeVector
     */
    void visit(NodeVector node);

    /**
     * Visit an ListNode
     *
     * @param node the ListNode
     */
    void visit(ListNode node);

    /**
     * Visit an TokenRef
     *
     * @param node the TokenRef
     */
    void visit(TokenRef node);

    /**
     * Visit an NodeMv
     *
     * @param node the NodeMv
     */
    void visit(NodeMv node);

    /**
     * Visit an NodeMw
     *
     * @param node the NodeMw
     */
    void visit(NodeMw node);

    /**
     * Visit an NodeMx
     *
     * @param node the NodeMx
     */
    void visit(NodeMx node);

    /**
     * Visit an TagNode
     *
     * @param node the TagNode
     */
    void visit(TagNode node);

    /**
     * Visit an NodeMz
     *
     * @param node the NodeMz
     */
    void visit(NodeMz node);

    /**
     * Visit an NodeMy
     *
     * @param node the NodeMy
     */
    void visit(NodeMy node);

    /**
     * Visit an ClearNode
     *
     * @param node the ClearNode
     */
    void visit(ClearNode node);

    /**
     * Visit an AttributeNode
     *
     * @param node the AttributeNode
     */
    void visit(AttributeNode node);

    /**
     * Visit an CounterNode
     *
     * @param node the CounterNode
     */
    void visit(CounterNode node);

    /**
     * Visit an ReadNode
     *
     * @param node the ReadNode
     */
    void visit(ReadNode node);

    /**
     * Visit an AcqNode
     *
     * @param node the AcqNode
     */
    void visit(AcqNode node);

    /**
     * Visit an ModeNode
     *
     * @param node the ModeNode
     */
    void visit(ModeNode node);

    /**
     * Visit an ShimNode
     *
     * @param node the ShimNode
     */
    void visit(ShimNode node);

    /**
     * Visit an TimerNode
     *
     * @param node the TimerNode
     */
    void visit(TimerNode node);

    /**
     * Visit an OffsetNode
     *
     * @param node the OffsetNode
     */
    void visit(OffsetNode node);

    /**
     * Visit an NoteNode
     *
     * @param node the NoteNode
     */
    void visit(NoteNode node);

    /**
     * Visit an ListenNode
     *
     * @param node the ListenNode
     */
    void visit(ListenNode node);

    /**
     * Visit an WriteNode
     *
     * @param node the WriteNode
     */
    void visit(WriteNode node);

    /**
     * Visit an SampleNode
     *
     * @param node the SampleNode
     */
    void visit(SampleNode node);

    /**
     * Visit an NodeM2
     *
     * @param node the NodeM2
     */
    void visit(NodeM2 node);

    /**
     * Visit an NodeM1
     *
     * @param node the NodeM1
     */
    void visit(NodeM1 node);

    /**
     * Visit an NodeNn
     *
     * @param node the NodeNn
     */
    void visit(NodeNn node);

    /**
     * Visit an ChainNodeT
     *
     * @param node the ChainNodeT
     */
    void visit(ChainNodeT node);

    /**
     * Visit an WrappedNodeS
     *
     * @param node the WrappedNodeS
     */
    void visit(WrappedNodeS node);

    /**
     * Visit an SeriesBlock
     *
     * @param node the SeriesBlock
     */
    void visit(SeriesBlock node);

    /**
     * Visit an CatchNode
     *
     * @param node the CatchNode
     */
    void visit(CatchNode node);

    /**
     * Visit an ParenExpr
     *
     * @param node the ParenExpr
     */
    void visit(ParenExpr node);

    /**
     * Visit an NodeN5
     *
     * @param node the NodeN5
     */
    void visit(NodeN5 node);

    /**
     * Visit an NodeN4
     *
     * @param node the NodeN4
     */
    void visit(NodeN4 node);

    /**
     * Visit an HeadNode
     *
     * @param node the HeadNode
     */
    void visit(HeadNode node);

    /**
     * Visit an NodeN6
     *
     * @param node the NodeN6
     */
    void visit(NodeN6 node);

    /**
     * Visit an NodeN7
     *
     * @param node the NodeN7
     */
    void visit(NodeN7 node);

    /**
     * Visit an SyncNode
     *
     * @param node the SyncNode
     */
    void visit(SyncNode node);

    /**
     * Visit an NodeN8
     *
     * @param node the NodeN8
     */
    void visit(NodeN8 node);

    /**
     * Visit an NodeN9
     *
     * @param node the NodeN9
     */
    void visit(NodeN9 node);

    /**
     * Visit an NodeOa
     *
     * @param node the NodeOa
     */
    void visit(NodeOa node);

    /**
     * Visit an NodeOb
     *
     * @param node the NodeOb
     */
    void visit(NodeOb node);

    /**
     * Visit an NodeL0
     *
     * @param node the NodeL0
     */
    void visit(NodeL0 node);

    /**
     * Visit an ExprNodeM
     *
     * @param node the ExprNodeM
     */
    void visit(ExprNodeM node);

    /**
     * Visit an ExprNodeI
     *
     * @param node the ExprNodeI
     */
    void visit(ExprNodeI node);

    /**
     * Visit an ExprNodeR
     *
     * @param node the ExprNodeR
     */
    void visit(ExprNodeR node);

    /**
     * Visit an LoopBlock
     *
     * @param node the LoopBlock
     */
    void visit(LoopBlock node);

    /**
     * Visit an WaitNode
     *
     * @param node the WaitNode
     */
    void visit(WaitNode node);

    /**
     * Visit an ParallelBlock
     *
     * @param node the ParallelBlock
     */
    void visit(ParallelBlock node);

    /**
     * Visit an ChoiceBlock
     *
     * @param node the ChoiceBlock
     */
    void visit(ChoiceBlock node);

    /**
     * Visit an NodeOc
     *
     * @param node the NodeOc
     */
    void visit(NodeOc node);

    /**
     * Visit an ChainNode5
     *
     * @param node the ChainNode5
     */
    void visit(ChainNode5 node);

    /**
     * Visit an WrappedNodeU
     *
     * @param node the WrappedNodeU
     */
    void visit(WrappedNodeU node);

    /**
     * Visit an NodeOi
     *
     * @param node the NodeOi
     */
    void visit(NodeOi node);

    /**
     * Visit an LiteralExpr
     *
     * @param node the LiteralExpr
     */
    void visit(LiteralExpr node);

    /**
     * Visit an ExprNodeD
     *
     * @param node the ExprNodeD
     */
    void visit(ExprNodeD node);

    /**
     * Visit an ExprNodeC
     *
     * @param node the ExprNodeC
     */
    void visit(ExprNodeC node);

    /**
     * Visit an ChainNode9
     *
     * @param node the ChainNode9
     */
    void visit(ChainNode9 node);

    /**
     * Visit an ExprNodeB
     *
     * @param node the ExprNodeB
     */
    void visit(ExprNodeB node);

    /**
     * Visit an ExprNodeA
     *
     * @param node the ExprNodeA
     */
    void visit(ExprNodeA node);

    /**
     * Visit an NonTerminalDecl
     *
     * @param node the NonTerminalDecl
     */
    void visit(NonTerminalDecl node);

    /**
     * Visit an NonTerminalDeclAlt
     *
     * @param node the NonTerminalDeclAlt
     */
    void visit(NonTerminalDeclAlt node);

    /**
     * Visit an RegexSpec
     *
     * @param node the RegexSpec
     */
    void visit(RegexSpec node);

    /**
     * Visit an ExpansionBlock
     *
     * @param node the ExpansionBlock
     */
    void visit(ExpansionBlock node);

    /**
     * Visit an ExpansionBlockAlt
     *
     * @param node the ExpansionBlockAlt
     */
    void visit(ExpansionBlockAlt node);

    /**
     * Visit an Pair
     *
     * @param node the Pair
     */
    void visit(Pair node);

    /**
     * Visit an Factor
     *
     * @param node the Factor
     */
    void visit(Factor node);

    /**
     * Visit an Flags
     *
     * @param node the Flags
     */
    void visit(Flags node);
}
