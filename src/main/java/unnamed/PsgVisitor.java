/*
 * Walks a tree of belvitor sequence elements and keeps nesting state alongside the walk. Container
 * elements have each child accept this visitor in order, so one accept on the root reaches every
 * descendant. These are array, else, for, if, list, load-shims, parse-file, pulse-sequence and
 * while elements, plus parallel events through their channels. All other visits do nothing, and
 * four of them return null. Two bounded stacks record open loops and ifs through the push and pop
 * methods, and classifySequence, snapshotLoops and hasLoops read the loop stack. makeError packs
 * an element's position and message parameters into a SequenceElementError.
 */
package unnamed;

import belvitor.AcqOverflowEnableElement;
import belvitor.AcquireElement;
import belvitor.AddDimElement;
import belvitor.AmpBlankElement;
import belvitor.AmpBlankFlagElement;
import belvitor.AmpConfigElement;
import belvitor.AmpModeElement;
import belvitor.ArrayElement;
import belvitor.AssignElement;
import belvitor.AutoGainElement;
import belvitor.AutoLockElement;
import belvitor.AutoShimElement;
import belvitor.BkgdHwShimElement;
import belvitor.ChannelElement;
import belvitor.ClearDataElement;
import belvitor.ConsoleCmdElement;
import belvitor.CurXmtrOffsetFreqElement;
import belvitor.DataOffsetElement;
import belvitor.DecElement;
import belvitor.DecModFreqElement;
import belvitor.DecModModeElement;
import belvitor.DecSelectElement;
import belvitor.DelayElement;
import belvitor.DpsAcquireElement;
import belvitor.DpsDecElement;
import belvitor.DpsGradPulseElement;
import belvitor.DpsPulseElement;
import belvitor.DpsShapedPulseElement;
import belvitor.ElseElement;
import belvitor.EndScanElement;
import belvitor.ExecElement;
import belvitor.ExtGateElement;
import belvitor.FilterElement;
import belvitor.ForElement;
import belvitor.FrequencyElement;
import belvitor.FsqElement;
import belvitor.GainElement;
import belvitor.GradEnableElement;
import belvitor.GradientElement;
import belvitor.HomospoilElement;
import belvitor.IfElement;
import belvitor.InitConsoleElement;
import belvitor.InitScanElement;
import belvitor.LabelElement;
import belvitor.ListElement;
import belvitor.LoadShimsElement;
import belvitor.LockCheckElement;
import belvitor.LockElement;
import belvitor.LockTcElement;
import belvitor.NumPointsElement;
import belvitor.OblGradAngleElement;
import belvitor.OblGradientElement;
import belvitor.OffsetFreqElement;
import belvitor.OutputElement;
import belvitor.ParallelEventElement;
import belvitor.ParseFileElement;
import belvitor.PhaseElement;
import belvitor.PhaseTableElement;
import belvitor.PositionOffsetElement;
import belvitor.PowerCoarseElement;
import belvitor.PowerElement;
import belvitor.PowerFineElement;
import belvitor.PulseSequenceElement;
import belvitor.RcvrConfigElement;
import belvitor.RcvrFlagElement;
import belvitor.RcvrPhaseElement;
import belvitor.ReadHwElement;
import belvitor.ReceiverElement;
import belvitor.RotorPeriodElement;
import belvitor.RotorSyncElement;
import belvitor.SampleElement;
import belvitor.SequenceElement;
import belvitor.SequenceElementError;
import belvitor.SetDspElement;
import belvitor.SetHomoDecElement;
import belvitor.SetHwDspElement;
import belvitor.SetLoGateElement;
import belvitor.SetPhaseElement;
import belvitor.SetPhaseTableElement;
import belvitor.SetShimElement;
import belvitor.ShapeDecElement;
import belvitor.ShapeGradElement;
import belvitor.ShapePulseElement;
import belvitor.ShapeWidthElement;
import belvitor.SignalConsoleElement;
import belvitor.SpinCheckElement;
import belvitor.SpinElement;
import belvitor.StartRunElement;
import belvitor.StartScanElement;
import belvitor.TableElement;
import belvitor.TempElement;
import belvitor.TempWaitElement;
import belvitor.TuneFreqElement;
import belvitor.UserAbortElement;
import belvitor.UserGateElement;
import belvitor.WhileElement;
import belvitor.WriteHwByteElement;
import belvitor.WriteHwElement;
import belvitor.XmtrElement;

public class PsgVisitor {

/**
 * Depth -1 marks each stack empty; the nine-slot arrays match the push guards, which refuse a push
 * once depth reaches 8, so only indexes 0 to 8 are ever filled.
 */
public PsgVisitor() {
    counter = 0;
    scratch = new Object[20];
    loopStack = new Object[9];
    loopDepth = -1;
    ifStack = new Object[9];
    ifDepth = -1;
}

private java.util.List describeElement(SequenceElement theElem) {
    Integer lElemId = theElem.getId();
    Integer lElemLine = new Integer(theElem.getParseLine());
    String lElemFile = theElem.getParseFileName();
    String lId = null;
    Double idPresent;
    if (lElemId != null) {
      lId = lElemId.toString();
      idPresent = new Double(1);
    }
    else
      idPresent = new Double(0);

    java.util.List retVal = new java.util.ArrayList(4);
    retVal.add(lElemLine);
    retVal.add(idPresent);
    retVal.add(lId);
    retVal.add(lElemFile);
    return retVal;
  }

/**
 * Copies the array into a new list in the same order; an empty array gives an empty list, and a
 * null array throws NullPointerException when its length is read.
 */
private java.util.List toList(Object[] tArray) {
    int n = tArray.length;
    java.util.List retVal = new java.util.ArrayList(n);
    for (int i = 0; i < n; i++)
      retVal.add(tArray[i]);
    return retVal;
  }

/**
 * Returns the open loops from outermost at index 0 to innermost, or null rather than an empty list
 * when none is open. With loopDepth 1 the list holds loopStack[0] and loopStack[1]. The list is
 * new, but its entries are the objects on the stack.
 */
public  java.util.ArrayList snapshotLoops() {
    java.util.ArrayList retVal = null;
    if (loopDepth > -1) {
      retVal = new java.util.ArrayList(loopDepth+1);
      for (int i = 0; i < (loopDepth+1); i++) {
        retVal.add(i,loopStack[i]);
      }
    }
    return retVal;
  }
  
 // 0: no open loops; 1: only values matching the loop state;
 // 2: only non-matching values; 3: mixed or undetermined.
 public int classifySequence() {
    // Each open loop is checked innermost first and must be a BooleanVariable; any other object
    // pushed with pushLoop makes the cast throw ClassCastException.
    if(loopDepth < 0)
      return 0;
    else {
      boolean hasTrue = false;
      boolean hasFalse = false;
      for (int i = loopDepth; i >= 0; i--) {
        BooleanVariable loop = (BooleanVariable)loopStack[i];
        // A loop whose isComplete is true, or further down one without values, ends the check at
        // once with 3, whatever earlier loops gave.
        if (loop.isComplete())
          return 3;
        if (loop.hasValues()) {            
          // The value that counts as matching is false when state is 0 and true for any other
          // state.
          boolean lCheckValue = true;
          if (loop.state == 0)
            lCheckValue = false;
          for (int k = 0; k < loop.getValueCount(); k++) {
            boolean tVal = loop.booleanValueAt(k);
            // hasTrue and hasFalse are not reset per loop, so they gather over every loop checked
            // so far. State 1 with values [true, true] sets only hasTrue and yields 1, and state 0
            // with [true] sets only hasFalse and yields 2. A match in one loop plus a mismatch in
            // the next returns 3 after the second loop.
            if (tVal == lCheckValue)
              hasTrue = true;
            else
              hasFalse = true;
          }
          if (hasTrue && hasFalse)
            return 3;
        } 
        else {
            return 3;
        }
      }
      // If no value was compared at all, for example because getValueCount was 0, neither flag is
      // set and the result is 3.
      if (hasTrue)
        return 1;
      else if (hasFalse)
        return 2;
      else
        return 3;
    }
  }


  /**
   * The error carries two lists: ["ERRORPOS", msg], and [the position list from describeElement,
   * params as a list]. params must not be null, since toList reads its length.
   */
  public SequenceElementError makeError(SequenceElement element,String msg, Object[] params) {
    java.util.List errPos = new java.util.ArrayList(2);
    errPos.add("ERRORPOS");
    errPos.add(msg);

    java.util.List posParams = new java.util.ArrayList(2);
    posParams.add(describeElement(element));
    posParams.add(toList(params));
    return new SequenceElementError(errPos,posParams);
  }

  /**
   * Pops without a check: on an empty stack the index is -1 and ArrayIndexOutOfBoundsException is
   * thrown, so each pop must follow a matching push. Nulling the slot drops the stack's reference
   * to the popped object.
   */
  public void popIf() {
    ifStack[ifDepth--] = null;
  }

  public void popLoop() {
    loopStack[loopDepth--] = null;
  }

  /**
   * At most nine ifs can be open; the tenth push throws ProcessingException before incrementing,
   * leaving the stack unchanged.
   */
  public void pushIf ( final Object aBool) {
    if (ifDepth >= (8))
      throw new ProcessingException("PSGVisitor: Too many nested if statements.");
    ifStack[++ifDepth] = aBool;
  }

  /**
   * Loops have the same nine-entry limit; classifySequence later casts what is pushed here to
   * BooleanVariable.
   */
  public void pushLoop ( final Object aLoop) {
    if (loopDepth >= (8))
      throw new ProcessingException("PSGVisitor: Too many nested if statements.");
    loopStack[++loopDepth] = aLoop;
  }

  /**
   * Leaf elements such as this one get an empty visit, and the walk does not descend into them.
   */
  public void visitAcqOverflowEnableElement ( final AcqOverflowEnableElement element) {}

  public void visitAcquireElement ( final AcquireElement element) {}

  public void visitAddDimElement ( final AddDimElement element) {}

  public void visitAmpBlankElement ( final AmpBlankElement element) {}

  /**
   * Each of the four Object-returning visits returns null here, so any caller using their result
   * gets null from this class.
   */
  public Object visitAmpBlankFlagElement ( final AmpBlankFlagElement element) {
    return null;
  }

  public void visitAmpConfigElement ( final AmpConfigElement element) {}

  public void visitAmpModeElement ( final AmpModeElement element) {}

  /**
   * Children are visited in enumeration order, each through its own accept, which calls back into
   * this visitor and so recurses. A child that is not a SequenceElement throws ClassCastException.
   * An element without children is skipped.
   */
  public void visitArrayElement ( final ArrayElement element) {
    if (element.hasChildren()){
      java.util.Enumeration nodes = element.getChildren();
      while(nodes.hasMoreElements()){
        ((SequenceElement)nodes.nextElement()).accept(this);
      }
    }
  }

  public void visitAssignElement ( final AssignElement element) {}

  public void visitAutoGainElement ( final AutoGainElement element) {}

  public void visitAutoLockElement ( final AutoLockElement element) {}

  public void visitAutoShimElement ( final AutoShimElement element) {}

  public void visitBkgdHwShimElement ( final BkgdHwShimElement element) {}

  public void visitChannelElement ( final ChannelElement element) {}

  public void visitClearDataElement ( final ClearDataElement element) {}

  public void visitConsoleCmdElement ( final ConsoleCmdElement element) {}

  public Object visitCurXmtrOffsetFreqElement ( final CurXmtrOffsetFreqElement element) {
    return null;
  }

  public void visitDataOffsetElement ( final DataOffsetElement element) {}

  public void visitDecElement ( final DecElement element) {}

  public void visitDecModFreqElement ( final DecModFreqElement element) {}

  public void visitDecModModeElement ( final DecModModeElement element) {}

  public void visitDecSelectElement ( final DecSelectElement element) {}

  public void visitDelayElement ( final DelayElement element) {}

  public void visitDpsAcquireElement ( final DpsAcquireElement element) {}

  public void visitDpsDecElement ( final DpsDecElement element) {}

  public void visitDpsGradPulseElement ( final DpsGradPulseElement element) {}

  public void visitDpsPulseElement ( final DpsPulseElement element) {}

  public void visitDpsShapedPulseElement ( final DpsShapedPulseElement element) {}

  /**
   * The else element's children are walked the same way; nothing here checks or pops ifStack.
   */
  public void visitElseElement ( final ElseElement element) {
    if (element.hasChildren()){
      java.util.Enumeration nodes = element.getChildren();
      while(nodes.hasMoreElements()){
        ((SequenceElement)nodes.nextElement()).accept(this);
      }
    }
  }

  public void visitEndScanElement ( final EndScanElement element) {}

  public void visitExecElement ( final ExecElement element) {}

  public void visitExtGateElement ( final ExtGateElement element) {}

  public void visitFilterElement ( final FilterElement element) {}

  /**
   * Loop elements are walked like any container: their children are visited once each, and nothing
   * is pushed on loopStack here. The stacks change only through pushLoop, popLoop, pushIf and
   * popIf.
   */
  public void visitForElement ( final ForElement element) {
    if (element.hasChildren()){
    	java.util.Enumeration nodes = element.getChildren();
    	while(nodes.hasMoreElements()){
    		((SequenceElement)nodes.nextElement()).accept(this);
    	}
    }
  }

  public void visitFrequencyElement ( final FrequencyElement element) {}

  public void visitFsqElement ( final FsqElement element) {}

  public void visitGainElement ( final GainElement element) {}

  public void visitGradEnableElement ( final GradEnableElement element) {}

  public void visitGradientElement ( final GradientElement element) {}

  public void visitHomospoilElement ( final HomospoilElement element) {}

  /**
   * The if element's children are visited once in order, and ifStack is left untouched.
   */
  public void visitIfElement ( final IfElement element) {
    if (element.hasChildren()){
    	java.util.Enumeration nodes = element.getChildren();
    	while(nodes.hasMoreElements()){
    		((SequenceElement)nodes.nextElement()).accept(this);
    	}
    }
  }

  public void visitInitConsoleElement ( final InitConsoleElement element) {}

  public void visitInitScanElement ( final InitScanElement element) {}

  public void visitLabelElement ( final LabelElement element) {}

  public void visitListElement ( final ListElement element) {
    if (element.hasChildren()){
    java.util.Enumeration nodes = element.getChildren();
    while(nodes.hasMoreElements()){
      ((SequenceElement)nodes.nextElement()).accept(this);
    }
    }
  }

  public void visitLoadShimsElement ( final LoadShimsElement element) {
    if (element.hasChildren()){
    java.util.Enumeration nodes = element.getChildren();
    while(nodes.hasMoreElements()){
      ((SequenceElement)nodes.nextElement()).accept(this);
    }
    }
  }

  public void visitLockCheckElement ( final LockCheckElement element) {}

  public void visitLockElement ( final LockElement element) {}

  public void visitLockTcElement ( final LockTcElement element) {}

  public void visitNumPointsElement ( final NumPointsElement element) {}

  public void visitOblGradAngleElement ( final OblGradAngleElement element) {}

  public void visitOblGradientElement ( final OblGradientElement element) {}

  public void visitOffsetFreqElement ( final OffsetFreqElement element) {}

  public void visitOutputElement ( final OutputElement element) {}

  /**
   * A parallel event is walked through channels(), guarded by hasChannels, rather than through
   * getChildren. Each channel is cast to SequenceElement.
   */
  public void visitParallelEventElement ( final ParallelEventElement element) {
    if (element.hasChannels()){
    java.util.Enumeration nodes = element.channels();
    while(nodes.hasMoreElements()){
      ((SequenceElement)nodes.nextElement()).accept(this);
    }
    }
  }

  public void visitParseFileElement ( final ParseFileElement element) {
    if (element.hasChildren()){
    java.util.Enumeration nodes = element.getChildren();
    while(nodes.hasMoreElements()){
      ((SequenceElement)nodes.nextElement()).accept(this);
    }
    }
  }

  public void visitPhaseElement ( final PhaseElement element) {}

  public void visitPhaseTableElement ( final PhaseTableElement element) {}

  public void visitPositionOffsetElement ( final PositionOffsetElement element) {}

  public void visitPowerCoarseElement ( final PowerCoarseElement element) {}

  public void visitPowerElement ( final PowerElement element) {}

  public void visitPowerFineElement ( final PowerFineElement element) {}

  /**
   * The root of a parsed sequence is walked like any other container, so one accept on it reaches
   * every nested element in document order.
   */
  public void visitPulseSequenceElement ( final PulseSequenceElement element) {
    if (element.hasChildren()){
    java.util.Enumeration nodes = element.getChildren();
    while(nodes.hasMoreElements()){
      ((SequenceElement)nodes.nextElement()).accept(this);
    }
    }
  }

  public void visitRcvrConfigElement ( final RcvrConfigElement element) {}

  public Object visitRcvrFlagElement ( final RcvrFlagElement element) {
    return null;
  }

  public void visitRcvrPhaseElement ( final RcvrPhaseElement element) {}

  public void visitReadHwElement ( final ReadHwElement element) {}

  public void visitReceiverElement ( final ReceiverElement element) {}

  public void visitRotorPeriodElement ( final RotorPeriodElement element) {}

  public void visitRotorSyncElement ( final RotorSyncElement element) {}

  public void visitSampleElement ( final SampleElement element) {}

  public void visitSequenceElement ( final SequenceElement element) {}

  public void visitSetDspElement ( final SetDspElement element) {}

  public void visitSetHomoDecElement ( final SetHomoDecElement element) {}

  public void visitSetHwDspElement ( final SetHwDspElement element) {}

  public void visitSetLoGateElement ( final SetLoGateElement element) {}

  public void visitSetPhaseElement ( final SetPhaseElement element) {}

  public void visitSetPhaseTableElement ( final SetPhaseTableElement element) {}

  public void visitSetShimElement ( final SetShimElement element) {}

  public void visitShapeDecElement ( final ShapeDecElement element) {}

  public void visitShapeGradElement ( final ShapeGradElement element) {}

  public void visitShapePulseElement ( final ShapePulseElement element) {}

  public Object visitShapeWidthElement ( final ShapeWidthElement element) {
    return null;
  }

  public void visitSignalConsoleElement ( final SignalConsoleElement element) {}

  public void visitSpinCheckElement ( final SpinCheckElement element) {}

  public void visitSpinElement ( final SpinElement element) {}

  public void visitStartRunElement ( final StartRunElement element) {}

  public void visitStartScanElement ( final StartScanElement element) {}

  public void visitTableElement ( final TableElement element) {}

  public void visitTempElement ( final TempElement element) {}

  public void visitTempWaitElement ( final TempWaitElement element) {}

  public void visitTuneFreqElement ( final TuneFreqElement element) {}

  public void visitUserAbortElement ( final UserAbortElement element) {}

  public void visitUserGateElement ( final UserGateElement element) {}

  /**
   * A while element is walked once, not repeated, with its children visited in order.
   */
  public void visitWhileElement ( final WhileElement element) {
    if (element.hasChildren()) {
      java.util.Enumeration nodes = element.getChildren();
      while(nodes.hasMoreElements()) {
        ((SequenceElement)nodes.nextElement()).accept(this);
      }
    }
  }

  public void visitWriteHwByteElement ( final WriteHwByteElement element) {}

  public void visitWriteHwElement ( final WriteHwElement element) {}

  public void visitXmtrElement ( final XmtrElement element) {}
    
  /**
   * True while at least one loop is pushed. This is the same test snapshotLoops and
   * classifySequence make before reading the stack.
   */
  public boolean hasLoops() {
	  return (loopDepth > -1);
  }
    
  public  Object[] scratch;
  public int counter;
 
  /**
   * loopStack[0..loopDepth] holds the open loops, outermost at index 0; slots above loopDepth are
   * null.
   */
  public Object[] loopStack;
  public int loopDepth;
  
  /**
   * ifStack[0..ifDepth] holds the open ifs, outermost at index 0; slots above ifDepth are null.
   */
  public  Object[] ifStack;
  public int ifDepth;
}
