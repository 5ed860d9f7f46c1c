/*
 * Walks a tree of sequence elements and turns each element's argument expressions into sequence
 * variables with assigners attached. For most arguments the path is the same. checkRtVars rejects
 * complete variables, and a default variable of the needed kind is created when the argument has
 * none. bindVar then ties that variable to the enclosing loop counters and dimensions, a
 * VariableAssigner built on evalContext is applied, and applyToEach registers it with every
 * variable the expression reads. Container elements (array, for, while, if, else, list) recurse
 * into their children, and array, for and while push a counter onto the scratch stack, which
 * collectVars reads to link new variables to the open loops. Most visits first call
 * console.setPayload so that messages logged by the helpers name the element, and RF channel
 * entries collected by visitChannelElement are later found by virtual channel name for the
 * blanking and receiver flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import belvitor.AcqOverflowEnableElement;
import belvitor.AcquireElement;
import belvitor.AddDimElement;
import belvitor.AddDimEval;
import belvitor.AmpBlankElement;
import belvitor.AmpBlankFlagElement;
import belvitor.ArrayElement;
import belvitor.AssignElement;
import belvitor.AutoGainElement;
import belvitor.AutoLockElement;
import belvitor.AutoShimElement;
import belvitor.BkgdHwShimElement;
import belvitor.ChannelElement;
import belvitor.ClearDataElement;
import belvitor.CurXmtrOffsetFreqElement;
import belvitor.DecElement;
import belvitor.DecModFreqElement;
import belvitor.DecModModeElement;
import belvitor.DecSelectElement;
import belvitor.DelayElement;
import belvitor.DpsAcquireElement;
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
import belvitor.GainElement;
import belvitor.GradEnableElement;
import belvitor.GradientElement;
import belvitor.HomospoilElement;
import belvitor.IfElement;
import belvitor.InitScanElement;
import belvitor.ListElement;
import belvitor.LockCheckElement;
import belvitor.LockElement;
import belvitor.LockTcElement;
import belvitor.OblGradAngleElement;
import belvitor.OblGradientElement;
import belvitor.OffsetFreqElement;
import belvitor.OutputElement;
import belvitor.PhaseElement;
import belvitor.PhaseTableElement;
import belvitor.PhaseTableEval;
import belvitor.PhaseTableMngr;
import belvitor.PositionOffsetElement;
import belvitor.PowerCoarseElement;
import belvitor.PowerElement;
import belvitor.PowerFineElement;
import belvitor.RcvrFlagElement;
import belvitor.RcvrPhaseElement;
import belvitor.ReadHwElement;
import belvitor.ReceiverElement;
import belvitor.RotorPeriodElement;
import belvitor.RotorSyncElement;
import belvitor.SampleElement;
import belvitor.SequenceElement;
import belvitor.SetDspElement;
import belvitor.SetHwDspElement;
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

import util.JpsgError;

/**
 * Extends PsgVisitor. The constructor here sets up its scratch, loopStack and ifStack arrays and
 * their depth counters, and every visit method shares them.
 */
public class SequenceVisitor extends PsgVisitor
{
  public ParamStore          symbols;
  public MethodRegistry      functions;
  public ExpressionEvaluator evalContext;
  public ConsoleInterface    console;
  /**
   * Maps virtual channel names to channel numbers. Visitors call it before console.getChannel
   * whenever a node carries a virtual channel.
   */
  public ChannelMap          channelMap;
  public PhaseTableMngr      phaseTables;
  /**
   * ChannelEntry records in the order visitChannelElement met their RF channels. findChannel
   * searches the list front to back and returns the first name match, so a repeated name hides the
   * later entries.
   */
  public ArrayList           rfChannels;
  /**
   * Virtual channel of the last node passed to describeElement, null when that node had none. The
   * AmpBlankFlag and RcvrFlag visitors fall back to it.
   */
  public String              vChannel;


  /**
   * The emitter is stored in the ConsoleInterface field. The evaluator shares the symbols and
   * functions the visitors use, plus the console's experiment.
   */
  public SequenceVisitor(ParamStore symbols, MethodRegistry functions,
                         PhaseTableMngr phaseTables,
                         CommandEmitter console, ChannelMap channelMap)
  {
    this.symbols     = symbols;
    this.functions   = functions;
    this.phaseTables = phaseTables;
    this.console     = console;
    this.channelMap  = channelMap;
    evalContext = new ExpressionEvaluator(this, this.symbols, this.functions,
                                          this.console.getExperiment());
    // Each depth counter starts at -1, meaning the stack is empty. Pushes in this file
    // pre-increment before storing, so the first entry lands at index 0, and scratch allows at
    // most 32 nested array, for and while bodies.
    scratch = new Object[32];
    counter = -1;
    loopStack = new Object[8];
    loopDepth = -1;
    ifStack = new Object[8];
    ifDepth = -1;
    rfChannels = new ArrayList();
  }


  /**
   * Passes assigner to addExtra of each variable arg reads. Every visitor calls it right after
   * applyAssignment with the same assigner.
   */
  public void applyToEach(Argument arg, VariableAssigner assigner)
  {
    SeqVariable      sv;
    Enumeration           e;
    
    for ( e = arg.variableElements(); e.hasMoreElements(); )
      {
	sv = (SeqVariable)e.nextElement();
	sv.addExtra(assigner);
      }
    return;
  }

  /**
   * Returns true when at least one variable in vars is complete. When complete and non-complete
   * variables are mixed, it also logs: an error naming the non-complete string variables if there
   * are any, otherwise a warning naming the non-complete double variables. Example: a complete a
   * with a non-complete DoubleVariable d returns true and logs RTVARTRUNC listing d. An empty
   * vector returns false and logs nothing.
   */
  public boolean checkVarArgs(Vector vars, Argument arg)
  {
    SeqVariable l;
    Enumeration      e;
    boolean          complete;
    boolean          realTime;
    StringBuffer     dvars;
    StringBuffer     svars;
    boolean          invalid;
    boolean          strings;

    complete = false;
    realTime = false;
    
    for ( e = vars.elements(); e.hasMoreElements(); )
      {
	l = (SeqVariable)e.nextElement();
	if ( l.isComplete() )
	  complete = true;
	else
	  realTime = true;
      }
    
    // Only a mixture is reported, so lists that are all complete or all non-complete return
    // without a message.
    if (complete && realTime)
      {
	invalid = false;
	strings = false;
	dvars = new StringBuffer("");
	svars = new StringBuffer("");

	for ( e = vars.elements(); e.hasMoreElements(); )
	  {
	    l = (SeqVariable)e.nextElement();
	    if ( !l.isComplete() )
	      {
		if ( l instanceof DoubleVariable)
		  {
		    if ( invalid )
		      dvars.append(",");
		    dvars.append(l.getName());
		    invalid = true;
		  }
		if ( l instanceof StringVariable)
		  {
		    if ( strings )
		      svars.append(",");
		    svars.append(l.getName());
		    invalid = true;
		    strings = true;
		  }
	      }
	  }
	// invalid records that some non-complete double or string was found, and strings records a
	// string. A string turns the report from a warning into an error.
	if ( invalid )
	  {
	    if ( strings )
	      {
		Object []dtArgs = {svars.toString(), "String", arg.getExpressionText(), new Date()};
		// The error class is loaded by name on first use and cached in the static field. The
		// element attached to the message is whatever the calling visit method passed to
		// setPayload.
		MessageLog.addMessage(JpsgError.makeError(
                     sequenceErrorClass != null ? sequenceErrorClass
                       : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), (SequenceElement)console.getPayload(),
                     "INVALIDVARINARG", dtArgs));
	      }
	    else
	      {
                Object []dtArgs = {dvars.toString(), arg.getExpressionText(), new Date()};
                MessageLog.addMessage(JpsgError.makeWarning(
                    sequenceWarningClass != null ? sequenceWarningClass
                         : (sequenceWarningClass = loadClass("belvitor.SequenceElementWarning")), (SequenceElement)console.getPayload(),
                    "RTVARTRUNC", dtArgs));
	      }
	  }
      }
    
    return(complete);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so the logging sites that call it inside
   * expressions need no checked-exception handling.
   */
  public static Class loadClass(String s)
  {
    try
      {
	return Class.forName(s);
      }
    catch (ClassNotFoundException e)
      {
	throw new NoClassDefFoundError(e.getMessage());
      }
  }
  
  /**
   * Logs INVALIDRTVAR for the first complete variable the argument reads and returns true at once;
   * returns false when none is complete or the argument reads no variables. Every caller returns
   * immediately on true, so later arguments of the same element are left without variables or
   * assigners.
   */
  public boolean checkRtVars(Argument arg)
  {
    SeqVariable    sv;
    Enumeration         e;

    for ( e = arg.getVariables().elements(); e.hasMoreElements(); )
      {
	sv = (SeqVariable)e.nextElement();
	if ( sv.isComplete() )
	  {
            Object []dtArgs = {sv.getName(), arg.getExpressionText(), new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), (SequenceElement)console.getPayload(),
                "INVALIDRTVAR", dtArgs));
	    return(true);
	  }
      }
    return(false);
  }

  /**
   * visitForElement calls this after the loop body with the loop's end and step variables. A null
   * argument is ignored. An argument with no variable is logged as INVALIDVAR and nothing is
   * built. Otherwise a LoopVarAssigner ties the argument's variable to those two variables and is
   * registered with what the argument reads.
   */
  public void evaluateVar(SequenceElement elem, Argument arg,
			  SeqVariable dimVar, SeqVariable endVar)
  {
    VariableAssigner assigner;

    if ( arg == null )
      return;

    if ( arg.getVariable() == null )
      {
        Object []dtArgs = {arg.getName(), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
            sequenceErrorClass != null ? sequenceErrorClass
                          : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), elem,
            "INVALIDVAR", dtArgs));
	return;
      }

    assigner = new LoopVarAssigner(elem, arg.getVariable(), dimVar, endVar,
				   evalContext);
    assigner.applyAssignment();
    applyToEach(arg, assigner);
  }

  /**
   * Handles the DRT argument that most simple elements carry. vChannel is updated first, even when
   * there is no DRT. A DRT with an expression free of complete variables gets a bound double
   * variable when it has none, then an evaluating assigner.
   */
  public void describeElement(SequenceElement node)
  {
    Argument            drt;
    SeqVariable    var;
    VariableAssigner    assigner;
    
    vChannel = node.getVChannel();
    
    drt = (Argument)node.getDRT();
    if ( drt == null )
      return;
    if ( drt.getExpression() == null )
      return;
    // The early return is silent here because checkRtVars has already logged the error.
    if ( checkRtVars(drt) ) return;
    if ( drt.getVariable() == null )
      {
	var = new DefaultDoubleVariable();
	bindVar(drt, var);
	drt.setValue(var);
      }
    assigner = new VariableAssigner(node, drt.getVariable(),
                                    drt.getExpression(), evalContext);
    assigner.applyAssignment();
    applyToEach(drt, assigner);
  }

  /**
   * Same DRT handling as describeElement, but vChannel is not touched, and there is one extra
   * case. A DRT that has been evaluated, is not condition-free and has no variable yet is handed
   * to pushIf instead of being bound. visitForElement and visitIfElement later take the
   * DelayElement at ifStack[ifDepth] and pass it to this method again.
   */
  public void processDelayedElement(SequenceElement node)
  {
    Argument             drt;
    SeqVariable     var;
    VariableAssigner     assigner;

    drt = (Argument)node.getDRT();
    if ( drt == null )
      return;
    if ( drt.getExpression() == null )
      return;
    if ( checkRtVars(drt) ) return;
    
    if ( drt.getVariable() == null )
      {
	// The deferral comes before a variable is created, so a deferred DRT stays unbound until it is
	// processed again.
	if ( drt.isEvaluated() && !drt.isConditionFree() )
	  {
	    pushIf(node);
	    return;
	  }
	var = new DefaultDoubleVariable();
	bindVar(drt, var);
	drt.setValue(var);
      }
    assigner = new VariableAssigner(node, drt.getVariable(),
                                    drt.getExpression(), evalContext);
    assigner.applyAssignment();
    applyToEach(drt, assigner);
  }
  
  /**
   * Matches names exactly and case-sensitively against entries built by visitChannelElement. A
   * null name or no match gives null, so every caller checks the result before using it.
   */
  public ChannelEntry findChannel(String vChannel)
  {
    ChannelEntry entry;
    int          ii;
    
    if ( vChannel != null )
      {
	for ( ii = 0; ii < rfChannels.size(); ii++ )
	  {
	    entry = (ChannelEntry)rfChannels.get(ii);
	    if ( vChannel.equals(entry.getName()) )
	      return(entry);
	  }
	return(null);
      }
    else
      return(null);
  }

  /**
   * Filled lazily by the logging sites through loadClass. Being static, the cached classes are
   * reused by all visitor instances after the first load.
   */
  public static Class sequenceErrorClass;
  public static Class sequenceWarningClass;

  /**
   * collectVars first makes the new variable a child-holder of the open loop counters and of the
   * children of the variables the argument reads. mergeDims then copies their dimension sizes and
   * steps into it. Visitors call this before building the assigner, so the assigner gets a
   * variable that already carries its loop structure.
   */
  public void bindVar(Argument arg, SeqVariable sv)
  {
    collectVars(arg, sv);
    if (arg.hasVariables())
      mergeDims(sv, arg.getVariables());
  }

  /**
   * For each variable v the argument reads, other than sv itself, every child of v that is also a
   * child of sv passes its dimension and step into sv's slot for that child. The first time a
   * child is met its values overwrite the slot; later matches only raise the dimension. Example: a
   * and b share child i with dimensions 4 and 6; after a the slot holds 4, after b it holds 6 with
   * b's step.
   */
  public void mergeDims(SeqVariable sv, Vector vars)
  {
    Enumeration       e;
    SeqVariable  v;
    SeqVariable  c;
    SeqVariable  m;
    boolean           merge;
    int               ii;
    int               jj;
    int               kk;
    Vector            used = new Vector(3);
    
    for ( e = vars.elements(); e.hasMoreElements(); )
      {
	v = (SeqVariable)e.nextElement();

	// Runs for every read variable, sv included, so value arrays are padded to their dimension
	// product before any dimension is copied.
	fixDimSize(v);
	if ((v != sv) && v.hasChildren())
	  {
	    for ( ii = 0; ii < v.getChildCount(); ii++ )
	      {
		c = (SeqVariable)v.getChild(ii);
		for ( jj = 0; jj < sv.getChildCount(); jj++ )
		  {
		    m = (SeqVariable)sv.getChild(jj);
		    if ( c == m )
		      {
			merge = true;
			// used lists children already merged during this call. The first match sets the slot,
			// and later ones fall to the enlarge-only branch.
			for ( kk = 0; (kk < used.size()) && merge; kk++ )
			  {
			    if ( c == (SeqVariable)used.elementAt(kk) )
			      merge = false;
			  }
			if (merge)
			  {
			    sv.setDimension(jj, v.getDimension(ii));
			    sv.setStep(jj, v.getStep(ii));
			    used.addElement(c);
			  }
			else {
			  // A smaller dimension from a later variable is ignored, so the slot keeps the
			  // largest size seen. Example: 6 then 4 leaves 6.
			  if (sv.getDimension(jj) < v.getDimension(ii))
			    {
			      sv.setDimension(jj, v.getDimension(ii));
			      sv.setStep(jj, v.getStep(ii));
			    }
			}
		      }
		  }
	      }
	  }
      }
  }
  
  /**
   * For each open loop counter on scratch, from the innermost outward, each variable the argument
   * reads is either that counter, which becomes a child of node, or passes its own children to
   * node. Does nothing when the argument reads no variables or no loop is open (counter is -1).
   */
  public void collectVars(Argument arg, SeqVariable node)
  {
    Enumeration         e;
    SeqVariable    l;
    SeqVariable    m;
    Enumeration         v;
    Enumeration         known;
    boolean             unique;
    int                 ii;
    

    if ( arg.hasVariables() )
      {
	// With two nested loops counter is 1, so slots 1 and 0 are both checked, and each read
	// variable is examined once per level.
	for ( ii = counter; ii >= 0; ii-- )
	  {
	    for ( e = arg.variableElements(); e.hasMoreElements(); )
	      {
		l = (SeqVariable)e.nextElement();
		// Variables are compared by identity, so only the very counter object pushed by the
		// enclosing array, for or while counts.
		if ( (SeqVariable)scratch[ii] == l )
		  node.addChild(l);
		else
		  {
		    for ( v = l.childElements(); v.hasMoreElements(); )
		      {
			m = (SeqVariable)v.nextElement();
			unique = false;
			// unique is set true when m is already among node's children, and only a child for
			// which it stays false is added, so repeated levels do not duplicate children.
			for ( known = node.childElements(); known.hasMoreElements(); )
			  {
			    if ( m == (SeqVariable)known.nextElement() )
			      unique = true;
			  }
			if ( !unique )
			  node.addChild(m);
		      }
		  }
	      }
	    // Each slot stays in place; the enclosing visitor clears it when its body ends.
	  }
      }
  }

  /**
   * Wires a phase-table element to its table variable and optional dimension variables, then
   * attaches a PhaseTableEval. phArg's string names the table in symbols. When fDim's string is a
   * dimension known to phaseTables, it supplies the phase, start and end variables. fad can also
   * supply the start variable and switches the offset to 180 with a zero base variable on node.
   * Missing table or phase symbols log VARNOTFOUND, missing start or end symbols only log debug
   * lines, and either way the variable stays null and processing goes on.
   */
  public void setPhaseTable(Argument phArg, Argument arg, Argument dArg,
			    Argument fArg, Argument fDim, Argument fad,
			    NumericVariable decVar,
			    PhaseTableElement node)
  {
    StringVariable        pho = (StringVariable)phArg.getVariable();
    NumericVariable       dim = null;
    IntVariable           sta = null;
    SeqVariable      end = null;
    NumericVariable       pht = null;
    String                pre;
    String                var;
    double                dOffset;
    String                fadVar;
    String                dDim;
    
    // dDim stays null when fDim is absent, and the test below checks fDim itself before asking
    // phaseTables about the name.
    dDim = null;
    if (fDim != null)
      dDim = ((StringVariable)fDim.getVariable()).stringValueAt(0);
    if ((fDim != null) && phaseTables.hasDim(dDim))
      {
	pre = phaseTables.getPhaseName(dDim);
	if ( symbols.containsKey(pre) )
	  dim = (NumericVariable)symbols.get(pre);
	else
          {
            Object []dtArgs = {pre, new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                sequenceErrorClass != null ? sequenceErrorClass
                             : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node,
                "VARNOTFOUND", dtArgs));
          }

	// Start and end come from the same dimension name as the phase variable; the start is cast to
	// IntVariable, the end kept as a plain SeqVariable.
	var = phaseTables.getStart(dDim);
	if ( symbols.containsKey(var) )
	  sta = (IntVariable)symbols.get(var);
	else
	  Logger.debug("setPhaseTable " + pho.stringValueAt(0) +
		       ": Dim var not found: " + var);

	var = phaseTables.getEnd(dDim);
	if ( symbols.containsKey(var) )
	  end = (SeqVariable)symbols.get(var);
	else
	  Logger.debug("setPhaseTable " + pho.stringValueAt(0) +
		       ": Dim var not found: " + var);
      }

    dOffset = 0.0;
    fadVar = null;
    // fadVar is read only when fad carries a string variable; otherwise it stays null when it is
    // passed to hasDim.
    if ((fad != null) && (fad.getVariable() instanceof StringVariable))
      fadVar = ((StringVariable)fad.getVariable()).stringValueAt(0);
    if ((fad != null) && phaseTables.hasDim(fadVar))
      {
	var = phaseTables.getStart(fadVar);
	if ( symbols.containsKey(var) )
	  {
	    IntVariable      dVar;

	    dVar = (IntVariable)symbols.get(var);
	    // A start variable from fad fills sta only if fDim gave none. A different one is only
	    // logged, and the fDim start is kept.
	    if ( sta == null )
	      sta = dVar;
	    else if ( !sta.equals(dVar) )
	      Logger.debug("setPhaseTable " + pho.stringValueAt(0) +
			   ": Dim and Fad dimensions are different");
	    // The zero base variable and phaseVar are stored on node itself, and node.baseVar is then
	    // handed to PhaseTableEval. Without this branch, node.baseVar keeps whatever the element
	    // already held.
	    node.baseVar = new DefaultIntVariable();
	    node.baseVar.setValue(new Integer(0), 0);
	    node.phaseVar = sta;
	    
	    dOffset = 180.0;
	  }
	else
	  {
	    Logger.debug("setPhaseTable " + pho.stringValueAt(0) +
			 ": Dim var not found: " + var);
	    Logger.debug("              FAD not implemented.");
	  }
      }
    
    // The table lookup happens whether or not dimensions were found. A missing name leaves pht
    // null for the evaluator.
    if ( symbols.containsKey(pho.stringValueAt(0)) )
      pht = (NumericVariable)symbols.get(pho.stringValueAt(0));
    else
      {
        Object []dtArgs = {pho.stringValueAt(0), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
            sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node,
            "VARNOTFOUND", dtArgs));
      }
    // snapshotLoops() is taken here, after all variables are resolved, so the evaluator receives
    // the loop state at this point of the walk.
    PhaseTableEval      assigner;
    assigner = new PhaseTableEval(node, pht, (NumericVariable)arg.getVariable(),
				  (NumericVariable)fArg.getVariable(),
				  (IntVariable)dArg.getVariable(),
				  dim, sta, end,
				  decVar, dOffset, node.baseVar,
				  snapshotLoops());
    assigner.applyAssignment();
    applyToEach(arg, assigner);
    applyToEach(fArg, assigner);
    if (fad != null)
      applyToEach(fad, assigner);
  }

  /**
   * Pads v so it has a value for every cell of its dimensions. The product of all dimension sizes
   * is computed, and if v holds fewer values, its last value is written at index product-1.
   * Example: dimensions 2 and 3 give 6, so a variable holding 4 values gets its fourth value
   * stored at index 5.
   */
  public void fixDimSize(SeqVariable v)
  {
    int      ii;
    int      dimSize = 1;

    // A variable without dimensions is left as is, since the product would stay at its starting
    // value of 1.
    if (v.getDimensionCount() > 0)
      {
	for ( ii = 0; ii < v.getDimensionCount(); ii++ )
	  {
	    dimSize = dimSize * v.getDimension(ii);
	  }
	// Only growth is handled; a variable holding more values than the product is not trimmed.
	if (dimSize > v.getValueCount())
	  v.setValue(v.getValue(v.getValueCount() - 1), dimSize - 1);
      }
  }

  /**
   * Same steps as bindVar. The visitors use it where the target variable already exists, such as
   * assignment targets, loop variables and AddDim targets.
   */
  public void collectVarRefs(Argument a, SeqVariable v)
  {
    collectVars(a, v);
    if ( a.hasVariables() )
      mergeDims(v, a.getVariables());
  }

  /**
   * Only the DRT is processed. setPayload comes first so any message describeElement logs is
   * attached to this node.
   */
  public void visitAcqOverflowEnableElement(AcqOverflowEnableElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * Processes two arguments as doubles and handles no DRT. A first argument without an expression
   * is skipped, but a complete variable in it returns before the second is looked at. The second
   * returns early when it has no expression.
   */
  public void visitAcquireElement(AcquireElement node)
  {
    console.setPayload(node);

    Argument arg1 = node.getArg(0);
    Argument arg2 = node.getArg(1);
    VariableAssigner assigner = null;
    // The first argument is optional: when it has no expression, assigner stays null and the
    // second argument is handled anyway.
    if (arg1.getExpression() != null)
    {
      if (checkRtVars(arg1))
        return;  // check complete finite and runtime variables

      if (arg1.getVariable() == null)
      {
        SeqVariable v = new DefaultDoubleVariable();
        bindVar(arg1, v);
        arg1.setValue(v);
      }

      assigner = new VariableAssigner(node, arg1.getVariable(),
                                      arg1.getExpression(), evalContext);
      assigner.applyAssignment();
      applyToEach(arg1, assigner);
    }

    if (arg2.getExpression() == null)
      return;

    if (checkRtVars(arg2))
      return;    // check complete finite and runtime variables

    if (arg2.getVariable() == null)
    {
      SeqVariable v = new DefaultDoubleVariable();
      bindVar(arg2, v);
      arg2.setValue(v);
    }

    assigner = new VariableAssigner(node, arg2.getVariable(),
                                    arg2.getExpression(), evalContext);
    assigner.applyAssignment();
    applyToEach(arg2, assigner);
  }

  /**
   * Adds a dimension. Argument 0 is the count, argument 2 gets an AddDimEval built from that
   * count, and argument 1's variable is the target filled from argument 3. A count with no values,
   * or whose first value is 0, stops before anything is built.
   */
  public void visitAddDimElement(AddDimElement node)
  {
    console.setPayload(node);
    // A wrong count was logged when the arguments were set, and none are stored.
    if (node.getArg(0) == null)
      throw new ProcessingException("AddDim: Incorrect num of arguments");

    Argument arg = null;
    VariableAssigner assigner = null;

    // The count variable is used as is, without checkRtVars or binding, and is later cast to
    // NumericVariable for AddDimEval.
    SeqVariable count = node.getArg(0).getVariable();
    if (count.getValueCount() == 0)
      return;

    if (count.intValueAt(0) == 0)
      return;

    // The AddDimEval is applied and registered before the target assignment below, so argument 2
    // is set up even if the target branch later throws.
    arg = node.getArg(2);
    SeqVariable var2 = arg.getVariable();
    assigner = new AddDimEval(node, var2, (NumericVariable)count);
    assigner.applyAssignment();
    applyToEach(arg, assigner);

    arg = node.getArg(1);
    Argument arg4 = node.getArg(3);

    var2 = arg.getVariable();

    // Linking the target to loop counters and argument 3's dimensions happens before any assigner
    // exists, so the assigner sees the merged dimensions.
    collectVarRefs(arg4, var2);

    // The target's type chooses the rules. For the type whose error names Boolean, argument 3 must
    // be a variable of that same type or an expression. The Integer branch takes any variable or
    // an expression. The last branch needs either a variable or an expression that is a Node. When
    // none of these is present, MISSINGARG is logged and ProcessingException stops the walk.
    if (var2.getType() == 3)
    {
      if (arg4.getVariable() != null && arg4.getVariable().getType() == 3)
        assigner = new VariableAssigner(node, var2, arg4.getVariable());
      else if (arg4.getExpression() != null)
        assigner = new VariableAssigner(node, var2, arg4.getExpression(), evalContext);
      else
      {
        Object [] dtArgs = {"AddDim", "Boolean", new Date()};
        MessageLog.addMessage(JpsgError.makeError(
            sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "MISSINGARG", dtArgs));
        throw new ProcessingException("AddDim");
      }
      assigner.applyAssignment();
      applyToEach(arg4, assigner);
    }
    else if (var2.getType() == 0)
    {
      if (arg4.getVariable() != null)
        assigner = new VariableAssigner(node, var2, arg4.getVariable());
      else if (arg4.getExpression() != null)
        assigner = new VariableAssigner(node, var2, arg4.getExpression(), evalContext);
      else
      {
        Object [] dtArgs = {"AddDim", "Integer", new Date()};
        MessageLog.addMessage(JpsgError.makeError(
            sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "MISSINGARG", dtArgs));
        throw new ProcessingException("AddDim");
      }
      assigner.applyAssignment();
      applyToEach(arg4, assigner);
    }
    else
    {
      // Unlike the branches above, a non-null expression is accepted here only if it is a Node;
      // any other kind counts as missing.
      if (arg4.getVariable() != null)
        assigner = new VariableAssigner(node, var2, arg4.getVariable());
      else if (arg4.getExpression() instanceof Node)
        assigner = new VariableAssigner(node, var2, arg4.getExpression(), evalContext);
      else
      {
        Object [] dtArgs = {"AddDim", "Double", new Date()};
        MessageLog.addMessage(JpsgError.makeError(
            sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "MISSINGARG", dtArgs));
        throw new ProcessingException("AddDim");
      }
      assigner.applyAssignment();
      applyToEach(arg4, assigner);
    }
  }

  /**
   * After the DRT, copies argument 0's flag variable into the channel's entry as its acquisition
   * flag. This happens only when argument 1 holds a variable whose first value is true and the
   * channel was registered by visitChannelElement. Otherwise the entry keeps its earlier flag,
   * which starts as a true variable.
   */
  public void visitAmpBlankElement(AmpBlankElement node)
  {
    console.setPayload(node);
    describeElement(node);

    ChannelEntry          entry;
    Argument              acqB;
    Argument              rfon;
    BooleanVariable       bv;

    entry = findChannel(node.getVChannel());

    rfon = node.getArg(1);
    bv = null;
    if (rfon != null)
      bv = (BooleanVariable) rfon.getVariable();
    // The test reads only value 0 of argument 1, so a multi-valued argument counts as on when its
    // first value is true.
    if ((bv != null) && (bv.booleanValueAt(0)))
      {
	acqB = node.getArg(0);
	if ((acqB != null) && (entry != null))
	  entry.setAcqFlag((BooleanVariable) acqB.getVariable());
      }
  }

  /**
   * Returns the acquisition flag variable of the node's channel instead of storing anything, or
   * null when no registered channel matches.
   */
  public Object visitAmpBlankFlagElement(AmpBlankFlagElement node)
  {
    console.setPayload(node);

    ChannelEntry entry;

    // A node without a virtual channel takes vChannel, the channel of the last element passed
    // through describeElement, and keeps it on the node for later passes.
    if ((node.getVChannel() == null) && (vChannel != null))
      node.setVChannel(vChannel);
    
    entry = findChannel(node.getVChannel());

    if (entry != null)
      return(entry.getAcqFlag());
    else
      return(null);
  }

  /**
   * Visits the children with the array's counter pushed onto scratch, so variables bound inside
   * the body list it as a child. The slot is cleared and the depth restored afterwards, leaving
   * scratch as it was before the array.
   */
  public void visitArrayElement(ArrayElement node)
  {
    console.setPayload(node);

    if ( node.hasChildren() )
      {
        SeqVariable v;
        // The count comes from the number of values in the first variable. An array without
        // variables, or without children, keeps its existing count.
        if (node.getVarCount() > 0)
          {
            v = node.getVar(0);
            node.setCount(v.getValueCount());
          }
	// The pre-increment makes counter index the new slot, which collectVars reads as the innermost
	// loop.
	scratch[++counter] = node.getCounter();
	for ( Enumeration e = node.getChildren(); e.hasMoreElements(); )
	  ((SequenceElement) e.nextElement()).accept(this);
	scratch[counter] = null;
	counter--;
      }
  }

  /**
   * Assigns the argument to node.target, with one branch per target type: the branch whose
   * messages name Boolean, the one naming Integer, and a last branch for every other type. For the
   * first two, a complete target only gets a first value if it has none, and no assigner is
   * attached. Otherwise the target is linked to loop counters, connected to every open condition,
   * and given an assigner. A missing source logs MISSINGARG and throws ProcessingException.
   */
  public void visitAssignElement(AssignElement node)
  {
    console.setPayload(node);

    Argument asgn = node.getArg(0);
    SeqVariable v;

    if (node.target.getType() == 3)
    {
      v = null;
      // A complete target returns at the end of this block, so the linking and assigner steps
      // below run only for non-complete targets.
      if (node.target.isComplete())
      {
        v = asgn.getVariable();
        if (v != null)
        {
          if (v.getType() == 3)
          {
            // A value already in the target wins. A source value is copied only into an empty
            // target, and an empty source leaves true as the default.
            if (v.hasValues() && !node.target.hasValues())
              node.target.setValue(v.getValue(0), 0);
            else if (!node.target.hasValues())
              node.target.setValue(new Boolean(true), 0);
          }
          else
          {
            Object[] dtArgs = {"AssignElement", new Integer(0),
                "assignment",
                new Integer(v.getType()), new Integer(node.target.getType()),
                new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "WRNGARGTYPE", dtArgs));
          }
        }
        else
        {
          if (asgn.getExpression() != null)
          {
            // checkVarArgs returns false when none of the expression's variables is complete. That
            // is reported as RTVARTRUNC with an empty name list, while a mixed list has already
            // been reported inside checkVarArgs.
            if (!checkVarArgs(asgn.getVariables(), asgn))
            {
              Object[] dtArgs = {"", asgn.getExpressionText(), new Date()};
              MessageLog.addMessage(JpsgError.makeWarning(
                  sequenceWarningClass != null ? sequenceWarningClass
                         : (sequenceWarningClass = loadClass("belvitor.SequenceElementWarning")), node, "RTVARTRUNC", dtArgs));
            }
            if (!node.target.hasValues())
              node.target.setValue(new Boolean(true), 0);
          }
          else
          {
            Object [] dtArgs = {"AssignElement", "Boolean", new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "MISSINGARG", dtArgs));
            throw new ProcessingException("Assign: Invalid stmt.");
          }
        }
        return;
      }

      // Linking comes before connecting and assigning, so the target already carries loop children
      // and dimensions when its assigner is built.
      collectVarRefs(asgn, node.target);
      // Each BooleanVariable on loopStack up to loopDepth is connected to the target. These are
      // the conditions visitIfElement pushed with pushLoop, so an assignment inside nested if
      // bodies is tied to each enclosing condition.
      if (hasLoops())
      {
	for ( int ii = 0; ii <= loopDepth; ii++ )
	  {
	    BooleanVariable b = (BooleanVariable)loopStack[ii];
	    node.target.connect(b);
	  }
      }

      VariableAssigner assigner = null;
      // A source variable of the same boolean type is copied directly. An expression is evaluated
      // instead, after checking that it reads no complete variable.
      if (asgn.getVariable() != null && asgn.getVariable().getType() == 3)
        assigner = new VariableAssigner(node, node.target,
                                        asgn.getVariable());
      else if (asgn.getExpression() != null)
      {
        if (checkRtVars(asgn))
          return;  // check complete finite and runtime variables

        assigner = new VariableAssigner(node, node.target,
                                        asgn.getExpression(), evalContext);
      }
      else
      {
        Object [] dtArgs = {"AssignElement", "Boolean", new Date()};
        MessageLog.addMessage(JpsgError.makeError(
            sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "MISSINGARG", dtArgs));
        throw new ProcessingException("Assign: Invalid stmt.");
      }

      assigner.applyAssignment();
      applyToEach(asgn, assigner);
    }
    else if (node.target.getType() == 0)
    {
      v = null;
      if (node.target.isComplete())
      {
        v = asgn.getVariable();
        if (v != null)
        {
          if ((v.getType() == 0) ||
              (v.getType() == 1))
          {
            if (v.hasValues() && !node.target.hasValues())
              node.target.setValue(v.getValue(0), 0);
            else if (!node.target.hasValues())
              node.target.setValue(new Integer(0), 0);
          }
          else
          {
	    Object[] dtArgs = {"AssignElement", new Integer(0),
                "assignment",
		new Integer(v.getType()), new Integer(node.target.getType()),
		new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "WRNGARGTYPE", dtArgs));
          }
        }
        else
        {
          if (asgn.getExpression() != null)
          {
            if (!checkVarArgs(asgn.getVariables(), asgn))
            {
              Object[] dtArgs = {"", asgn.getExpressionText(), new Date()};
              MessageLog.addMessage(JpsgError.makeWarning(
                  sequenceWarningClass != null ? sequenceWarningClass
                         : (sequenceWarningClass = loadClass("belvitor.SequenceElementWarning")),  node, "RTVARTRUNC", dtArgs));
            }
            if (!node.target.hasValues())
              node.target.setValue(new Integer(0), 0);
          }
          else {
            Object [] dtArgs = {"AssignElement", "Integer", new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "MISSINGARG", dtArgs));
            throw new ProcessingException("Assign: Invalid stmt.");
          }
        }
        return;
      }

      collectVarRefs(asgn, node.target);
      if (hasLoops())
      {
	for (int ii = 0; ii <= loopDepth; ii++ )
	  {
	    BooleanVariable b = (BooleanVariable)loopStack[ii];
	    node.target.connect(b);
	  }
      }

      VariableAssigner assigner = null;
      // Unlike the boolean branch, any source variable is accepted here, whatever its type.
      if (asgn.getVariable() != null)
        assigner = new VariableAssigner(node, node.target,
                                        asgn.getVariable());
      else if (asgn.getExpression() != null)
      {
        if (checkRtVars(asgn))
          return;  // check complete finite and runtime variables

        assigner = new VariableAssigner(node, node.target,
                                        asgn.getExpression(), evalContext);
      }
      else
      {
        Object [] dtArgs = {"Assignment", "Integer", new Date()};
        MessageLog.addMessage(JpsgError.makeError(
            sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "MISSINGARG", dtArgs));
        throw new ProcessingException("Assign: Invalid stmt.");
      }

      assigner.applyAssignment();
      applyToEach(asgn, assigner);
    }
    else
    {
      // No complete-target shortcut exists for this branch; every such assignment goes through
      // linking and an assigner.
      v = null;
      collectVarRefs(asgn, node.target);
      if (hasLoops())
      {
	for (int ii = 0; ii <= loopDepth; ii++ )
	  {
	    BooleanVariable b = (BooleanVariable)loopStack[ii];
	    node.target.connect(b);
	  }
      }

      VariableAssigner assigner = null;
      if (asgn.getVariable() != null)
        assigner = new VariableAssigner(node, node.target,
                                        asgn.getVariable());
      else if (asgn.getExpression() instanceof Node)
      {
        if (checkRtVars(asgn))
          return;  // check complete finite and runtime variables

        assigner = new VariableAssigner(node, node.target,
                                        asgn.getExpression(), evalContext);
      }
      else
      {
        Object [] dtArgs = {"Assignment", "Double", new Date()};
        MessageLog.addMessage(JpsgError.makeError(
            sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "MISSINGARG", dtArgs));
        throw new ProcessingException("Assign: Invalid stmt.");
      }

      assigner.applyAssignment();
      applyToEach(asgn, assigner);
      // Only this branch marks the target active, and only after its assigner has been applied.
      node.target.setActive(true);
    }
  }

  /**
   * Auto-gain, auto-lock and auto-shim elements record nothing: no payload, DRT or argument is
   * touched.
   */
  public void visitAutoGainElement(AutoGainElement node)
  {
  }

  public void visitAutoLockElement(AutoLockElement node)
  {
  }

  public void visitAutoShimElement(AutoShimElement node)
  {
  }

  /**
   * After the DRT, handles three double-valued arguments in order with the usual pattern. A
   * complete variable in any of them ends the visit, so later arguments get no variable or
   * assigner.
   */
  public void visitBkgdHwShimElement(BkgdHwShimElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg1 = node.getArg(0);
    Argument arg2 = node.getArg(1);
    Argument arg3 = node.getArg(2);

    if ( arg1.getExpression() != null )
      {
        if ( checkRtVars(arg1) )
          return;  // check complete finite and runtime variables

        if ( arg1.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
            bindVar(arg1, v);
            arg1.setValue(v);
          }
        assigner = new VariableAssigner(node, arg1.getVariable(),
                                        arg1.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg1, assigner);
      }

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(),
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }

    if ( arg3.getExpression() != null )
      {
        if ( checkRtVars(arg3) )
          return;  // check complete finite and runtime variables

        if ( arg3.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg3, v);
            arg3.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg3.getVariable(),
                                        arg3.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg3, assigner);
      }
  }

  /**
   * Resolves the node's virtual channel to a channel number. For channels whose type is RF in any
   * letter case, it registers a ChannelEntry with the console's amplifier channel and no variable.
   * Other channels are mapped but not recorded, so findChannel never returns them. No payload is
   * set for this element.
   */
  public void visitChannelElement(ChannelElement node)
  {
    ChannelEntry                  entry;
    AmpChannel                    amp;

    if ( node.getVChannel() != null )
      node.setChannel(channelMap.mapChannel(node.getVChannel()));
    // Only RF channels are kept; a "rf" or "Rf" type matches as well because the comparison
    // ignores case.
    if ( node.getChannelType().equalsIgnoreCase("RF"))
      {
	amp = console.getChannel(node.channel.intValue());
	entry = new ChannelEntry(this, node.getVChannel(), node.getLabel(),
				 node.getChannelType(), null, amp);
	rfChannels.add(entry);
      }
  }

  /**
   * Only the DRT is processed.
   */
  public void visitClearDataElement(ClearDataElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * Returns the channel variable of the transmitter channel; getChannel must yield a
   * TransmitterChannel for this channel number.
   */
  public Object visitCurXmtrOffsetFreqElement(CurXmtrOffsetFreqElement node)
  {
    console.setPayload(node);
  
    TransmitterChannel   c;
    
    // Mapping first updates node.channel from the virtual name, so the console lookup below uses
    // the mapped number.
    if ( node.getVChannel() != null )
      node.setChannel(channelMap.mapChannel(node.getVChannel()));
    
    c = (TransmitterChannel)console.getChannel(node.channel.intValue());
    c.getChannelVar();
    
    return(c.getChannelVar());
  }

  /**
   * A single-argument element whose argument is bound to a boolean variable, unlike the
   * double-valued neighbours. A complete variable stops the visit after the DRT is already done.
   */
  public void visitDecElement(DecElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg2 = node.getArg(0);

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultBooleanVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(),
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }
  }

  /**
   * Same single-argument shape, with a double variable created when the argument has none.
   */
  public void visitDecModFreqElement(DecModFreqElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg2 = node.getArg(0);

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(),
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }
  }

  /**
   * Same shape, but the created variable is a string variable.
   */
  public void visitDecModModeElement(DecModModeElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg2 = node.getArg(0);

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultStringVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(),
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }
  }

  /**
   * Three arguments: the first becomes a string variable, the second and the optional third double
   * variables. The first two must be present; a missing third ends the visit after the second is
   * set up.
   */
  public void visitDecSelectElement(DecSelectElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg0 = node.getArg(0);
    Argument arg1 = node.getArg(1);
    Argument arg2 = node.getArg(2);

    if (arg0.getExpression() != null)
      {
        if ( checkRtVars(arg0) )
          return;  // check complete finite and runtime variables

        if ( arg0.getVariable() == null )
	  {
	    SeqVariable v = new DefaultStringVariable();
	    bindVar(arg0, v);
            arg0.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg0.getVariable(),
                                        arg0.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg0, assigner);
      }
    
    if (arg1.getExpression() != null)
      {
        if ( checkRtVars(arg1) )
          return;  // check complete finite and runtime variables

        if ( arg1.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg1, v);
            arg1.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg1.getVariable(),
                                        arg1.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg1, assigner);
      }

    // Only the third argument is optional; the first two are dereferenced without a null test.
    if (arg2 == null)
      return;

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(),
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }
  }

  /**
   * Uses processDelayedElement instead of describeElement, so a conditional DRT can be deferred
   * and vChannel is left unchanged.
   */
  public void visitDelayElement(DelayElement node)
  {
    console.setPayload(node);
    processDelayedElement(node);
  }

  /**
   * Binds every argument that has an expression to a double variable. It then registers a new
   * double variable in symbols, stores its name as argument 10, and stores an index variable as
   * argument 11. setPhaseTable runs with argument 10 as table name, 8 as value, 11 as index and 9
   * as the second numeric argument, against a new PhaseTableElement rather than this node. Without
   * argument 8 the visit stops after the name is stored.
   */
  public void visitDpsAcquireElement(DpsAcquireElement node)
  {
    console.setPayload(node);
    VariableAssigner          assigner;
    
    for ( int ii = 0; ii < node.nArgs(); ii++ )
      {
	Argument arg = node.getArg(ii);
	if (arg != null)
	  {
	    Expression expr = arg.getExpression();
	    if (expr != null)
	      {
                if ( checkRtVars(arg) )
                  return;  // check complete finite and runtime variables

                if ( arg.getVariable() == null )
                  {
                    SeqVariable v = new DefaultDoubleVariable();
                    bindVar(arg, v);
                    arg.setValue(v);
                  }
                assigner = new VariableAssigner(node, arg.getVariable(),
                                                expr, evalContext);
                assigner.applyAssignment();
                applyToEach(arg, assigner);
	      }
	  }
      }

    // Registering the new variable under its own name is what lets setPhaseTable's symbols lookup
    // of the name stored in argument 10 succeed instead of logging VARNOTFOUND.
    SeqVariable v = new DefaultDoubleVariable();
    symbols.put(v.getName(), v);
    node.setArg("name", new Argument("name", new String(v.getName())), 10);
    Argument arg10 = node.getArg(10);
    Argument arg8 = node.getArg(8);
    if (arg8 == null)
      return;
    
    // The index is the first child of argument 8's variable, normally a loop counter added by
    // collectVars. A fresh int variable named __tmpIndex is used when there is none.
    SeqVariable var = (SeqVariable)arg8.getVariable().getChild(0);
    if (var == null)
      var = new DefaultIntVariable("__tmpIndex");
    node.setArg("index", new Argument("index", var), 11);
    setPhaseTable(arg10, arg8, node.getArg(11),
                  node.getArg(9), null,null,null,
		  new PhaseTableElement());
  }

  /**
   * Only the per-argument pass runs: each non-null argument with an expression gets a double
   * variable and assigner. No DRT or phase table is set up.
   */
  public void visitDpsGradPulseElement(DpsGradPulseElement node)
  {
    console.setPayload(node);
    VariableAssigner          assigner;
    
    for ( int ii = 0; ii < node.nArgs(); ii++ )
      {
	Argument arg = node.getArg(ii);
	if (arg != null)
	  {
	    Expression expr = arg.getExpression();
	    if (expr != null)
	      {
                if ( checkRtVars(arg) )
                  return;  // check complete finite and runtime variables

                if ( arg.getVariable() == null )
                  {
                    SeqVariable v = new DefaultDoubleVariable();
                    bindVar(arg, v);
                    arg.setValue(v);
                  }
                assigner = new VariableAssigner(node, arg.getVariable(),
                                                expr, evalContext);
                assigner.applyAssignment();
                applyToEach(arg, assigner);
	      }
	  }
      }
  }

  /**
   * Like visitDpsAcquireElement with other slots. The generated name goes to argument 9 and the
   * index to 3. setPhaseTable gets 2 as value, 5 as the second numeric argument and 4 as the
   * dimension argument, so a dimension name can pull in phase, start and end variables.
   */
  public void visitDpsPulseElement(DpsPulseElement node)
  {
    console.setPayload(node);
    VariableAssigner          assigner;
    
    for ( int ii = 0; ii < node.nArgs(); ii++ )
      {
	Argument arg = node.getArg(ii);
	if (arg != null)
	  {
	    Expression expr = arg.getExpression();
	    if (expr != null)
	      {
                if ( checkRtVars(arg) )
                  return;  // check complete finite and runtime variables

                if ( arg.getVariable() == null )
                  {
                    SeqVariable v = new DefaultDoubleVariable();
                    bindVar(arg, v);
                    arg.setValue(v);
                  }
                assigner = new VariableAssigner(node, arg.getVariable(),
                                                expr, evalContext);
                assigner.applyAssignment();
                applyToEach(arg, assigner);
	      }
	  }
      }
    
    SeqVariable v = new DefaultDoubleVariable();
    symbols.put(v.getName(), v);
    node.setArg("name", new Argument("name", new String(v.getName())), 9);
    Argument arg9 = node.getArg(9);
    Argument arg2 = node.getArg(2);
    if (arg2 == null)
      return;

    // As in the acquire element, the index falls back to a new __tmpIndex int variable when
    // argument 2's variable has no first child.
    SeqVariable var = (SeqVariable)arg2.getVariable().getChild(0);
    if (var == null)
      var = new DefaultIntVariable("__tmpIndex");
    node.setArg("index", new Argument("index", var), 3);
    setPhaseTable(arg9, arg2, node.getArg(3),
                  node.getArg(5),
                  node.getArg(4),
		  null,null,new PhaseTableElement());
  }

  /**
   * Same as visitDpsPulseElement, except that the generated name is stored as argument 10.
   */
  public void visitDpsShapedPulseElement(DpsShapedPulseElement node)
  {
    console.setPayload(node);
    VariableAssigner          assigner;

    for ( int ii = 0; ii < node.nArgs(); ii++ )
      {
	Argument arg = node.getArg(ii);
	if (arg != null)
	  {
	    Expression expr = arg.getExpression();
	    if (expr != null)
	      {
                if ( checkRtVars(arg) )
                  return;  // check complete finite and runtime variables

                if ( arg.getVariable() == null )
                  {
                    SeqVariable v = new DefaultDoubleVariable();
                    bindVar(arg, v);
                    arg.setValue(v);
                  }
                assigner = new VariableAssigner(node, arg.getVariable(),
                                                expr, evalContext);
                assigner.applyAssignment();
                applyToEach(arg, assigner);
	      }
	  } 
      }
    
    SeqVariable v = new DefaultDoubleVariable();
    symbols.put(v.getName(), v);
    node.setArg("name", new Argument("name", new String(v.getName())), 10);
    Argument arg10 = node.getArg(10);
    Argument arg2 = node.getArg(2);
    if (arg2 == null)
      return;
    
    SeqVariable var = (SeqVariable)arg2.getVariable().getChild(0);
    if (var == null)
      var = new DefaultIntVariable("__tmpIndex");
    node.setArg("index", new Argument("index", var), 3);
    setPhaseTable(arg10, arg2, node.getArg(3),
                  node.getArg(5), node.getArg(4), null, null,
                  new PhaseTableElement());
  }

  /**
   * Visits the children in order. visitIfElement calls it with the condition's state set to 0 and
   * the condition still on the loop stack, so assignments here are connected to it.
   */
  public void visitElseElement(ElseElement node)
  {
    console.setPayload(node);
    Enumeration children;
    
    if ( node.hasChildren() )
      {
	for ( children = node.getChildren(); children.hasMoreElements(); )
	  {
	    ((SequenceElement)children.nextElement()).accept(this);
	  }
      }
  }

  /**
   * Only the DRT is processed.
   */
  public void visitEndScanElement(EndScanElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * Builds an ExecElement2 from argument 0's variable, argument 1 as a string variable, and the
   * rest as a vector, after giving each argument with an expression a string variable and an
   * assigner. Unlike most visitors it makes no checkRtVars call. The ExecElement2 is then
   * registered with the variables read by every argument.
   */
  public void visitExecElement(ExecElement node)
  {
    console.setPayload(node);

    // Inside loops, a classifySequence result of 2 skips the element entirely, so nothing is bound
    // or registered for it.
    if ( hasLoops() )
      if ( classifySequence() == 2 )
	return;

    ExecElement2 exec = null;
    VariableAssigner assigner;
    
    StringVariable arg      = null;
    SeqVariable cvar;
    Vector args;
    Argument argument;

    cvar = null;
    Argument progArg = node.getArg(0);
    if (progArg != null)
      cvar = progArg.getVariable();
    args = new Vector(node.nArgs());

    // Starts at 1 because argument 0 was taken as cvar. With only one argument, arg stays null and
    // args is empty.
    for ( int kk = 1; kk < node.nArgs(); kk++ )
      {
	argument  = node.getArg(kk);
        if (argument.getExpression() != null)
	  {
	    if (argument.getVariable() == null)
	      {
		SeqVariable v = new DefaultStringVariable();
		bindVar(argument, v);
		argument.setValue(v);
	      }
	    assigner = new VariableAssigner(node, argument.getVariable(),
					    argument.getExpression(),
					    evalContext);
	    assigner.applyAssignment();
	    applyToEach(argument, assigner);
	  }

        // Argument 1 becomes the string argument and each later one is appended in order, so args
        // index 0 holds argument 2.
        if (kk == 1)
	  arg = (StringVariable)argument.getVariable();
        else
	  args.addElement(argument.getVariable());
      }
    // The ExecElement2 is built and applied only after all per-argument assigners, so it sees
    // every argument's variable already bound.
    exec = new ExecElement2(node, cvar, arg, args);
    exec.applyAssignment();
    if (progArg != null)
      applyToEach(progArg, exec);
    for ( int kk = 1; kk < node.nArgs(); kk++ )
      {
	argument = node.getArg(kk);
	applyToEach(argument, exec);
      }
  }

  /**
   * After the DRT, binds argument 0 as a double and evaluates it.
   */
  public void visitExtGateElement(ExtGateElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Same single double-argument handling as the gate element, after the DRT.
   */
  public void visitFilterElement(FilterElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
            bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Sets up a loop. Argument 0 initialises the loop variable, argument 1 becomes the boolean
   * condition, and argument 2 is the step expression; each is linked to both the loop variable and
   * the step value before use. After the body, a parent argument is evaluated with the loop's end
   * and step variables.
   */
  public void visitForElement(ForElement node)
  {
    console.setPayload(node);
    VariableAssigner	 assigner = null;
    ForEvalElement	 forEval;

    Argument            arg1 = node.getArg(0);
    Argument            arg2 = node.getArg(1);
    Argument            arg3 = node.getArg(2);

    // Argument 0's variables are linked to both the loop variable and the step value, so both
    // inherit the open loop counters and dimensions.
    collectVarRefs(arg1, node.getLoopVar());
    collectVarRefs(arg1, node.getStepValue());
    assigner = null;
    if (arg1.getVariable() != null)
      assigner = new VariableAssigner(node, node.getLoopVar(),
                                      arg1.getVariable());
    else if (arg1.getExpression() != null)
      assigner = new VariableAssigner(node, node.getLoopVar(),
                                      arg1.getExpression(), evalContext);
    assigner.applyAssignment();
    applyToEach(arg1, assigner);
    
    collectVarRefs(arg2, node.getLoopVar());
    collectVarRefs(arg2, node.getStepValue());
    collectVarRefs(arg3, node.getLoopVar());
    collectVarRefs(arg3, node.getStepValue());

    // The condition argument always ends up with a variable, linked to loop counters first, so
    // ForEvalElement receives a non-null condition variable.
    if (arg2.getVariable() == null)
      {
	SeqVariable v = new DefaultBooleanVariable();
	bindVar(arg2, v);
        arg2.setValue(v);
      }
    // The two constructors differ only in taking argument 0's variable or its expression as the
    // start; the variable is preferred when both exist.
    forEval = null;
    if (arg1.getVariable() != null)
      forEval = new ForEvalElement(node, node.getLoopVar(), node.getItems(),
				   arg1.getVariable(),
				   arg2.getVariable(), arg2.getExpression(),
				   arg3.getExpression(), evalContext,
				   node.getEndValue(), node.getStepValue());
    else
      forEval = new ForEvalElement(node, node.getLoopVar(), node.getItems(),
				   arg1.getExpression(),
				   arg2.getVariable(), arg2.getExpression(),
				   arg3.getExpression(), evalContext,
				   node.getEndValue(), node.getStepValue());
    forEval.applyAssignment();
    applyToEach(arg2, forEval);
    applyToEach(arg3, forEval);

    if ( node.hasChildren() )
      {
        // The loop count is the number of values the end value holds after ForEvalElement has run,
        // so it reflects the evaluation above.
        if (node.getEndValue() != null)
          node.setLoopCount(node.getEndValue().getValueCount());
	// The end value, not the loop variable, is the counter pushed for the body, so variables bound
	// inside become children of the end value.
	scratch[++counter] = node.getEndValue();
	for (Enumeration children = node.getChildren(); children.hasMoreElements(); )
	  ((SequenceElement)children.nextElement()).accept(this);
	scratch[counter] = null;
	counter--;
      }

    // Runs after the body so the parent argument's assigner sees the loop's final end and step
    // variables.
    if (node.getParentArg() != null)
      {
	Argument up = node.getParentArg();
	evaluateVar(node, up, node.getEndValue(), node.getStepValue());
	// Only the innermost deferred element is checked. It is reprocessed only if its DRT mentions
	// the parent argument's name, and this loop is then recorded among its dependents.
	if ( ifDepth >= 0 )
	  {
	    DelayElement d;
	    d = (DelayElement)ifStack[ifDepth];
	    if ( ((Argument)d.getDRT()).containsVariable(up.getName()) )
	      {
		popIf();
		processDelayedElement(d);
		if ( d.dependents == null )
		  d.dependents = new Vector(1);
		d.dependents.addElement(node);
	      }
	  }
      }
  }

  /**
   * After the DRT, binds argument 0 as a double.
   */
  public void visitFrequencyElement(FrequencyElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Here a missing expression returns at once; the result is the same as skipping the block in the
   * other single-argument visitors.
   */
  public void visitGainElement(GainElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;
    Argument arg = node.getArg(0);
    // An argument without an expression is left unbound, so elements with a literal or no value
    // need no variable here.
    if (arg.getExpression() == null)
      return;
    
    if (checkRtVars(arg))
      return;	// check complete finite and runtime variables

    if (arg.getVariable() == null)
      {
	SeqVariable v = new DefaultDoubleVariable();
	bindVar(arg, v);
	arg.setValue(v);
      }
    
    assigner = new VariableAssigner(node, arg.getVariable(),
				    arg.getExpression(), evalContext);
    assigner.applyAssignment();
    applyToEach(arg, assigner);
  }

  /**
   * Only the DRT is processed.
   */
  public void visitGradEnableElement(GradEnableElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * After the DRT, only argument 1 is bound, as a double; argument 0 is not touched here.
   */
  public void visitGradientElement(GradientElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    Argument arg = node.getArg(1);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * After the DRT, argument 0 is bound to a boolean variable, like the transmitter and lock
   * elements.
   */
  public void visitHomospoilElement(HomospoilElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultBooleanVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Chooses between a fixed and an evaluated condition with checkVarArgs. If any variable in the
   * condition is complete, an unbound expression gets a complete boolean variable fixed at true
   * and no assigner. Otherwise the condition is bound and evaluated like other arguments. The
   * condition is pushed with pushLoop around both branches so assignments inside connect to it;
   * afterwards a deferred delay that reads the parent argument is reprocessed, as in
   * visitForElement.
   */
  public void visitIfElement(IfElement node)
  {
    boolean            complete;
    boolean            realtime;
    Argument           arg;
    VariableAssigner   assigner;
    Enumeration        children;

    complete = true;
    realtime = true;
    console.setPayload(node);
    arg = node.getArg(0);
    // A true result means the condition mixes in or consists of complete variables; an
    // already-bound variable is then kept as is.
    if (checkVarArgs(arg.getVariables(), arg))
      {
	if ((arg.getExpression() != null) && (arg.getVariable() == null))
	  {
	    SeqVariable v = new DefaultBooleanVariable();
	    // Fixed at true and marked complete, so the condition counts as fixed and both branches
	    // below are still walked.
	    v.setValue(new Boolean(true), 0);
	    v.setComplete(true);
	    arg.setValue(v);
	  }
      }
    else
      {
	if ( arg.getExpression() != null )
	  {
	    if ( arg.getVariable() == null )
	      {
		SeqVariable v = new DefaultBooleanVariable();
		bindVar(arg, v);
		arg.setValue(v);
	      }
	    assigner = new VariableAssigner(node, arg.getVariable(),
                                            arg.getExpression(), evalContext);
	    assigner.applyAssignment();
	    applyToEach(arg, assigner);
	  }
      }
    
    // Type 3 is the type these visitors create with DefaultBooleanVariable and cast to
    // BooleanVariable below. Any other type is reported through argError and returns before
    // pushLoop, so no popLoop is owed.
    if ( arg.getVariable().getType() != 3 )
      {
	node.argError("conditional", arg, 3);
	return;
      }
    // Pushed before the branches so assignments inside either branch connect to this condition;
    // popLoop below balances it.
    pushLoop(arg.getVariable());
    
    if ( complete )
      {
	if ( realtime  )
	  {
	    // visit the true branch, then the else branch, with the condition flag set accordingly
	    if ( node.hasChildren() )
	      {
		BooleanVariable b = (BooleanVariable)arg.getVariable();
		// state is 1 while the true branch is visited, 0 while the else branch is visited, and
		// reset to -1 after each.
		b.state = 1;
		for ( children = node.getChildren(); children.hasMoreElements(); )
		  ((SequenceElement)children.nextElement()).accept(this);
		b.state = -1;
	      }
	    // The else branch is visited even when the if itself has no children.
	    if (node.elseElement != null)
	      {
		BooleanVariable b = (BooleanVariable)arg.getVariable();
		b.state = 0;
		node.elseElement.accept(this);
		b.state = -1;
	      }
	  }
      }

    // Popped before the deferred-delay check, so the delay is reprocessed with this condition no
    // longer open.
    popLoop();

    // Mirrors visitForElement: the innermost deferred delay is reprocessed only if its DRT names
    // this element's parent argument, and this if is then recorded as a dependent.
    if ((ifDepth >= 0) && (node.getParentArg() != null))
      {
	DelayElement d;
	d = (DelayElement)ifStack[ifDepth];
	arg = node.getParentArg();
	if ( ((Argument)d.getDRT()).containsVariable(arg.getName()) )
	  {
	    popIf();
	    processDelayedElement(d);
	    if ( d.dependents == null )
	      d.dependents = new Vector(1);
	    d.dependents.addElement(node);
	  }
      }
  }

  /**
   * Only the DRT is processed.
   */
  public void visitInitScanElement(InitScanElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  // List
  public void visitListElement(ListElement node)
  {
    Enumeration elements;
    
    // The accept call sits in the loop's update clause, so each child is visited in order. No
    // payload is set for the list itself.
    if (node.hasChildren())
      for (elements = node.getChildren();
           elements.hasMoreElements();
           ((SequenceElement)elements.nextElement()).accept(this)
           );
  }

  /**
   * No DRT. Argument 0 is bound to a string variable when it has an expression.
   */
  public void visitLockCheckElement(LockCheckElement node)
  {
    console.setPayload(node);
    
    VariableAssigner assigner = null;
    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
	  {
	    SeqVariable v = new DefaultStringVariable();
     	    bindVar(arg, v);
            arg.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * After the DRT, argument 0 is bound to a boolean variable; a missing expression returns at
   * once.
   */
  public void visitLockElement(LockElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;
    
    Argument arg = node.getArg(0);
    
    if (arg.getExpression() == null)
      return;
    if (checkRtVars(arg))
      return;	// check complete finite and runtime variables

    if (arg.getVariable() == null)
      {
	SeqVariable v = new DefaultBooleanVariable();
	bindVar(arg, v);
	arg.setValue(v);
      }

    assigner = new VariableAssigner(node, arg.getVariable(), 
				    arg.getExpression(), evalContext);
    assigner.applyAssignment();
    applyToEach(arg, assigner);
  }

  /**
   * Only the DRT is processed.
   */
  public void visitLockTcElement(LockTcElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * After the DRT, arguments 0 to 2 are bound as doubles. Null arguments and ones without an
   * expression are skipped rather than ending the visit.
   */
  public void visitOblGradAngleElement(OblGradAngleElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;
    
    for ( int ii = 0; ii <= 2; ii++ )
      {
        Argument arg = node.getArg(ii);
	if ( (arg != null) && (arg.getExpression() != null) )
          {
            if ( checkRtVars(arg) )
              return;  // check complete finite and runtime variables

            if ( arg.getVariable() == null )
              {
                SeqVariable v = new DefaultDoubleVariable();
                bindVar(arg, v);
                arg.setValue(v);
              }
            assigner = new VariableAssigner(node, arg.getVariable(), 
                                            arg.getExpression(), evalContext);
            assigner.applyAssignment();
            applyToEach(arg, assigner);
	  }
      }
  }

  /**
   * Two passes. The first covers getArg indices 1 up to nArgs, the second argAt slots 0 to 2 when
   * argCount is positive. Each usable argument gets a double variable and an assigner, and a
   * complete variable in any of them ends the visit.
   */
  public void visitOblGradientElement(OblGradientElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    for ( int ii = 1; ii <= node.nArgs(); ii++ )
      {
	Argument arg = node.getArg(ii);
	if ( (arg != null) && (arg.getExpression() != null) )
	  {
	    if ( checkRtVars(arg) )
	      return;  // check complete finite and runtime variables

	    if ( arg.getVariable() == null )
	      {
		SeqVariable v = new DefaultDoubleVariable();
		bindVar(arg, v);
		arg.setValue(v);
	      }
	    assigner = new VariableAssigner(node, arg.getVariable(), 
					    arg.getExpression(), evalContext);
	    assigner.applyAssignment();
	    applyToEach(arg, assigner);
	  }
      }

    // The second pass reads through argAt and argCount rather than getArg and nArgs, so it covers
    // a separate set of arguments.
    if (node.argCount() > 0)
      {
        for ( int ii = 0; ii <= 2; ii++ )
          {
            Argument arg = node.argAt(ii);
            if ( (arg != null) && (arg.getExpression() != null) )
              {
                if ( checkRtVars(arg) )
                  return;  // check complete finite and runtime variables

                if ( arg.getVariable() == null )
                  {
                    SeqVariable v = new DefaultDoubleVariable();
                    bindVar(arg, v);
                    arg.setValue(v);
                  }
                assigner = new VariableAssigner(node, arg.getVariable(), 
                                                arg.getExpression(), evalContext);
                assigner.applyAssignment();
                applyToEach(arg, assigner);
              }
          }
      }
  }
  
  /**
   * After the DRT, binds argument 0 as a double and hands its variable to the transmitter channel
   * with setChannelVar. visitCurXmtrOffsetFreqElement later returns that variable. A missing
   * channel skips the hand-off, and a complete variable in the expression returns before it.
   */
  public void visitOffsetFreqElement(OffsetFreqElement node)
  {
    console.setPayload(node);
    describeElement(node);

    TransmitterChannel      chan;
    VariableAssigner        assigner;
    Argument                arg;
    SeqVariable        v;
    
    arg = node.getArg(0);
    if ( node.getVChannel() != null )
      node.setChannel(channelMap.mapChannel(node.getVChannel()));
    
    chan = (TransmitterChannel)console.getChannel(node.channel.intValue());
    
    // Without an expression, the argument's existing variable, if any, is passed to the channel
    // directly and nothing is evaluated.
    if ( arg.getExpression() == null )
      {
        if ( chan != null )
	  {
            v = arg.getVariable();
            if ( v != null )
	      chan.setChannelVar(v);
	  }
        return; 
      }

    if (checkRtVars(arg))
      return;	// check complete finite and runtime variables
    
    if (arg.getVariable() == null)
      {
	SeqVariable var = new DefaultDoubleVariable();
        bindVar(arg, var);
	arg.setValue(var);
      }
    assigner = new VariableAssigner(node, arg.getVariable(), 
				    arg.getExpression(), evalContext);
    assigner.applyAssignment();
    applyToEach(arg, assigner);
    
    // The channel receives the argument's variable after it has been bound and evaluated, so
    // readers of the channel see the evaluated variable.
    if (chan != null)
      chan.setChannelVar(arg.getVariable());
  }

  /**
   * Like visitExecElement, but argument 0 is the format string and every later argument goes into
   * items. The OutputElement2 also receives the console, and no checkRtVars call is made.
   */
  public void visitOutputElement(OutputElement node)
  {
    console.setPayload(node);

    if ( hasLoops() )
      if ( classifySequence() == 2 )
        return;

    OutputElement2 output   = null;
    VariableAssigner assigner;
    
    StringVariable format  = null;
    Vector         items;
    Argument       argument;

    items = new Vector(node.nArgs());

    for ( int kk = 0; kk < node.nArgs(); kk++ )
      {
        argument = node.getArg(kk);

	if ( argument.getExpression() != null )
	  {
            if (argument.getVariable() == null)
	      {
		SeqVariable v = new DefaultStringVariable();
		bindVar(argument, v);
		argument.setValue(v);
	      }
            assigner = new VariableAssigner(node, argument.getVariable(), 
					 argument.getExpression(), evalContext);
            assigner.applyAssignment();
            applyToEach(argument, assigner);
	  }

        // Argument 0 is the format; the others go into items in order, so items index 0 holds
        // argument 1.
        if (kk == (0))
	  format = (StringVariable)argument.getVariable();
        else
	  items.addElement(argument.getVariable());
      }

    // Built after every argument has its variable, then registered below with the variables of all
    // arguments, argument 0 included.
    output = new OutputElement2(node, console, format, items);
    output.applyAssignment();

    for ( int kk = 0; kk < node.nArgs(); kk++ )
      {
	argument = node.getArg(kk);
	applyToEach(argument, output);
      }
  }

  /**
   * After the DRT, binds argument 0 as a double.
   */
  public void visitPhaseElement(PhaseElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Looks the table up by the name in argument 0 and connects it to each open condition. It then
   * builds a PhaseTableEval with argument 1 as value, argument 2 as index and the optional
   * argument 6 as offset variable. No dimension variables are supplied, and the evaluator is
   * registered only with argument 1's variables.
   */
  public void visitPhaseTableElement(PhaseTableElement node)
  {
    console.setPayload(node);
    VariableAssigner          assigner;
    
    // Any count outside 3 to 7 logs INVALIDNUMARGS and throws ProcessingException, ending the
    // walk.
    if ((node.nArgs() < 3) || (node.nArgs() > 7))
      {
        Object[] dtArgs = {"PhaseTable", new Integer(7), new Integer(node.nArgs()), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
                                       sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")),  node, "INVALIDNUMARGS", dtArgs));
	throw new ProcessingException("PhaseTable: Incorrect num of arguments: " + node.nArgs());
      }

    Argument arg1 = node.getArg(0);
    Argument arg2 = node.getArg(1);
    Argument arg3 = node.getArg(2);
    Argument arg4 = null;
    Argument arg5 = null;
    Argument arg6 = null;
    Argument arg7 = node.getArg(6);
    NumericVariable offset = null;
    if (arg7 != null)
      offset = (NumericVariable)arg7.getVariable();
    
    StringVariable pho = (StringVariable)arg1.getVariable();
    NumericVariable pht = null;
    if ( symbols.containsKey(pho.stringValueAt(0)) )
      pht = (NumericVariable)symbols.get(pho.stringValueAt(0));
    else
      {
        Object []dtArgs = {pho.stringValueAt(0), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
                               sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "VARNOTFOUND", dtArgs));
      }

    // Connecting the table to each condition on loopStack ties its value to the enclosing if
    // bodies, as visitAssignElement does for targets.
    if ( hasLoops() )
      {
	for ( int ii = 0; ii <= loopDepth; ii++ )
	  {
	    BooleanVariable b = (BooleanVariable)loopStack[ii];
	    pht.connect(b);
	  }
      }
    
    // The offset value passed is 0.0 and no base variable is given, unlike the fad path in
    // setPhaseTable.
    assigner = new PhaseTableEval(node, pht, (NumericVariable)arg2.getVariable(),
                                  null, (IntVariable)arg3.getVariable(),
                                  null, null, null,
                                  offset, 0.0, null, snapshotLoops());
    assigner.applyAssignment();
    applyToEach(arg2, assigner);
  }

  /**
   * The DRT goes through processDelayedElement, so it can be deferred like a delay. Arguments 0 to
   * 2 are then bound as doubles either way, skipping null ones and ones without an expression.
   */
  public void visitPositionOffsetElement(PositionOffsetElement node)
  {
    console.setPayload(node);
    
    processDelayedElement(node);
    
    VariableAssigner assigner = null;

    for ( int ii = 0; ii <= 2; ii++ )
      {
        Argument arg = node.getArg(ii);
	if ( (arg != null) && (arg.getExpression() != null) )
	  {
            if ( checkRtVars(arg) )
              return;  // check complete finite and runtime variables

            if ( arg.getVariable() == null )
              {
                SeqVariable v = new DefaultDoubleVariable();
		bindVar(arg, v);
                arg.setValue(v);
              }
            assigner = new VariableAssigner(node, arg.getVariable(), 
                                            arg.getExpression(), evalContext);
            assigner.applyAssignment();
            applyToEach(arg, assigner);
	  }
      }
  }

  /**
   * After the DRT, binds argument 0 as a double.
   */
  public void visitPowerCoarseElement(PowerCoarseElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Same single double-argument handling as the coarse power element.
   */
  public void visitPowerElement(PowerElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * After the DRT, a missing expression returns at once; otherwise argument 0 is bound as a
   * double.
   */
  public void visitPowerFineElement(PowerFineElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;
    
    Argument arg = node.getArg(0);
    if (arg.getExpression() == null)
      return;
    if (checkRtVars(arg))
      return;	// check complete finite and runtime variables

    if (arg.getVariable() == null)
      {
	SeqVariable v = new DefaultDoubleVariable();
	bindVar(arg, v);
	arg.setValue(v);
      }
    assigner = new VariableAssigner(node, arg.getVariable(), 
                                    arg.getExpression(), evalContext);
    assigner.applyAssignment();
    applyToEach(arg, assigner);
  }

  /**
   * Receiver-flag counterpart of visitAmpBlankFlagElement. An entry never updated by
   * visitReceiverElement returns the false-valued default that ChannelEntry creates.
   */
  public Object visitRcvrFlagElement(RcvrFlagElement node)
  {
    console.setPayload(node);

    ChannelEntry entry;

    if ((node.getVChannel() == null) && (vChannel != null))
      node.setVChannel(vChannel);
    
    entry = findChannel(node.getVChannel());

    if (entry != null)
      return(entry.getRcvrFlag());
    else
      return(null);
  }

  /**
   * After the DRT, binds argument 0 as a double.
   */
  public void visitRcvrPhaseElement(RcvrPhaseElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(),
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * After the DRT, binds argument 0 as a double.
   */
  public void visitReadHwElement(ReadHwElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);
    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(),
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * After the DRT, replaces the channel's receiver flag with argument 0's variable. This happens
   * only when argument 1's first value is true and the channel was registered.
   */
  public void visitReceiverElement(ReceiverElement node)
  {
    console.setPayload(node);
    describeElement(node);

    ChannelEntry          entry;
    Argument              arg;
    Argument              rfoff;
    BooleanVariable       bv;

    entry = findChannel(node.getVChannel());
    
    rfoff = node.getArg(1);
    bv = null;
    if (rfoff != null)
      bv = (BooleanVariable) rfoff.getVariable();
    if ((bv != null) && (bv.booleanValueAt(0)))
      {
	arg = node.getArg(0);
	if ( (arg != null) && (entry != null) )
	  entry.setRcvrFlag((BooleanVariable) arg.getVariable());
      }
  }

  /**
   * After the DRT, binds argument 0 as a double.
   */
  public void visitRotorPeriodElement(RotorPeriodElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * After the DRT, binds argument 0 as a double.
   */
  public void visitRotorSyncElement(RotorSyncElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Sample elements record nothing, not even a payload.
   */
  public void visitSampleElement(SampleElement node)
  {
  }

  /**
   * Gives each argument with an expression a string variable and an assigner, then builds a
   * SetDspChannelElement and registers it with every argument's variables. No DRT is processed.
   */
  public void visitSetDspElement(SetDspElement node)
  {
    console.setPayload(node);
    VariableAssigner assigner;

    if ( node.getVChannel() != null )
      node.setChannel(channelMap.mapChannel(node.getVChannel()));

    // Nine arguments are expected, but a different count is only logged, and processing continues
    // with whatever arguments exist.
    if (node.nArgs() != 9)
      {
        Object []dtArgs = {node.name, new Double(9), new Double(node.nArgs()), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
              sequenceErrorClass != null ? sequenceErrorClass
                                : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "INVALIDNUMARGS", dtArgs));
      }

    // params starts with the console and the node and then takes each argument's variable in
    // order, so with nine arguments it holds eleven entries.
    Vector params = new Vector(node.nArgs() + 1);
    params.addElement(console);
    params.addElement(node);
    for ( int ii = 0; ii < node.nArgs(); ii++ )
      {
	Argument arg = node.getArg(ii);
	
	if ( arg.getExpression() != null )
          {
            if ( checkRtVars(arg) )
              return;  // check complete finite and runtime variables

            if ( arg.getVariable() == null )
              {
                SeqVariable v = new DefaultStringVariable();
	        bindVar(arg, v);
                arg.setValue(v);
              }
            assigner = new VariableAssigner(node, arg.getVariable(), 
                                            arg.getExpression(), evalContext);
            assigner.applyAssignment();
            applyToEach(arg, assigner);
	  }
	// Every argument's variable is appended, including those without an expression, which go in as
	// they are, possibly null.
	params.addElement(arg.getVariable());
      }

    SetDspChannelElement node2 = new SetDspChannelElement(node, params);
    node2.applyAssignment();
    for ( int ii = 0; ii < node.nArgs(); ii++ )
      {
	Argument arg = node.getArg(ii);
	applyToEach(arg, node2);
      }
  }

  /**
   * Only the DRT is processed.
   */
  public void visitSetHwDspElement(SetHwDspElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * With 3 to 7 arguments, processes the DRT and supplies a generated name when argument 0 is
   * missing. It binds argument 1 as a double and calls setPhaseTable with arguments 2 to 5 and
   * argument 6 as the offset. A count outside the range only logs INVALIDNUMARGS. Unlike the table
   * element, argument 1 is not checked with checkRtVars.
   */
  public void visitSetPhaseElement(SetPhaseElement node)
  {
    console.setPayload(node);
    VariableAssigner          assigner;

    if ((node.nArgs() < 3) || (node.nArgs() > 7))
      {
        Object []dtArgs = {node.name, new Double(3), new Double(node.nArgs()), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
              sequenceErrorClass != null ? sequenceErrorClass
                                : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "INVALIDNUMARGS", dtArgs));
      }
    else
      {
	describeElement(node);
	Argument arg0 = node.getArg(0);
	// A missing table name is replaced by a new double variable registered in symbols under its
	// own name and stored as argument 0, as the Dps visitors do.
	if (arg0 == null)
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    symbols.put(v.getName(), v);
	    node.setArg("name", new Argument("name", new String(v.getName())), 0);
	    arg0 = node.getArg(0);
	  }
	Argument arg1 = node.getArg(1);
	if ( arg1.getExpression() != null )
	  {
	    if ( arg1.getVariable() == null )
	      {
		SeqVariable v = new DefaultDoubleVariable();
		bindVar(arg1, v);
                arg1.setValue(v);
	      }
	    assigner = new VariableAssigner(node, arg1.getVariable(), 
					    arg1.getExpression(), evalContext);
	    assigner.applyAssignment();
	    applyToEach(arg1, assigner);
	  }
	Argument arg2 = node.getArg(2);
	Argument arg3 = node.getArg(3);
	Argument arg4 = node.getArg(4);
	Argument arg5 = node.getArg(5);
	Argument arg7 = node.getArg(6);
	NumericVariable offset = null;
	if (arg7 != null)
	  offset = (NumericVariable)arg7.getVariable();

	// The node itself is passed, so the fad branch in setPhaseTable can set baseVar and phaseVar
	// on it.
	setPhaseTable(arg0, arg1, arg2, arg3, arg4, arg5, offset, node);
      }
  }

  /**
   * Same as visitSetPhaseElement without the DRT and without a generated name. Argument 1 is
   * checked for complete variables, and finding one ends the visit before setPhaseTable.
   */
  public void visitSetPhaseTableElement(SetPhaseTableElement node)
  {
    console.setPayload(node);
    VariableAssigner          assigner;
    
    if ((node.nArgs() < 3) || (node.nArgs() > 7))
      {
        Object []dtArgs = {node.name, new Double(3), new Double(node.nArgs()), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
              sequenceErrorClass != null ? sequenceErrorClass
                                : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "INVALIDNUMARGS", dtArgs));
      }
    else
      {
	Argument arg0 = node.getArg(0);
	Argument arg1 = node.getArg(1);
	
	if ( arg1.getExpression() != null )
	  {
            if ( checkRtVars(arg1) )
              return;  // check complete finite and runtime variables

            if ( arg1.getVariable() == null )
              {
                SeqVariable v = new DefaultDoubleVariable();
		bindVar(arg1, v);
                arg1.setValue(v);
              }
            assigner = new VariableAssigner(node, arg1.getVariable(), 
                                            arg1.getExpression(), evalContext);
            assigner.applyAssignment();
            applyToEach(arg1, assigner);
	  }

	Argument arg2 = node.getArg(2);
	Argument arg3 = node.getArg(3);
	Argument arg4 = node.getArg(4);
	Argument arg5 = node.getArg(5);
	Argument arg7 = node.getArg(6);
	NumericVariable offset = null;
	if (arg7 != null)
	  offset = (NumericVariable)arg7.getVariable();
	
	setPhaseTable(arg0, arg1, arg2, arg3, arg4, arg5, offset, node);
      }
  }

  /**
   * Only the DRT is processed.
   */
  public void visitSetShimElement(SetShimElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * After the DRT, argument 0 is bound as a string, argument 1 and the optional argument 2 as
   * doubles. A missing argument 2 ends the visit after argument 1.
   */
  public void visitShapeDecElement(ShapeDecElement node)
  {
    console.setPayload(node);
    describeElement(node);
    
    VariableAssigner assigner = null;

    Argument arg1 = node.getArg(0);
    Argument arg2 = node.getArg(1);
    Argument arg3 = node.getArg(2);

    if ( arg1.getExpression() != null )
      {
        if ( checkRtVars(arg1) )
          return;  // check complete finite and runtime variables

        if ( arg1.getVariable() == null )
	  {
	    SeqVariable v = new DefaultStringVariable();
	    bindVar(arg1, v);
            arg1.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg1.getVariable(), 
                                        arg1.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg1, assigner);
      }

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(), 
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }
    
    // Only the third argument may be absent; the first two are required.
    if ( arg3 == null )
      return;

    if ( arg3.getExpression() != null )
      {
        if ( checkRtVars(arg3) )
          return;  // check complete finite and runtime variables

        if ( arg3.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg3, v);
            arg3.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg3.getVariable(), 
                                        arg3.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg3, assigner);
      }
  }

  /**
   * After the DRT, uses arguments 1 to 3, all required: argument 1 as a string, 2 and 3 as
   * doubles. Argument 0 is not touched.
   */
  public void visitShapeGradElement(ShapeGradElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg1 = node.getArg(1);
    Argument arg2 = node.getArg(2);
    Argument arg3 = node.getArg(3);

    if ( arg1.getExpression() != null )
      {
        if ( checkRtVars(arg1) )
          return;  // check complete finite and runtime variables

        if ( arg1.getVariable() == null )
	  {
	    SeqVariable v = new DefaultStringVariable();
	    bindVar(arg1, v);
            arg1.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg1.getVariable(), 
                                        arg1.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg1, assigner);
      }

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(), 
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }

    if ( arg3.getExpression() != null )
      {
        if ( checkRtVars(arg3) )
          return;  // check complete finite and runtime variables

        if ( arg3.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg3, v);
            arg3.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg3.getVariable(), 
                                        arg3.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg3, assigner);
      }
  }

  /**
   * Same argument layout as visitShapeDecElement: a string, a double and an optional double.
   */
  public void visitShapePulseElement(ShapePulseElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg1 = node.getArg(0);
    Argument arg2 = node.getArg(1);
    Argument arg3 = node.getArg(2);

    if ( arg1.getExpression() != null )
      {
        if ( checkRtVars(arg1) )
          return;  // check complete finite and runtime variables

        if ( arg1.getVariable() == null )
	  {
	    SeqVariable v = new DefaultStringVariable();
	    bindVar(arg1, v);
            arg1.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg1.getVariable(), 
                                        arg1.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg1, assigner);
      }

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(), 
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }
    
    if ( arg3 == null )
      return;

    if ( arg3.getExpression() != null )
      {
        if ( checkRtVars(arg3) )
          return;  // check complete finite and runtime variables

        if ( arg3.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg3, v);
            arg3.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg3.getVariable(), 
                                        arg3.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg3, assigner);
      }
  }

  /**
   * Computes and returns a value instead of recording assigners. It reads only the first value of
   * the shape and width variables. No payload is set and no argument is bound, so both arguments
   * must already hold a variable.
   */
  public Object visitShapeWidthElement(ShapeWidthElement node)
  {
    StringVariable     shape;
    DoubleVariable     width;
    Vector             args;
    
    if ( node.getVChannel() != null )
      node.setChannel(channelMap.mapChannel(node.getVChannel()));

    shape = (StringVariable)node.getArg(0).getVariable();
    width = (DoubleVariable)node.getArg(1).getVariable();
    args = new Vector(2);
    args.addElement(shape.getValue(0));
    args.addElement(width.getValue(0));
    // The node's console interface is cast to ValueFunction and given the mapped channel plus the
    // two first values in shape, width order.
    return(((ValueFunction)node.consoleInterface).computeValue(console.getChannel(node.channel.intValue()), args));
  }

  /**
   * Only the DRT is processed.
   */
  public void visitSignalConsoleElement(SignalConsoleElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * No DRT. Argument 0 is bound as a double and argument 1 as a string, both required.
   */
  public void visitSpinCheckElement(SpinCheckElement node)
  {
    console.setPayload(node);

    VariableAssigner assigner = null;

    Argument arg1 = node.getArg(0);
    Argument arg2 = node.getArg(1);

    if ( arg1.getExpression() != null )
      {
        if ( checkRtVars(arg1) )
          return;  // check complete finite and runtime variables

        if ( arg1.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg1, v);
            arg1.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg1.getVariable(), 
                                        arg1.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg1, assigner);
      }

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultStringVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(), 
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }
  }

  /**
   * No DRT. Arguments 0 and 1 are both required and bound as doubles.
   */
  public void visitSpinElement(SpinElement node)
  {
    console.setPayload(node);

    VariableAssigner assigner = null;

    for ( int ii = 0; ii <= 1; ii++ )
      {
        Argument arg = node.getArg(ii);
	if (arg.getExpression() != null)
          {
            if ( checkRtVars(arg) )
              return;  // check complete finite and runtime variables

            if ( arg.getVariable() == null )
              {
                SeqVariable v = new DefaultDoubleVariable();
		bindVar(arg, v);
                arg.setValue(v);
              }
            assigner = new VariableAssigner(node, arg.getVariable(), 
                                            arg.getExpression(), evalContext);
            assigner.applyAssignment();
            applyToEach(arg, assigner);
	  }
      }
  }

  /**
   * Only the DRT is processed.
   */
  public void visitStartScanElement(StartScanElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * Accepts 3 or 4 arguments and otherwise logs INVALIDNUMARGS and throws. Argument 0 names a
   * numeric table in symbols, 1 is the value, 2 the index and the optional 3 an offset. Unlike
   * visitPhaseTableElement, the table is not connected to open conditions.
   */
  public void visitTableElement(TableElement node)
  {
    console.setPayload(node);
    StringVariable pho;
    NumericVariable pht;
    VectorFillElement assigner;
    
    if ((node.nArgs() < 3) || (node.nArgs() > 4))
      {
        Object []dtArgs = {"Table", new Integer(4), new Integer(node.nArgs()), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
                              sequenceErrorClass != null ? sequenceErrorClass
                         : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "INVALIDNUMARGS", dtArgs));
	throw new ProcessingException("Table: Incorrect num of arguments: " + node.nArgs());
      }

    Argument arg1 = node.getArg(0);
    Argument arg2 = node.getArg(1);
    Argument arg3 = node.getArg(2);
    Argument arg6 = node.getArg(3);
    NumericVariable offset = null;
    if (arg6 != null)
      offset = (NumericVariable)arg6.getVariable();
    
    pho = (StringVariable)arg1.getVariable();
    pht = null;
    if ( symbols.containsKey(pho.stringValueAt(0)) )
      pht = (NumericVariable)symbols.get(pho.stringValueAt(0));
    else
      {
        Object []dtArgs = {pho.stringValueAt(0), new Date()};
        MessageLog.addMessage(JpsgError.makeError(
                                sequenceErrorClass != null ? sequenceErrorClass
                                                 : (sequenceErrorClass = loadClass("belvitor.SequenceElementError")), node, "VARNOTFOUND", dtArgs));
      }
    
    // The VectorFillElement is registered only with argument 1's variables, so index and offset
    // changes do not reach it through applyToEach.
    assigner = new VectorFillElement(node, pht, (NumericVariable)arg2.getVariable(),
                                     (IntVariable)arg3.getVariable(), offset);
    assigner.applyAssignment();
    applyToEach(arg2, assigner);
  }

  /**
   * No DRT. Arguments 0 and 1 are bound as doubles and argument 2 as a string, all three required.
   */
  public void visitTempElement(TempElement node)
  {
    console.setPayload(node);

    VariableAssigner assigner = null;

    for ( int ii = 0; ii <= 1; ii++ )
      {
        Argument arg = node.getArg(ii);
	if ( arg.getExpression() != null )
	  {
            if ( checkRtVars(arg) )
              return;  // check complete finite and runtime variables

            if ( arg.getVariable() == null )
              {
                SeqVariable v = new DefaultDoubleVariable();
		bindVar(arg, v);
                arg.setValue(v);
              }
            assigner = new VariableAssigner(node, arg.getVariable(), 
                                            arg.getExpression(), evalContext);
            assigner.applyAssignment();
            applyToEach(arg, assigner);
	  }
      }

    // The third argument is handled outside the loop because it takes a string variable.
    Argument arg = node.getArg(2);
    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
        {
            SeqVariable v = new DefaultStringVariable();
	    bindVar(arg, v);
            arg.setValue(v);
        }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * No DRT. Argument 0 is bound as a double and argument 1 as a string.
   */
  public void visitTempWaitElement(TempWaitElement node)
  {
    console.setPayload(node);

    VariableAssigner assigner = null;

    Argument arg1 = node.getArg(0);
    Argument arg2 = node.getArg(1);

    if ( arg1.getExpression() != null )
      {
        if ( checkRtVars(arg1) )
          return;  // check complete finite and runtime variables

        if ( arg1.getVariable() == null )
	  {
	    SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg1, v);
            arg1.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg1.getVariable(), 
                                        arg1.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg1, assigner);
      }

    if ( arg2.getExpression() != null )
      {
        if ( checkRtVars(arg2) )
          return;  // check complete finite and runtime variables

        if ( arg2.getVariable() == null )
	  {
	    SeqVariable v = new DefaultStringVariable();
	    bindVar(arg2, v);
            arg2.setValue(v);
	  }
        assigner = new VariableAssigner(node, arg2.getVariable(), 
                                        arg2.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg2, assigner);
      }
  }

  /**
   * After the DRT, binds argument 0 as a double.
   */
  public void visitTuneFreqElement(TuneFreqElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Runs outside loops, or inside them when classifySequence returns 1. It builds an
   * OutputElement2 with argument 0 as the format and a parameter list that starts with a fixed
   * abort message. It then throws ProcessingException, so the visit unwinds through the enclosing
   * visitors.
   */
  public void visitUserAbortElement(UserAbortElement node)
  {
    console.setPayload(node);

    if ( hasLoops() )
      if ( classifySequence() != 1 )
	return;
    
    StringVariable     var = null;
    VariableAssigner   assigner = null;
    SeqVariable   abortMsg;
    Vector             v;
    Vector             params;
    Argument           arg;

    // The abort text is placed first in params, ahead of arguments 1 onward, so the output
    // receives it before the user's items.
    abortMsg = new StringVariable("Abort");
    v = new Vector(1);
    v.add("User aborted PSG, ");
    abortMsg.setValues(v);
    params = new Vector(node.nArgs() + 1);
    params.addElement(abortMsg);
    
    for ( int ii = 0; ii < node.nArgs(); ii++ )
      {
	arg = node.getArg(ii);

	if (arg.getExpression() != null)
          {
            if (arg.getVariable() == null)
              {
                SeqVariable stringVar = new DefaultStringVariable();
                bindVar(arg, stringVar);
                arg.setValue(stringVar);
              }
            assigner = new VariableAssigner(node, arg.getVariable(),
                                            arg.getExpression(), evalContext);
            assigner.applyAssignment();
          }

        // Argument 0 is the format; each later argument's variable is appended after the abort
        // message.
        if (ii == 0)
	  var = (StringVariable)arg.getVariable();
        else
	  params.addElement(arg.getVariable());
      }

    // These assigners are applied but not registered with the variables they read, since the walk
    // ends with the throw.
    assigner = new OutputElement2(node, console, var, params);
    assigner.applyAssignment();
    throw new ProcessingException("UserAbortPSG");
  }

  /**
   * Only the DRT is processed.
   */
  public void visitUserGateElement(UserGateElement node)
  {
    console.setPayload(node);
    describeElement(node);
  }

  /**
   * If checkVarArgs finds a complete variable in the condition, the body is visited with the loop
   * variable on scratch and the method returns. Otherwise the condition is bound as a boolean and
   * evaluated, then the body is visited the same way. Unlike visitIfElement, no condition is
   * pushed with pushLoop, so assignments in the body are not connected to it.
   */
  public void visitWhileElement(WhileElement node)
  {
    console.setPayload(node);
    boolean            complete;
    boolean            realtime;
    Argument           alt;
    Enumeration        children;
    VariableAssigner   assigner;
    
    alt = node.getArg(0);
    complete = true;
    realtime = true;
    // A condition that reads complete variables gets no variable or assigner, but its body is
    // still walked.
    if (checkVarArgs(alt.getVariables(), alt))	  
      {	    
	if ( node.hasChildren() )
	  {
	    scratch[++counter] = node.getLoopVar();
	    for (children = node.getChildren(); children.hasMoreElements(); )
	      ((SequenceElement)children.nextElement()).accept(this);
	    scratch[counter] = null;
	    counter--;
	  }
	return;
      }
    else
      {
	if ( alt.getExpression() != null )
	  {
	    if ( alt.getVariable() == null )
	      {
		SeqVariable v = new DefaultBooleanVariable();
		bindVar(alt, v);
		alt.setValue(v);
	      }
	    assigner = new VariableAssigner(node, alt.getVariable(),
                                            alt.getExpression(), evalContext);
	    assigner.applyAssignment();
            applyToEach(alt, assigner);
	  }
      }
    
    // complete and realtime are set true above and not changed, so this path visits the body
    // whenever it has children.
    if ( complete )
      {
	if ( realtime  )
	  {
	    if ( node.hasChildren() )
	      {
		scratch[++counter] = node.getLoopVar();
		for (children = node.getChildren(); children.hasMoreElements(); )
		  ((SequenceElement)children.nextElement()).accept(this);
		scratch[counter] = null;
		counter--;
	      }
	  }
      }
  }

  /**
   * After the DRT, binds argument 1 as a double; argument 0 is not touched.
   */
  public void visitWriteHwByteElement(WriteHwByteElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;
    Argument arg = node.getArg(1);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

  /**
   * Same as the byte variant: after the DRT, only argument 1 is bound, as a double.
   */
  public void visitWriteHwElement(WriteHwElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;
    Argument arg = node.getArg(1);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultDoubleVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }
  
  /**
   * After the DRT, argument 0 is bound to a boolean variable when it has an expression.
   */
  public void visitXmtrElement(XmtrElement node)
  {
    console.setPayload(node);
    describeElement(node);

    VariableAssigner assigner = null;

    Argument arg = node.getArg(0);

    if ( arg.getExpression() != null )
      {
        if ( checkRtVars(arg) )
          return;  // check complete finite and runtime variables

        if ( arg.getVariable() == null )
          {
            SeqVariable v = new DefaultBooleanVariable();
	    bindVar(arg, v);
            arg.setValue(v);
          }
        assigner = new VariableAssigner(node, arg.getVariable(), 
                                        arg.getExpression(), evalContext);
        assigner.applyAssignment();
        applyToEach(arg, assigner);
      }
  }

}
