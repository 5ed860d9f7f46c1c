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
     * Visit an PhiAttr
     *
     * @param node the PhiAttr
     */
    void visit(PhiAttr node);

    /**
     * Visit an PsiAttr
     *
     * @param node the PsiAttr
     */
    void visit(PsiAttr node);

    /**
     * Visit an ThetaAttr
     *
     * @param node the ThetaAttr
     */
    void visit(ThetaAttr node);

    /**
     * Visit an CalcAttr
     *
     * @param node the CalcAttr
     */
    void visit(CalcAttr node);

    /**
     * Visit an ChanIdAttr
     *
     * @param node the ChanIdAttr
     */
    void visit(ChanIdAttr node);

    /**
     * Visit an ConditionAttr
     *
     * @param node the ConditionAttr
     */
    void visit(ConditionAttr node);

    /**
     * Visit an CyclopsAttr
     *
     * @param node the CyclopsAttr
     */
    void visit(CyclopsAttr node);

    /**
     * Visit an DecFrqAttr
     *
     * @param node the DecFrqAttr
     */
    void visit(DecFrqAttr node);

    /**
     * Visit an DecModeAttr
     *
     * @param node the DecModeAttr
     */
    void visit(DecModeAttr node);

    /**
     * Visit an DrtAttr
     *
     * @param node the DrtAttr
     */
    void visit(DrtAttr node);

    /**
     * Visit an DwellAttr
     *
     * @param node the DwellAttr
     */
    void visit(DwellAttr node);

    /**
     * Visit an Id2Attr
     *
     * @param node the Id2Attr
     */
    void visit(Id2Attr node);

    /**
     * Visit an IdAttr
     *
     * @param node the IdAttr
     */
    void visit(IdAttr node);

    /**
     * Visit an IncrForAttr
     *
     * @param node the IncrForAttr
     */
    void visit(IncrForAttr node);

    /**
     * Visit an InitForAttr
     *
     * @param node the InitForAttr
     */
    void visit(InitForAttr node);

    /**
     * Visit an IntegerVarAttr
     *
     * @param node the IntegerVarAttr
     */
    void visit(IntegerVarAttr node);

    /**
     * Visit an TreeNode0
     *
     * @param node the TreeNode0
     */
    void visit(TreeNode0 node);

    /**
     * Visit an LimitAttr
     *
     * @param node the LimitAttr
     */
    void visit(LimitAttr node);

    /**
     * Visit an MaxTestAttr
     *
     * @param node the MaxTestAttr
     */
    void visit(MaxTestAttr node);

    /**
     * Visit an MinTestAttr
     *
     * @param node the MinTestAttr
     */
    void visit(MinTestAttr node);

    /**
     * Visit an NumberAttr
     *
     * @param node the NumberAttr
     */
    void visit(NumberAttr node);

    /**
     * Visit an OffsetAttr
     *
     * @param node the OffsetAttr
     */
    void visit(OffsetAttr node);

    /**
     * Visit an SetOnFlagAttr
     *
     * @param node the SetOnFlagAttr
     */
    void visit(SetOnFlagAttr node);

    /**
     * Visit an ParallelAttr
     *
     * @param node the ParallelAttr
     */
    void visit(ParallelAttr node);

    /**
     * Visit an ParallelAtAttr
     *
     * @param node the ParallelAtAttr
     */
    void visit(ParallelAtAttr node);

    /**
     * Visit an PtsAttr
     *
     * @param node the PtsAttr
     */
    void visit(PtsAttr node);

    /**
     * Visit an RotationsAttr
     *
     * @param node the RotationsAttr
     */
    void visit(RotationsAttr node);

    /**
     * Visit an ShapeAmpAttr
     *
     * @param node the ShapeAmpAttr
     */
    void visit(ShapeAmpAttr node);

    /**
     * Visit an ShapeNameAttr
     *
     * @param node the ShapeNameAttr
     */
    void visit(ShapeNameAttr node);

    /**
     * Visit an ShapeWidthAttr
     *
     * @param node the ShapeWidthAttr
     */
    void visit(ShapeWidthAttr node);

    /**
     * Visit an BkgdshimflagAttr
     *
     * @param node the BkgdshimflagAttr
     */
    void visit(BkgdshimflagAttr node);

    /**
     * Visit an BkgdshimlistAttr
     *
     * @param node the BkgdshimlistAttr
     */
    void visit(BkgdshimlistAttr node);

    /**
     * Visit an StateAttr
     *
     * @param node the StateAttr
     */
    void visit(StateAttr node);

    /**
     * Visit an StyleAttr
     *
     * @param node the StyleAttr
     */
    void visit(StyleAttr node);

    /**
     * Visit an TableBaseAttr
     *
     * @param node the TableBaseAttr
     */
    void visit(TableBaseAttr node);

    /**
     * Visit an TableIndexAttr
     *
     * @param node the TableIndexAttr
     */
    void visit(TableIndexAttr node);

    /**
     * Visit an TableNameAttr
     *
     * @param node the TableNameAttr
     */
    void visit(TableNameAttr node);

    /**
     * Visit an TestForAttr
     *
     * @param node the TestForAttr
     */
    void visit(TestForAttr node);

    /**
     * Visit an TypeAttr
     *
     * @param node the TypeAttr
     */
    void visit(TypeAttr node);

    /**
     * Visit an Literal
     *
     * @param node the Literal
     */
    void visit(Literal node);

    /**
     * Visit an ValueAttr
     *
     * @param node the ValueAttr
     */
    void visit(ValueAttr node);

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
     * Visit an AlfaAttr
     *
     * @param node the AlfaAttr
     */
    void visit(AlfaAttr node);

    /**
     * Visit an AmpAttr
     *
     * @param node the AmpAttr
     */
    void visit(AmpAttr node);

    /**
     * Visit an AtAttr
     *
     * @param node the AtAttr
     */
    void visit(AtAttr node);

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
     * Visit an DspAttr
     *
     * @param node the DspAttr
     */
    void visit(DspAttr node);

    /**
     * Visit an FsqAttr
     *
     * @param node the FsqAttr
     */
    void visit(FsqAttr node);

    /**
     * Visit an SetNodeList
     *
     * @param node the SetNodeList
     */
    void visit(SetNodeList node);

    /**
     * Visit an OversampAttr
     *
     * @param node the OversampAttr
     */
    void visit(OversampAttr node);

    /**
     * Visit an PostDelayAttr
     *
     * @param node the PostDelayAttr
     */
    void visit(PostDelayAttr node);

    /**
     * Visit an PowerAttr
     *
     * @param node the PowerAttr
     */
    void visit(PowerAttr node);

    /**
     * Visit an PreDelayAttr
     *
     * @param node the PreDelayAttr
     */
    void visit(PreDelayAttr node);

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
     * Visit an SwAttr
     *
     * @param node the SwAttr
     */
    void visit(SwAttr node);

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
     * Visit an Input1Attr
     *
     * @param node the Input1Attr
     */
    void visit(Input1Attr node);

    /**
     * Visit an Input2Attr
     *
     * @param node the Input2Attr
     */
    void visit(Input2Attr node);

    /**
     * Visit an Input3Attr
     *
     * @param node the Input3Attr
     */
    void visit(Input3Attr node);

    /**
     * Visit an Input4Attr
     *
     * @param node the Input4Attr
     */
    void visit(Input4Attr node);

    /**
     * Visit an Input5Attr
     *
     * @param node the Input5Attr
     */
    void visit(Input5Attr node);

    /**
     * Visit an Input6Attr
     *
     * @param node the Input6Attr
     */
    void visit(Input6Attr node);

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
     * Visit an PhaseBaseAttr
     *
     * @param node the PhaseBaseAttr
     */
    void visit(PhaseBaseAttr node);

    /**
     * Visit an PhaseCycleAttr
     *
     * @param node the PhaseCycleAttr
     */
    void visit(PhaseCycleAttr node);

    /**
     * Visit an PhaseDimenAttr
     *
     * @param node the PhaseDimenAttr
     */
    void visit(PhaseDimenAttr node);

    /**
     * Visit an PhaseFadAttr
     *
     * @param node the PhaseFadAttr
     */
    void visit(PhaseFadAttr node);

    /**
     * Visit an PhaseIndexAttr
     *
     * @param node the PhaseIndexAttr
     */
    void visit(PhaseIndexAttr node);

    /**
     * Visit an PhaseLenAttr
     *
     * @param node the PhaseLenAttr
     */
    void visit(PhaseLenAttr node);

    /**
     * Visit an PhaseModeSEAttr
     *
     * @param node the PhaseModeSEAttr
     */
    void visit(PhaseModeSEAttr node);

    /**
     * Visit an PhaseModeSHAttr
     *
     * @param node the PhaseModeSHAttr
     */
    void visit(PhaseModeSHAttr node);

    /**
     * Visit an PhaseModeSTAttr
     *
     * @param node the PhaseModeSTAttr
     */
    void visit(PhaseModeSTAttr node);

    /**
     * Visit an PhaseModeTPPIAttr
     *
     * @param node the PhaseModeTPPIAttr
     */
    void visit(PhaseModeTPPIAttr node);

    /**
     * Visit an PhaseOrderAttr
     *
     * @param node the PhaseOrderAttr
     */
    void visit(PhaseOrderAttr node);

    /**
     * Visit an WriteNode
     *
     * @param node the WriteNode
     */
    void visit(WriteNode node);

    /**
     * Visit an PhaseTableNameAttr
     *
     * @param node the PhaseTableNameAttr
     */
    void visit(PhaseTableNameAttr node);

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
     * Visit an ProgramAttr
     *
     * @param node the ProgramAttr
     */
    void visit(ProgramAttr node);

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
     * Visit an ArgAttr
     *
     * @param node the ArgAttr
     */
    void visit(ArgAttr node);

    /**
     * Visit an WaitNode
     *
     * @param node the WaitNode
     */
    void visit(WaitNode node);

    /**
     * Visit an OutstreamAttr
     *
     * @param node the OutstreamAttr
     */
    void visit(OutstreamAttr node);

    /**
     * Visit an RetAttr
     *
     * @param node the RetAttr
     */
    void visit(RetAttr node);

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
