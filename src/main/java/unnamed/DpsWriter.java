package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import belvitor.AcqOverflowEnableElement;
import belvitor.AcquireElement;
import belvitor.AmpBlankElement;
import belvitor.AmpConfigElement;
import belvitor.AmpModeElement;
import belvitor.ArrayElement;
import belvitor.AutoGainElement;
import belvitor.AutoLockElement;
import belvitor.AutoShimElement;
import belvitor.BkgdHwShimElement;
import belvitor.ClearDataElement;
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
import belvitor.ExtGateElement;
import belvitor.FilterElement;
import belvitor.ForElement;
import belvitor.FrequencyElement;
import belvitor.GainElement;
import belvitor.GradEnableElement;
import belvitor.GradientElement;
import belvitor.HomospoilElement;
import belvitor.IfElement;
import belvitor.InitConsoleElement;
import belvitor.InitScanElement;
import belvitor.LabelElement;
import belvitor.ListElement;
import belvitor.LockCheckElement;
import belvitor.LockElement;
import belvitor.LockTcElement;
import belvitor.NumPointsElement;
import belvitor.OblGradAngleElement;
import belvitor.OblGradientElement;
import belvitor.OffsetFreqElement;
import belvitor.ParallelEventElement;
import belvitor.PhaseElement;
import belvitor.PhaseTableElement;
import belvitor.PowerCoarseElement;
import belvitor.PowerElement;
import belvitor.PowerFineElement;
import belvitor.PulseSequenceElement;
import belvitor.RcvrConfigElement;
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
import belvitor.SignalConsoleElement;
import belvitor.SpinCheckElement;
import belvitor.SpinElement;
import belvitor.StartRunElement;
import belvitor.StartScanElement;
import belvitor.TableElement;
import belvitor.TempElement;
import belvitor.TempWaitElement;
import belvitor.TuneFreqElement;
import belvitor.UserGateElement;
import belvitor.WhileElement;
import belvitor.WriteHwByteElement;
import belvitor.WriteHwElement;
import belvitor.XmtrElement;
import belvitor.XmtrWfgElement;

import util.JpsgError;

public class DpsWriter extends PsgVisitor {

  /** File to write dps to. */
  public File dpsFile;

  /** For writing the dps file */
  public BufferedWriter writer = null;

  public Experiment tracker;

  /** Current line being written.  Extracted to class instance level to 
    * facilitate implementation of "parallel" element. */
  public StringBuffer line;

  public double currentTime;

  /** expression text */
  public String expression;

  public ParamStore params; // for system variables

  /**
   * loopVars, loopIndices and loopLimits are pushed together, so position k in each belongs to the
   * same loop.
   */
  public Vector loopVars; // loop counter variables

  public Vector loopIndices; // loop indices

  public Vector loopLimits; // end of loop index, what the loop index ranges over

  public ChannelMap channelMap;

  /** whether doing array acquisition */
  public boolean arrayMode;

  /** Parallel start/end markers (opcode 114) are written only when this
    * is false. */
  public boolean emitMarkers;

  public boolean recording = false; // whether currently recording dps output;

  public int activeChannel = 1; // active transmitter channel

  public int arrayId = 0; // given to array elements of dps data

  public String decSelectCmds[]; // Cmd to select decoupler frequencies

  public Object[] spareSlots = new Object[5];

  /** general-purpose stack */
  public Object[] stack = new Object[10];

  public int stackDepth = 0;

  /** element whose delay gives the time of lines queued for a parallel branch */
  public SequenceElement currentElement = null;

  /** Queues of lines recorded for each parallel branch. */
  public Vector[] parallelQueues;

  /** Which parallel code branch (channel) being recorded. */
  public int parallelBranch = -1;

  /** False when the dec_select mode is a single one of the letters cfgmruwx */
  public boolean notCfgMode;

  /** Names of the phase tables written so far */
  public Vector phaseTableNames = new Vector();

  /** next available phase table index */
  public int tableIndex;

  public int tempCount = 0;

  /** Vector of ShapeEntry's */
  public Vector shapeEntries = new Vector();

  /** whether a shape_select line is waiting for its shaped pulse lines */
  public boolean shapeSelectPending = false;

  /** number actual "shapeSelect" lines emitted */
  public int shapeSelectCount;

  /** number of actual "wfgon" lines emitted */
  public int wfgOnCount;

  /** number of rf channels for current experiment */
  public int rfChannels;

  /** class of the error reported on failure */
  public static Class errorClass;

  /** Constructor
    * @param params the parameters of the current experiment
    * @param channelMap maps virtual channels to channel numbers
    * @param tracker the Experiment told of each element visited
    * @param arrayMode if doing arrayed experiment
    * @param emitMarkers if false, parallel markers are written */
  public DpsWriter(ParamStore params, ChannelMap channelMap, Experiment tracker, 
                   boolean arrayMode, boolean emitMarkers) {
    super();
    this.params = params;
    this.channelMap = channelMap;
    this.tracker = tracker;
    this.arrayMode = arrayMode;
    this.emitMarkers = emitMarkers;
	loopVars = new Vector();
	loopLimits = new Vector();
	loopIndices = new Vector();
    // Dps channel numbers are 1-based, so decSelectCmds is sized rfChannels+1 and slot 0 is never
    // used.
    rfChannels = ((SeqVariable) this.params.get("numrfch")).intValueAt(0);
    decSelectCmds = new String[rfChannels+1];
    recording = false;
    stack[0] = null;
    parallelQueues = null;
    shapeSelectCount = 0;
    wfgOnCount = 0;

    String curExp = (String) ((SeqVariable) this.params.get("curexp")).
                                        getValue(0);
    dpsFile = new File(curExp+"/dpsdata");
    // createNewFile only decides which error is reported; the FileWriter below creates or
    // truncates the file either way.
    if ( !dpsFile.exists() ) {
      try {dpsFile.createNewFile(); }  // create empty file
      catch(IOException e) {
        Object[] ma = { dpsFile.getAbsoluteFile(), new Date() };
        // errorClass is looked up once and reused by every later error report.
        MessageLog.addMessage(JpsgError.makeError( (errorClass != null) ? 
          errorClass : (errorClass = classForName(
                                 "belvitor.SequenceElementError")), 
                     null, "DPSNOCREATE", ma ));
        throw new AbortException("PSGdps");
      }
    }
    try { writer = new BufferedWriter(new FileWriter(dpsFile)); }
    catch(IOException e) {
      Object[] ma = { dpsFile.getAbsoluteFile(), new Date() };
      MessageLog.addMessage(JpsgError.makeError( (errorClass != null) ? 
        errorClass : (errorClass = classForName(
                               "belvitor.SequenceElementError")), 
                   null, "DPSCANTWRITE", ma ));
      throw new AbortException("PSGdps");
    }
	// write standard dps code
	double temp;
    try { 
      line = new StringBuffer("910 "+5);
      writer.write(line.toString(), 0, line.length()); writer.newLine(); 

	  temp = ((SeqVariable) params.get("tpwr")).doubleValueAt(0);
      line = new StringBuffer("900 1 "+temp); 
	  temp = ((SeqVariable) params.get("tpwrf")).doubleValueAt(0);
      line.append(" "+temp);
      writer.write(line.toString(), 0, line.length()); writer.newLine();

      if ( rfChannels > 1 ) {
		temp = ((SeqVariable) params.get("dpwr")).doubleValueAt(0);
        line = new StringBuffer("900 2 "+temp);
		temp = ((SeqVariable) params.get("dpwrf")).doubleValueAt(0);
        line.append(" "+temp);
        writer.write(line.toString(), 0, line.length()); writer.newLine();
      }
      // Channel i+1 reads dpwr<i> and dpwrf<i>; with four channels this reads dpwr2, dpwrf2, dpwr3
      // and dpwrf3.
      for ( int i=2; i < rfChannels; i++ ) 
      {
       temp = ((SeqVariable) params.get("dpwr"+i)).doubleValueAt(0);
       line = new StringBuffer("900 "+(i+1)+" "+temp);
       temp = ((SeqVariable) params.get("dpwrf"+i)).doubleValueAt(0);   
       line.append(" "+temp);
       writer.write(line.toString(), 0, line.length()); writer.newLine();
      }
      line = new StringBuffer("901 35 1024"); 
      writer.write(line.toString(), 0, line.length()); writer.newLine();
      line = new StringBuffer("903 2"); 
      writer.write(line.toString(), 0, line.length()); writer.newLine();
      int arraydim = ((SeqVariable) params.get("arraydim")).intValueAt(0);
      line = new StringBuffer("914 "+arraydim);
      writer.write(line.toString(), 0, line.length()); writer.newLine();
    }
    catch(IOException e) {
      Object[] ma = { dpsFile.getAbsoluteFile(), new Date() };
      MessageLog.addMessage(JpsgError.makeError( (errorClass != null) ? 
        errorClass : (errorClass = classForName(
                               "belvitor.SequenceElementError")), 
                   null, "DPSCANTWRITE", ma ));
      throw new AbortException("PSGdps");
    }
  }

  /** get class, rethrowing a missing class as NoClassDefFoundError */
  public static Class classForName (String name) {
    // Turning the checked exception into an Error lets the call sit inside the error-report
    // expressions without a try block.
    try { return Class.forName (name); } 
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage ());
    }
  }

  /** closes writer onto dpsdata */
  public void close() {
    try { writer.close(); }
    catch(IOException e) {
      Object[] ma = { dpsFile.getAbsoluteFile(), new Date() };
      MessageLog.addMessage(JpsgError.makeError( (errorClass != null) ? 
        errorClass : (errorClass = classForName(
                               "belvitor.SequenceElementError")), 
                   null, "DPSCANTWRITE", ma ));
      throw new AbortException("PSGdps");
    }
  }

  @Override
public void visitAcqOverflowEnableElement(AcqOverflowEnableElement element) {
	                                                              // do nothing
  }

  /** Writes command to set acquisition values. */
  @Override
  public void visitAcquireElement(AcquireElement element) {
    if ( !recording )  return;

    tracker.addElement(element);

    // A virtual channel, when present, is mapped and stored on the element before its channel is
    // read. The dps channel is the element's channel plus one, and channels above rfChannels are
    // skipped without output. The other channel-bound visitors follow the same steps.
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    String expn = formatExpression(element.getArg(0).getExpressionText());
    if (expn.startsWith("int_"))
        expn = new String("''");
    double ntValue = element.getArg(0).getVariable().doubleValueAt(0);
	String swExpn = formatExpression(element.getArg(1).getExpressionText());
    if (swExpn.startsWith("compvalue_"))
        swExpn = new String("''");
    // Twice argument 1 over ntValue: 5000 and 1000 give 10.0. An ntValue of zero puts Infinity or
    // NaN in the line rather than throwing.
    double swValue = 2.0*element.getArg(1).getVariable().doubleValueAt(0) / ntValue;

    line = new StringBuffer("1 acquire "+ch);
    line.append(" 0 "+2);
    line.append(" "+expn);
    line.append(" "+ntValue+" "+swExpn+" "+swValue);
    flush();
  }

  /** Writes "blank" command */
  @Override
  public void visitAmpBlankElement(AmpBlankElement element) {
    if ( !recording )  return;

    tracker.addElement(element);

    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    String cmd; int onCode;
    // 0 writes "unblank ... on 1"; any other value writes "blank ... on 0".
    if ( element.getArg(0).getVariable().intValueAt(0) == 0 )
    { cmd = new String("un"); onCode = 1; }
    else { cmd = new String(""); onCode = 0; }
    line = new StringBuffer("2 "+cmd+"blank "+ch);
    line.append(" 1 0 on "+onCode);
    flush();
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitAmpConfigElement(AmpConfigElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitAmpModeElement(AmpModeElement element) {
                                                               // do nothing
  }

  /** Unless in array mode, writes the dps array commands for the arrayed
    * variables; then registers the array counter as a loop variable and
    * visits the children. */
  @Override
  public void visitArrayElement(ArrayElement element) {
    tracker.addElement(element);

    int nv = element.getVarCount();
	String expn;
    // Runs whether or not recording is on.
    if ( !arrayMode )
    {
	  for ( int i=0; i < nv; i++ )
      {
        int vCode;
        expn = new String("ni");
        SeqVariable the_var = element.getVar(i);
        String vname = the_var.getName(); 
        int la = the_var.getValueCount();   // array length
        // Only two-character names starting with 't' take the legacy path.
        if ( vname.length() != 2 || vname.charAt(0) != 't' ) 
        {                              // get here if exists nonlegacy array
          int countOnLine = 0;
          // 921 when the element arrays several variables, 912 when it arrays only one.
          if (( nv > 1 ))  vCode = 921;  else  vCode = 912;
          int vType;
          if ( the_var.getType() == 2 ) vType = 2;  
          else  vType = 1;
          for ( int j=0; j < la; j++  ) 
          {
            if ( countOnLine == 0 ) // start a new line with its header
            {
		 line = new StringBuffer(vCode+" "+arrayId+" ");
		 line.append(vType+" "+la+" ");
		 line.append(vname+" "+j+" ");
		}
            countOnLine++;
            line.append((String.valueOf(the_var.getValue(j)))+" ");
            // Up to 13 values per line, each line repeating the header with its start index. E.g.
            // 30 values go out as lines starting at 0, 13 and 26, holding 13, 13 and 4 values.
            if ( (countOnLine > 12)  ||  (j == la-1) )  { countOnLine = 0; flush(); }
          }
          arrayId++;
        }
        else // must be legacy array--but match indirect arrays to ni2 and ni3
        {
		char secondChar = vname.charAt(1);
		if (secondChar == '1') expn = "ni";
		else if (secondChar == '2') expn = "ni2";
		else if (secondChar == '3') expn = "ni3";
		else break;
		SeqVariable ni = (SeqVariable) params.get(expn);
		// Written only when the matching ni, ni2 or ni3 exists and exceeds 1; it carries just the
		// first two values.
		if ((ni != null) && (ni.doubleValueAt(0) > 1.0))
		{ // for indirect acquisition
		  line = new StringBuffer("912 -1 1 "+la+" ");
		  line.append(expn+" 0 "+the_var.getValue(0));
		  line.append(" "+the_var.getValue(1));
                            flush();
		  break;
			}
		}
      }
	}
    // register the array counter as a loop variable and visit the children
    loopVars.addElement(element.getCounter());
    loopIndices.add(new Integer(0));
    loopLimits.addElement(new Integer(element.getCount()));
	Iterator children = element.childIterator();
    while (children.hasNext())
	  {	((SequenceElement) children.next()).accept(this); }
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitAutoGainElement(AutoGainElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitAutoLockElement(AutoLockElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitAutoShimElement(AutoShimElement element) {
                                                               // do nothing
  }

  /** Writes a "background_hw_shim" command when it is enabled. */
  @Override
  public void visitBkgdHwShimElement(BkgdHwShimElement element) {
	tracker.addElement(element);
    String run_bkhs = (String) element.getArg(0).getVariable().getValue(0);
    if (run_bkhs.equals("y"))
    {
      line = new StringBuffer("115 background_hw_shim 1 3 0 ");
	  SeqVariable shim0 = element.getArg(1).getVariable();
      line.append(shim0.getName()+" 0 "+shim0.getValue(0)+" 0 ");
	  SeqVariable bkgdoff = element.getArg(2).getVariable();
	  // The variable's first value must be a Boolean; true writes 1, false 0.
	  int endCode = (((Boolean) bkgdoff.getValue(0)) ? 1 : 0);
      line.append(bkgdoff.getName()+" "+endCode);
	  flush();
    }
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitClearDataElement(ClearDataElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitDataOffsetElement(DataOffsetElement element) {
                                                               // do nothing
  }
  
  /** Writes the stored dec_select and "xmtron" commands, or "dec_off" and
    * "xmtroff" commands. */
  @Override
  public void visitDecElement(DecElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    if ( element.getArg( 0 ).getVariable().booleanValueAt(0) )
    { // condition for writing dec_select
      // decSelectCmds[ch] must have been set by a dec_select element for this channel; otherwise
      // it is null and new StringBuffer throws NullPointerException.
      line = new StringBuffer(decSelectCmds[ch]);
      flush();
      line = new StringBuffer("11 xmtron "+ch+" 1 0 on 1");
    }
    else 
    { // write dec_off command
      line = new StringBuffer("45 dec_off  2 1 0 off 0");
      flush();
      line = new StringBuffer("11 xmtroff "+ch+" 1 0 off 0");
    }
    flush();
  }

  /** Writes decmodfrq line but not support for arrays */
  @Override
  public void visitDecModFreqElement(DecModFreqElement element) {
    String expression;
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    Argument d0 = element.getArg(0);
    line = new StringBuffer("84 set_dmf ");
    line.append(ch+" 0 1 ");
    expression = formatExpression(d0.getExpressionText());
    line.append(expression+" ");
    line.append(d0.getVariable().doubleValueAt(0));
    flush();
  }

  @Override
public void visitDecModModeElement(DecModModeElement element) {
    String expression;
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    Argument arg0 = element.getArg(0);
    line = new StringBuffer("84 modulation ");
    line.append(ch+" 0 2 ");
    expression = formatExpression(arg0.getExpressionText());
    line.append(expression+" 0.0 ");
    line.append(arg0.getVariable().stringValueAt(0)+" 0.0");
    flush();
  }

  /** Builds the dec_select command for the channel; it is written when
    * the decoupler is turned on. */
  @Override
  public void visitDecSelectElement(DecSelectElement element) {
    String expression;
    tracker.addElement(element);
    String cmd = (String) element.getArg(0).getVariable().getValue(0);
    // notCfgMode is updated even when the channel is skipped below.
    notCfgMode = true;
    if ( (cmd.length() == 1) && ("cfgmruwx".indexOf(cmd) != -1) )
	  notCfgMode = false;
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    
	line = new StringBuffer("46 dec_select "+ch);
    line.append(" 0 2 "+cmd+" 0 ");
    SeqVariable var = element.getArg(1).getVariable();
	expression = var.getName();
	expression = formatExpression(expression);
    line.append(expression+" "+var.getValue(0));
    // Kept, not flushed. visitDecElement or visitDpsDecElement writes it when the channel is
    // turned on. There is no recording check, so a dec_select outside the recorded body still
    // takes effect.
    decSelectCmds[ch] = line.toString();
  }

  /** Writes "delay" line; delays smaller than 1e-8 are written as zero */
  @Override
  public void visitDelayElement(DelayElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    Argument d0 = (Argument) element.getDRT();
	SeqVariable d0Var = d0.getVariable();
    expression = new String(d0.getExpressionText());
    expression = formatExpression(expression);
    int ch = 1;
    if ( element.getVChannel() != null ) {
      String mapped = channelMap.mapChannel(element.getVChannel());
      try {
        // Constructing an Integer only tests that the mapped channel is numeric. If it is not, the
        // element keeps its channel and the line goes to channel 1.
        new Integer(mapped);
        element.setChannel(mapped);
        ch = element.channel.intValue() + 1;
        if ( ch > rfChannels ) return;
      }
      catch (NumberFormatException nfe) { ch = 1; }
    }
    line = new StringBuffer("10 delay "+ch+" 0 1 ");
	boolean simMax = expression.startsWith("simMax(")  ||  
		             expression.startsWith("(simMax(");
    if ( simMax ) expression = new String("\"\"");
    line.append(" "+expression);
    double drtValue;
	drtValue = 
		     d0Var.doubleValueAt(loopOffset(d0Var));
    // So a value of -5e-9 is written as 0.0.
    if ( Math.abs(drtValue) < 1.0e-8 ) drtValue = 0.0;
    line.append(" "+drtValue);
    // A simMax delay is written with "" as its expression and dropped entirely when its value is
    // zero.
    if ( simMax  &&  (drtValue == 0.0) )  return;
    flush();
  }

  /** Acquire for DPS; the acquisition format code is written as 6. */
  @Override
  public void visitDpsAcquireElement(DpsAcquireElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;

    line = new StringBuffer("1 explicit_acquire ");
    line.append( ch+" 2 6 " );

    // output acqformat values
    SeqVariable var;
    SeqVariable acqFormat;
    SeqVariable arg5Var;
    
      // The casts need these argument variables to be StringVariable and DoubleVariable, or they
      // throw ClassCastException. Arguments are written in the order 3, 4, 0, 5, 1, 6, 7.
      acqFormat = (StringVariable) element.getArg(3).getVariable();
      line.append( acqFormat.stringValueAt(0)+" 0 " );
    
      var = (StringVariable) element.getArg(4).getVariable();
      line.append( var.stringValueAt(0)+" 0 " );

      var = (DoubleVariable) element.getArg(0).getVariable();
      line.append( var.getName()+" "+var.doubleValueAt(0)+" " );

      arg5Var = (DoubleVariable) element.getArg(5).getVariable();
      line.append( arg5Var.getName()+" "+arg5Var.doubleValueAt(0)+" " );

      var = (DoubleVariable) element.getArg(1).getVariable();
      line.append( var.getName()+" "+var.doubleValueAt(0)+" " );

      var = (DoubleVariable) element.getArg(6).getVariable();
      line.append( var.getName()+" "+var.doubleValueAt(0)+" " );

      var = (DoubleVariable) element.getArg(7).getVariable();
      line.append( var.getName()+" "+var.doubleValueAt(0)+" " );

    // var is argument 7 here. For format "n" dwell is 1/arg7; otherwise it is 1/(arg7*arg5), e.g.
    // 4000 and 2 give 1.25E-4.
    if ( acqFormat.stringValueAt(0).equals("n")) {
      line.append("dwell "+1.0/var.doubleValueAt(0) );
    }
    else {
      line.append("dwell "+1.0/(var.doubleValueAt(0)*arg5Var.doubleValueAt(0)) );
    }
    flush();
  }

  /** Writes the stored dec_select and "xmtron" commands, or "dec_off" and
    * "xmtroff" commands. */
  @Override
  public void visitDpsDecElement(DpsDecElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    if ( element.getArg( 0 ).getVariable().booleanValueAt(0) )
    { // condition for writing dec_select
      line = new StringBuffer(decSelectCmds[ch]);
      flush();
      line = new StringBuffer("11 xmtron "+ch+" 1 0 on 1");
    }
    else 
    { // write dec_off command
      line = new StringBuffer("45 dec_off  2 1 0 off 0");
      flush();
      line = new StringBuffer("11 xmtroff "+ch+" 1 0 off 0");
    }
    flush();
  }

  /*  Writes "gradpulse" dps command. */
  @Override
  public void visitDpsGradPulseElement(DpsGradPulseElement element) {
    String expression;
    if ( !recording )  return;
    tracker.addElement(element);
    // The channel field is always 11 and no channel mapping is done. Token 8 of this line is
    // argument 0's value, the token visitParallelEventElement copies into a delay line when
    // merging. Argument 3 is read at the current loop offset.
    line = 
	new StringBuffer("94 gradpulse 11 0 2 z ");
    Argument arg0;
    arg0 = element.getArg(0);
    expression = formatExpression(arg0.getExpressionText());
    line.append(expression+" "+arg0.getVariable().getValue(0)+" ");
    expression = (String) element.getArg(5).getVariable().getValue(0);
    expression = formatExpression(expression);
    SeqVariable var = element.getArg(3).getVariable();
    line.append(expression+ " "+var.getValue(loopOffset(var)));
	      flush();
  }

  /** Writes a "pulse" dps command, with its phase table if one is given. */
  @Override
			public void visitDpsPulseElement(DpsPulseElement element) {
    String expression;
    String truth = null;
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;

	// With argument 2 present, the table named by argument 9 is written first. That advances
	// tableIndex, so tableIndex+1023 below is the number of the table just written. E.g. from
	// tableIndex 0 the table goes out as "920 0" and is referred to as 1024.
	if (element.getArg(2)!=null) {
	truth = (String) element.getArg(9).getVariable().getValue(0);
        writeTableValues(truth);
	}
	


		line = new StringBuffer("48 pulse 1 0 1 6 ");
		Argument arg0 = element.getArg(1);
        expression = formatExpression(arg0.getExpressionText());
        line.append(expression+"  "+arg0.getVariable().getValue(0)+" rof2 0.0 ");
        line.append( ch+" " );
	
	
	if (truth!=null) {
		Argument arg11 = element.getArg(10);
		expression = formatExpression((String) ((SeqVariable) arg11.
		getValue()).getValue(0));
		line.append(" "+expression+" "+
		(tableIndex+1023)+" ");
	}
	else {
			line.append(" v1 1 ");
	}

        arg0 = element.getArg(0);
        expression = formatExpression(arg0.getExpressionText());
        line.append(expression + " " + arg0.getVariable().getValue(0));
		arg0 = element.getArg(6);
		// A missing argument 6, 7 or 8 is written as "Unaltered 0.0".
		if (arg0!=null) {
        expression = formatExpression(arg0.getExpressionText());
        line.append(" "+expression + " " + arg0.getVariable().getValue(0));
		}
		else {
				line.append(" Unaltered 0.0 ");
		}
		arg0 = element.getArg(7);
		if (arg0!=null) {
        expression = formatExpression(arg0.getExpressionText());
        line.append(" "+expression + " " + arg0.getVariable().getValue(0));
		}
		else {
				line.append(" Unaltered 0.0 ");
		}
		arg0 = element.getArg(8);
		if (arg0!=null) {
        expression = formatExpression(arg0.getExpressionText());
        line.append(" "+expression + " " + arg0.getVariable().getValue(0));
		}
		else {
				line.append(" Unaltered 0.0 ");
		}
        

	if (element.getArg(2) != null) {
		 arg0 = element.getArg(4);
		if (arg0!=null) {
				expression = (String) arg0.getVariable().getValue(0);
				expression = formatExpression(expression);
				line.append(" " + expression + " 0.0 ");
		}
		else {
				line.append(" BAD 0.0 ");
		}
	
		arg0 = element.getArg(5);
		if (arg0!=null) {
				// Only the exact expression text Cyclops is kept; anything else is written as
				// None.
				if (arg0.getExpressionText().equals("Cyclops"))
            	expression = "Cyclops";
				else
            	expression = "None";
				line.append(" "+expression + " 0.0 ");
		}
		else {
				line.append(" BAD 0.0");
		}
	


	}
	else {
		line.append(" none 0.0 none 0.0 ");
			}
	flush();
	}
	
public void visitDpsShapedPulseElement(DpsShapedPulseElement element) {
	      String expression;
	      String truth = null;
		  if ( !recording )  return;
	      tracker.addElement(element);
	      if ( element.getVChannel() != null ) {
			  element.setChannel( channelMap.mapChannel(element.getVChannel()) );
	      }
	      int ch = element.channel.intValue() + 1;
	      if ( ch > rfChannels ) {
			 return;
	      }
		  
		  // Same layout as visitDpsPulseElement, except the table name is in argument 10 and its
		  // expression in argument 11. The shape file from argument 9 follows the channel.
		  if (element.getArg(2) !=null) {
      		  truth = (String) element.getArg(10).getVariable().getValue(0);
	      writeTableValues(truth);
	      }
	      line = new StringBuffer("77 shapedpulse 1 1 1 6 ");
	      Argument arg0 = element.getArg(1);
	      expression = formatExpression(arg0.getExpressionText());
	      line.append(expression+"  "+arg0.getVariable().getValue(0)+" rof2 0.0 ");
	      line.append( ch+" " );
	  
		  // emit shape file dependent on shape argument
	      expression = formatExpression(element.getArg(9).getVariable().
				  stringValueAt(0));
	      line.append( expression+" " );

	      if (truth!=null) {
			  Argument arg11 = element.getArg(11);
		      expression = formatExpression((String) ((SeqVariable) arg11.getValue()).
			  getValue(0));
			  line.append(" "+expression+" "+
				      (tableIndex+1023)+" ");
		      }
		  else {
		      line.append(" v1 1 ");
		  }
	      arg0 = element.getArg(0);
	      expression = formatExpression(arg0.getExpressionText());
	      line.append(expression + " " + arg0.getVariable().getValue(0));


	      arg0 = element.getArg(6);
	      if (arg0!=null) {
	          expression = formatExpression(arg0.getExpressionText());
	          line.append(" "+expression + " " + arg0.getVariable().getValue(0));
	      }
	      else {
			  line.append(" Unaltered 0.0 ");
		  }
	      arg0 = element.getArg(7);
	      if (arg0!=null) {
		      expression = formatExpression(arg0.getExpressionText());
		      line.append(" "+expression + " " + arg0.getVariable().getValue(0));
	      }
	      else {
			  line.append(" Unaltered 0.0 ");
		  }
	      arg0 = element.getArg(8);
	      if (arg0!=null) {
		      expression = formatExpression(arg0.getExpressionText());
		      line.append(" "+expression + " " + arg0.getVariable().getValue(0));
	      }
	      else {
			  line.append(" Unaltered 0.0 ");
		  }
	      
			  
		  if (element.getArg(2) != null) {
	
			  arg0 = element.getArg(4);
			  if (arg0!=null) {
				  expression = (String) arg0.getVariable().getValue(0);
				  expression = formatExpression(expression);
				  line.append(" " + expression + " 0.0 ");
			  }
			  else {
				  line.append(" BAD 0.0 ");
			  }
			  arg0 = element.getArg(5);
			  if (arg0!=null) {
				  if (arg0.getExpressionText().equals("Cyclops"))
				      expression = "Cyclops";
				  else
				      expression = "None";
			      
				  line.append(" "+expression + " 0.0 ");
			  }
			  else {
				  line.append(" BAD 0.0 ");
			  }
		  }
	      else {
		      line.append(" none 0.0 none 0.0 ");
		  }
	      flush();
  }
  
  @Override
public void visitElseElement(ElseElement element) {
    tracker.addElement(element);
    if (element.hasChildren()) {
	  for ( Iterator children=element.childIterator(); children.hasNext();   )
      {
	      // currentElement is set so that lines queued in a parallel branch take their time from
	      // this child.
	      currentElement = (SequenceElement) children.next();
	      currentElement.accept(this);
      }
    }
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitEndScanElement(EndScanElement element) {
                                                               // do nothing
  }

  /** Writes an "xgate" command. */
  @Override
  public void visitExtGateElement(ExtGateElement element) {
    tracker.addElement(element);
    String expn = element.getArg(0).getExpressionText();
    double gateVal = element.getArg(0).getVariable().doubleValueAt(0);
    expn = formatExpression(expn);
    if (expn.startsWith("Dbl_")  ||  expn.startsWith("int_") ) 
        expn = new Integer((int)gateVal).toString();
    line = new StringBuffer("93 xgate 1 0 1 "+expn+" "+gateVal);
    flush();
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitFilterElement(FilterElement element) {
                                                               // do nothing
  }

  /** Writes "forloop" command, visits the loop body, then writes "forend". */
  @Override
  public void visitForElement(ForElement element) {
    tracker.addElement(element);
    String bval = new String( element.getArg(2).getExpressionText() );
    bval = formatExpression(bval);
    String tc = new String( element.getArg(1).getExpressionText() );
    tc = formatExpression(tc);
    
    int iStep = element.getStepValue().intValueAt(0);
    SeqVariable endVar = element.getEndValue();
    loopVars.addElement(endVar);
    loopIndices.add(new Integer(0));
    // The limit is the last index, one less than the end variable's value count.
    loopLimits.addElement(new Integer(endVar.getValueCount()-1));
    // Written whether or not recording is on.
    line = new StringBuffer("103 forloop 1 2 0 ");
    line.append(tc+" ");
    line.append(iStep+" "+bval);
    flush();

    if (element.hasChildren()) {
	  for ( Iterator children=element.childIterator(); children.hasNext();   )
	      {	currentElement = (SequenceElement) children.next();
	      currentElement.accept(this); }
    }

    line = new StringBuffer("16 forend 1 1 1 V2 2");
    // currentElement is cleared first so a queued forend gets time 0.0.
    currentElement = null;  flush();
    loopIndices.remove(loopIndices.size()-1);
    loopVars.remove(loopVars.size()-1);
    loopLimits.remove(loopLimits.size()-1);
  }

 /* Does not appear to be any command to write. */
  @Override
  public void visitFrequencyElement(FrequencyElement element) {
                                                               // do nothing
  }

  /* Does not appear to be any command to write. */
  @Override
  public void visitGainElement(GainElement element) {
                                                               // do nothing
  }

  /* Does not appear to be any command to write. */
  @Override
  public void visitGradEnableElement(GradEnableElement element) {
                                                               // do nothing
  }

  /** Writes a "gradient" command */
  @Override
  public void visitGradientElement(GradientElement element) {
    if ( !recording )  return;
    tracker.addElement(element);

    expression = new String( element.getArg(1).getExpressionText() );
    // Tested before formatExpression, which would otherwise turn a Dbl_ expression into a quoted
    // blank.
    if (expression.startsWith("Dbl_"))
        expression = new String("0.0");
    expression = formatExpression(expression);

    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    String dir = element.getArg(0).getVariable().stringValueAt(0);
	SeqVariable gradVar = element.getArg(1).getVariable();
    double drtValue = gradVar.doubleValueAt(loopOffset(gradVar));

    // The channel field is always 11; the mapped channel is stored on the element but not written.
    line = new StringBuffer("57 gradient 11 0 3 "+dir); // axis code
    line.append(" "+expression);
    line.append(" "+drtValue+" 0 0.0 0 0.0");
    flush();
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitHomospoilElement(HomospoilElement element) {
                                                               // do nothing
  }

  @Override
  public void visitIfElement(IfElement element) {
    tracker.addElement(element);
    Argument arg = element.getArg(0);
    arg.getExpressionText();
    SeqVariable condV = arg.getVariable();
    // With no condition variable, neither branch is visited.
    if (condV != null ) {
      // Read at the current loop offset, so an arrayed condition follows the active loops.
      if ( condV.booleanValueAt(loopOffset(condV)) ) {
	    if (element.hasChildren()) {
	      for (Iterator children = element.childIterator(); children.hasNext(); ) {	
			  currentElement = (SequenceElement) children.next();
			  currentElement.accept(this); 
	      }
	    }
	  } else if (element.elseElement != null) 
		   {
		     element.elseElement.accept(this);
		   }
    }
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitInitConsoleElement(InitConsoleElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitInitScanElement(InitScanElement element) {
                                                               // do nothing
  }

  /** Labels are not written. */
  @Override
  public void visitLabelElement(LabelElement element) {
                                                               // do nothing
  }
 
  /** Visits the children of the list */
  @Override
  public void visitListElement(ListElement element) {
    tracker.addElement(element);
    if (element.hasChildren()) {
      for ( Iterator children=element.childIterator(); children.hasNext();   )
	  {
      	  ((SequenceElement) children.next()).accept(this);
	  }
    }
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitLockCheckElement(LockCheckElement element) {
                                                               // do nothing
  }

  /** Writes one of two lock commands corresponding to condition on status */
  @Override
  public void visitLockElement(LockElement element) {
    tracker.addElement(element);
    // Exactly 1 writes lk_sample; every other value writes lk_hold.
    if ( element.getArg(0).getVariable().intValueAt(0) == 1 )
      line = new StringBuffer("29 lk_sample 1 0 0");
    else line = new StringBuffer("28 lk_hold 1 0 0");
    flush();
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitLockTcElement(LockTcElement element) {
                                                               // do nothing
  }

  /** Does not appear to be anything to be done. */
  @Override
  public void visitNumPointsElement(NumPointsElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitOblGradAngleElement(OblGradAngleElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitOblGradientElement(OblGradientElement element) {
                                                               // do nothing
  }

  /** Writes "offset" dps command. */
  @Override
  public void visitOffsetFreqElement(OffsetFreqElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    int ch;
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    Argument d0 = element.getArg( 0 );
    line = new StringBuffer("33 offset ");
    // The expression text is written as is, without formatExpression, so any spaces in it stay in
    // the line.
    line.append(ch+" 0 1 "+d0.getExpressionText()+" ");
    line.append(d0.getVariable().doubleValueAt(0));
    flush();
  }

  /** A "parallel" element codes for a list of channels (or blocks of channels)
    * played out together. The lines of each channel are recorded in a queue
    * of their own; then the queued lines are written in order of their
    * times, and the next delay of each other channel is shortened by the
    * time already written.
    */
  @Override
  public void visitParallelEventElement(ParallelEventElement element) {
    tracker.addElement(element);

    int nEntries = 0;
    Iterator children = null;
    // Pre-increment leaves stack[0] unused. The saved queues and branch let a nested parallel
    // element record its own branches and later hand its merged lines to the enclosing branch
    // through flush.
    stack[++stackDepth] = parallelQueues;  // save these in case nested
    stack[++stackDepth] = new Integer(parallelBranch);

    if (!emitMarkers) {
      currentElement = null;
      // Flushed before parallelQueues is replaced. Inside an enclosing parallel element, the start
      // marker is therefore queued in the enclosing branch with time 0.0.
      line = new StringBuffer("114 parallel 0 1 0 start 1");
      flush();
    }

    // Branch children are visited with parallelBranch set, so all their flushes go to that
    // branch's queue.
    parallelQueues = new Vector[ element.channelCount() ];
    for (int branch = 0; branch < element.channelCount(); branch++) {
      parallelBranch = branch;
      parallelQueues[parallelBranch] = new Vector();
      for (children = element.channelAt(branch).childIterator(); 
           children.hasNext(); ) {
	      currentElement = (SequenceElement) children.next();
	      currentElement.accept(this);
      }
    }

    // output the entries in their respective queues
    parallelBranch = -1;
    for (int branch = 0; branch < element.channelCount(); branch++) 
      nEntries += parallelQueues[branch].size();
      // nEntries counts every queued line, and each pass writes and removes one of them.
      for (int entryCnt = 0; entryCnt < nEntries; entryCnt++) {
        int closestDrt = 0;
        currentTime = 1.0e9;
        for (int branch = 0; branch < element.channelCount(); branch++) 
          if ( parallelQueues[branch].size() > 0 ) {
            ParallelEntry pe = (ParallelEntry)parallelQueues[branch].elementAt(0);
            // The first non-empty branch always replaces the 1.0e9 start. A later head replaces it
            // only if its time is smaller by more than 1e-8, so among equal times the earlier
            // branch's line is kept.
            if ( pe.time < currentTime - 1.0e-8 ) {
              closestDrt = branch;
              currentTime = pe.time;
              line = pe.line;
            }
          }
        parallelQueues[closestDrt].removeElementAt(0);
        // A delay line whose time is below 1e-8 in size counts as zero, so it shortens no other
        // branch.
        if ( (line.toString().indexOf("delay") != -1)   &&
             ( Math.abs(currentTime) < 1.0e-8 ) )
          currentTime = 0.0; // work with tiny delays
        flush();

        // Only a positive time is taken off the other branches; zero or negative times leave them
        // unchanged.
        if ( currentTime <= 0.0 )
          currentTime = 0.0;
        else
          for (int branch = 0; branch < element.channelCount(); branch++) 
            if ( (branch != closestDrt)  &&
                 (parallelQueues[branch].size() > 0) )
            { int ii = 0;
              boolean notDone = true;
              while ( notDone  &&  (ii < parallelQueues[branch].size()) )
              { ParallelEntry pe = 
                (ParallelEntry)parallelQueues[branch].elementAt(ii);
                // In each other branch only the first delay-type line ("10 " but not shape_select,
                // or a "94 " gradpulse) is shortened, and its time token is replaced. E.g. "10 delay
                // 1 0 1 d2 0.5" with 0.25 already written becomes "10 delay 1 0 1 d2 0.25",
                // rebuilt with single spaces.
                if ( (pe.line.toString().startsWith("10 ")  ||
                      pe.line.toString().startsWith("94 "))  && 
                     (pe.line.toString().indexOf("shape_select") == -1) ) { 
                  pe.time -= currentTime; // shorten the next delay of this branch
                  if ( pe.line.toString().startsWith("94 ") )
                    pe.line = 
                      replaceTimeArg(7, pe.line, pe.time);  // gradient
                  else
                    pe.line = 
                      replaceTimeArg(100, pe.line, pe.time);
                  notDone = false;
                }
                ii++;
              }

              // With emitMarkers false and a merged gradpulse line ("94 "), a delay line carrying
              // its eighth token, the value of argument 0, is written. This happens once for each
              // other branch that still has queued lines; line is restored afterwards for the next
              // branch.
              if ( !emitMarkers  &&
                   (line.toString().startsWith("94 ")) ) {
                StringBuffer saveline = line;
                StringBuffer remainder = truncateTokens( 8, saveline );
                line = new StringBuffer("10 delay "+1+" 0 1 \"\" "+
                                        remainder.toString());
                flush();
                line = saveline;
              }
            }
      }
      if ( !emitMarkers ) {
        line = new StringBuffer("114 parallel 0 1 0 end 0");
        flush();
      }
    // stackDepth is at least 2 here after the two pushes above. Popping in reverse order restores
    // the enclosing element's branch and queues, so its recording resumes where it left off.
    if ( stackDepth > 0 )  {
      parallelBranch = ((Integer) stack[stackDepth]).intValue();
      popStack();
      parallelQueues = (Vector[]) stack[stackDepth];
      popStack();
    }
  } // end method visitParallelEventElement(ParallelEventElement)

  /** Writes initval and phase transmitter commands */
  @Override
  public void visitPhaseElement(PhaseElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;

    Argument d0 = element.getArg(0);
    SeqVariable dcn = d0.getVariable();

    // phase value times ten, rounded
	long nVal = Math.round(dcn.doubleValueAt(0)*10.0);
	// 90 degrees gives "initval ... v1 1 900 900"; the phase line then refers to v1.
	line = new StringBuffer("74 initval 0 1 1 v1 1 "+nVal+" "+nVal);
	flush();
	line = new StringBuffer("41 phase "+ch+" 1 0 v1 1");
    flush();
  }

  /** Writes the values of the named phase table */
  @Override
  public void visitPhaseTableElement(PhaseTableElement element) {
    tracker.addElement(element);
	Argument arg = element.getArg(0);
	writeTableValues(arg.getVariable().stringValueAt(0));
  }

  /** Writes "power" command, referring to a phase table if the argument
    * names one. */
  @Override
  public void visitPowerCoarseElement(PowerCoarseElement element) {
    String expression;
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    // find the phase table index that was assigned to this argument
    String name = formatExpression( element.getArg(0).getExpressionText() );
    Vector table = phaseTableNames; 
    Iterator tableIter = table.iterator(); int ii;  int assignedIndex = 1024;
	boolean found = false;
    // The first matching name wins. The name matched is the formatted argument text, so it must
    // equal the stored table name exactly.
    for ( ii=1024; tableIter.hasNext(); ii++ )
      if ( name.compareTo( (String) tableIter.next() ) == 0 )
      { found = true; break; }
    assignedIndex = ii;

    Argument d0 = element.getArg(0);
    // A name that is a table gives "43 power" with its number; otherwise "60 power" with the
    // argument's integer value.
    if ( found )
      line = new StringBuffer("43 power "+ch+" 1 0 ");
    else line = new StringBuffer("60 power "+ch+" 0 1 ");
    expression = formatExpression(d0.getExpressionText());
    line.append(expression+" ");
	if (found) line.append( assignedIndex );
	else line.append( d0.getVariable().intValueAt(0) );
    flush();
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitPowerElement(PowerElement element) {
                                                               // do nothing
  }

  /** Writes a finepower command but no support for arrayed power levels. */
  @Override
  public void visitPowerFineElement(PowerFineElement element) {
    String expression;
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    Argument d0 = element.getArg(0);
    line = new StringBuffer("61 finepower ");
    line.append( ch+" 0 1 " );
    expression = formatExpression(d0.getExpressionText());
    line.append( expression+" " );
    line.append( d0.getVariable().intValueAt(0) );
    flush();
  }
  
  /** "Enable" recording of dps code segments and process body of pulse 
    * sequence. */
  @Override
  public void visitPulseSequenceElement(PulseSequenceElement walker) {
	tracker.addElement(walker);
    // Elements that check recording write only while this body is visited. recording is false
    // afterwards, even if it was true on entry.
    recording = true;
    if (walker.hasChildren()) {
      for (Iterator children = walker.childIterator();  children.hasNext();     )
        ((SequenceElement) children.next()).accept(this); 
    }
    recording = false;
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitRcvrConfigElement(RcvrConfigElement element) {
                                                               // do nothing
  }

  @Override
public void visitRcvrPhaseElement(RcvrPhaseElement element) {
    if ( !recording )  return;
    tracker.addElement(element);

    int d0 = element.getArg(0).getVariable().intValueAt(0);
    // Integer division, then remainder. 270 gives 19+3=22, while 450 and 100 both give 20. Java's
    // remainder keeps the sign, so -90 gives 18.
    line = new StringBuffer("70 assign 52 2 0 zero "+(19+(d0/90)%4)+" "+16+" "+16);
    flush();
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitReadHwElement(ReadHwElement element) {
                                                               // do nothing
  }

  /** Writes either a "rcvron" or "rcvroff" dps command. */
  @Override
  public void visitReceiverElement(ReceiverElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    String cmd;
    int theCode = element.getArg(0).getVariable().intValueAt(0);
    // 0 writes off; any other value writes on and is itself written as the code, e.g. 2 gives "on
    // 2".
    if ( theCode == 0 )  
      cmd = new String("off");
    else cmd = new String("on");
    line = new StringBuffer("53 rcvr"+cmd+" "+ch+" 2 0 "+cmd);
    line.append( " "+theCode+" 1 1" );
    flush();
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitRotorPeriodElement(RotorPeriodElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitRotorSyncElement(RotorSyncElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitSampleElement(SampleElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitSequenceElement(SequenceElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitSetDspElement(SetDspElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitSetHwDspElement(SetHwDspElement element) {
                                                               // do nothing
  }

  /** Writes a "phase" command, writing the phase table first if it has not
    * been written yet. */
  @Override
  public void visitSetPhaseElement(SetPhaseElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    
	Argument tableArg = element.getArg(1);
    String tname = formatExpression( tableArg.getExpressionText() );
    Vector table = phaseTableNames; 
    Iterator tableIter = table.iterator(); int ii;  int assignedIndex = 1024;
	boolean found = false;
    for ( ii=1024; tableIter.hasNext(); ii++ )
      if ( tname.compareTo( (String) tableIter.next() ) == 0 )
      { found = true; break; }
    // When no name matches, ii ends at 1024 plus the number of names so far. That is the number
    // the table gets when it is appended next.
    assignedIndex = ii;
    
    if ( !found )
	{ // create table and add name to list
	  visitPhaseTableElement( (PhaseTableElement) element );
	}
    line = new StringBuffer("41 phase ");
    line.append(ch+" 1 0 "+tname+" "+assignedIndex);
    flush();
  }

  /** Writes the receiver-phase heading and the phase table values in
    * units of 90 degrees. */
  @Override
  public void visitSetPhaseTableElement(SetPhaseTableElement element) {
	tracker.addElement(element);
	SeqVariable table = element.getArg(1).getVariable();
	int tableLen = table.getValueCount();
	String arg0TableName = element.getArg(0).getVariable().stringValueAt(0);

	// write the receiver-phase heading
	line = new StringBuffer("72 receiver-phase 0 1 0 ");
	// The heading uses the table's number before tableIndex is advanced below.
	line.append(arg0TableName+" "+(1024+tableIndex) );
	flush();
	
	// Name and tableIndex advance together here, in visitTableElement and in writeTableValues.
	// This keeps a table's number equal to 1024 plus its position in phaseTableNames.
	phaseTableNames.addElement(arg0TableName);
	int countOnLine = 0;
	for (int jj=0; jj < tableLen; jj++) {
      if ( countOnLine == 0 )
      { // start a new line with its header
        line = new StringBuffer("920 "+tableIndex+" ");
        // The start index follows a literal 0, so jj 13 is written as "013".
        line.append((String.valueOf(tableLen))+" 0 1 0"+jj+" ");
      }
	  // Integer division by 90: 270 gives 3, 45 gives 0, -90 gives -1.
	  line.append( " "+(table.intValueAt(jj)/90) );
	  countOnLine++;
      if ( (countOnLine > 12) || (jj == tableLen-1) ) 
      { flush(); countOnLine = 0; }
	}
	tableIndex++;
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitSetShimElement(SetShimElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitShapeDecElement(ShapeDecElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitShapeGradElement(ShapeGradElement element) {
                                                               // do nothing
  }

  /** Queues a "shaped_pulse" dps command and writes its "shape_select"
    * command. */
  @Override
  public void visitShapePulseElement(ShapePulseElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;
    ShapeEntry shapeEntry = new ShapeEntry();
    shapeEntry.index = ch;

    // The shaped_pulse line is held in shapeEntries, not written. flush writes it in place of a
    // later delay line once the shape_select and wfgon counts match.
    line = new StringBuffer( 
        "77 shaped_pulse 1 1 1 6 -rof1 0.0 rof1 0.0 " );
    line.append( ch+" " );
    String shapeName = element.getArg(0).
                                getVariable().stringValueAt(0);
    line.append(shapeName+" oph 16 ");
    Argument arg1 = element.getArg(1);
    String fileName = formatExpression( arg1.getExpressionText() );
    shapeEntry.shape = fileName;
    line.append(" "+fileName+" ");
    SeqVariable shapePtr = (SeqVariable) arg1.getValue();
    line.append(shapePtr.doubleValueAt(0));
    line.append( " Unaltered 0.0 " );
    Argument arg2 = element.getArg(2);
    if ( arg2 != null ) {
      fileName = formatExpression( arg2.getExpressionText() );
      line.append(" "+fileName+" ");
      shapePtr = (SeqVariable) arg2.getValue();
      line.append(shapePtr.doubleValueAt(0));
    }
    else line.append( " Unaltered 0.0" );
    
    line.append( " Unaltered 0.0 Unaltered 0.0 Unaltered 0.0" );
    shapeEntry.line = line;
    shapeEntries.add(shapeEntry);

    line = new StringBuffer("116 shape_select "+ch+" 0 1 ");
    line.append( element.getDRTVar().getName() );
    line.append( " "+element.getDRTVar().
                 doubleValueAt(0) );
    shapeSelectPending = true;
    flush();
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitSignalConsoleElement(SignalConsoleElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitSpinCheckElement(SpinCheckElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitSpinElement(SpinElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitStartRunElement(StartRunElement element) {
                                                               // do nothing
  }
 
  /** Does not appear to be any command to write. */
  @Override
  public void visitStartScanElement(StartScanElement element) {
                                                               // do nothing
  }

  /** Writes a phase-table with its values as doubles. */
  @Override
  public void visitTableElement(TableElement element) {
	// No heading line, values as doubles, and no recording check.
	tracker.addElement(element);
	SeqVariable table = element.getArg(1).getVariable();
	int tableLen = table.getValueCount();
	String arg0TableName = element.getArg(0).getVariable().stringValueAt(0);

	phaseTableNames.addElement(arg0TableName);
	int countOnLine = 0;
	for (int jj=0; jj < tableLen; jj++) {
      if ( countOnLine == 0 )
      { // start a new line with its header
        line = new StringBuffer("920 "+tableIndex+" ");
        line.append((String.valueOf(tableLen))+" 0 1 0"+jj+" ");
      }
	  line.append( " "+table.doubleValueAt(jj) );
	  countOnLine++;
      if ( (countOnLine > 12) || (jj == tableLen-1) ) 
      { flush(); countOnLine = 0; }
	}
	tableIndex++;
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitTempElement(TempElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitTempWaitElement(TempWaitElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitTuneFreqElement(TuneFreqElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitUserGateElement(UserGateElement element) {
                                                               // do nothing
  }

  @Override
public void visitWhileElement(WhileElement element) {
    tracker.addElement(element);

    if ( recording ) {
      String expn = new String( element.getArg(0).getExpressionText() );

      expn = formatExpression(expn);
      line = new StringBuffer("21 whileloop 1 1 0 "+expn+" 1");
      flush();
    }

    // visit the loop body
    if (element.hasChildren()) {
      // The body is visited even when not recording; its elements check recording themselves.
      for (Iterator children = element.childIterator(); children.hasNext(); )
        ((SequenceElement) children.next()).accept(this);
    }

    if ( recording ) {
      line = new StringBuffer("14 whileend 1 0 0"); flush();
    }
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitWriteHwByteElement(WriteHwByteElement element) {
                                                               // do nothing
  }

  /** Does not appear to be any command to write. */
  @Override
  public void visitWriteHwElement(WriteHwElement element) {
                                                               // do nothing
  }

  /** Writes either an "xmtron"/"wfgon" or an "xmtroff"/"wfgoff" dps
    * command. */
  @Override
  public void visitXmtrElement(XmtrElement element) {
    if ( !recording )  return;
    tracker.addElement(element);
    if ( element.getVChannel() != null ) 
      element.setChannel( channelMap.mapChannel(element.getVChannel()) );
    int ch = element.channel.intValue() + 1;
    if ( ch > rfChannels )  return;

    if ( element.getArg( 0 ).getVariable().booleanValueAt(0) )
    { // enable transmitter command
      if (element instanceof XmtrWfgElement) {
        line = new StringBuffer("46 wfgon "+ch+" 0 3 "+
          "sqrt 1.0e-3 xyz 1.0e-3 res 1.0");
      } else {
        line = new StringBuffer("11 xmtron "+ch+" 1 0 "+"on 1");
      }
      // activeChannel follows the last enabled channel and falls back to 1 on any disable.
      activeChannel = ch;
    }
    else 
    { // disable transmitter command
      if (element instanceof XmtrWfgElement) {
        line = new StringBuffer("45 wfgoff "+ch+" 1 0 off 0");
      } else {
        line = new StringBuffer("11 xmtroff "+ch+" 1 0 off 0");
      }
      activeChannel = 1;
    }
    flush();

    // build a wfg_gate line (it is not flushed here)
    double dval = element.getDRTVar().doubleValueAt(0);
    if ( dval > 1.0e-8 )
    { line = new StringBuffer("10 wfg_gate "+(ch)+" 0 1 ");
      line.append(element.getDRTVar().getName());
      line.append(" "+dval); }
  }

  /**
   * A queued line and its time; the time decides merge order and is reduced as other branches'
   * lines are written.
   */
  private class ParallelEntry {
    public StringBuffer line;
    public double time;
  }

  /** Generalized flush function.
   *  Writes the current line, or queues it while a parallel element is
   *  being recorded.
   */
  private void flush() {

    ParallelEntry parallelEntry = null;

    // enter line as component of a parallel queue
    if ( parallelBranch >= 0 ) {
      // While a branch is being recorded every line is queued, never written. Its time is the
      // current element's duration at the present loop offset, or 0.0 when currentElement is null,
      // as for markers and forend.
      parallelEntry = new ParallelEntry();
      parallelEntry.line = line;	
      if ( currentElement != null ) {
        Argument dArg = ((Argument) currentElement.getDRT() );
		SeqVariable sv = dArg.getVariable(); 
        parallelEntry.time = sv.doubleValueAt(loopOffset(sv));
      }
      else parallelEntry.time = 0.0;
      parallelQueues[parallelBranch].addElement(parallelEntry);
      return;
    }
    else {
      // Each parallel element pushes two stack slots, so a depth below 3 means no enclosing
      // parallel element. Only then does a line reach the file: outside any parallel element, or
      // in the outermost element's merge pass.
      if ( stackDepth < 3 ) {

        // A shape_select line waits for its shaped pulse lines: once the
        // shape_select and wfgon counts match, the next delay line writes
        // the queued shaped pulse lines instead.
        try {
          if (line.toString().indexOf("wfgon") != -1)  wfgOnCount++;
          if (line.toString().indexOf("shape_select") != -1)  shapeSelectCount++;
          if ( (shapeEntries.size() > 0)  && 
               (line.toString().indexOf("delay") != -1)  &&
               (shapeSelectCount > 0)  &&
               (shapeSelectCount == wfgOnCount) ) {
            // The delay line that triggers this is itself not written. Each pass takes the front
            // of shapeEntries, so it must hold at least wfgOnCount entries. The tests are by
            // substring, so any line containing "wfgon", "shape_select" or "delay" counts.
            for (int ii=0; ii < wfgOnCount; ii++) {
              ShapeEntry shapeEntry = (ShapeEntry) shapeEntries.elementAt(0);
              line = shapeEntry.line; shapeEntries.removeElementAt(0);
              writer.write(line.toString(), 0, line.length()); writer.newLine();
            }
            shapeSelectCount = 0;
            wfgOnCount = 0;
            shapeSelectPending = false;
          } 
          else {
          writer.write(line.toString(), 0, line.length()); writer.newLine();
          }
        }
        catch(IOException e) {
          Object[] ma = { dpsFile.getAbsoluteFile(), new Date() };
          MessageLog.addMessage(JpsgError.makeError( (errorClass != null) ? 
            errorClass : (errorClass = classForName(
                                   "belvitor.SequenceElementError")), 
                       null, "DPSCANTWRITE", ma ));
          throw new AbortException("PSGdps");
        }

      }
      else {
        parallelEntry = new ParallelEntry();
        parallelEntry.line = line;
        parallelEntry.time = currentTime;
        // At depth 3 or more this is a nested parallel element's merge pass. stack[stackDepth-1]
        // holds the enclosing element's queues and stack[stackDepth] the branch it was recording.
        // The merged line therefore joins that branch, timed by currentTime.
        Vector[] queueArray = (Vector[]) stack[stackDepth-1];
        Vector queue = (Vector) queueArray[ ((Integer) stack[stackDepth]).
    			 	         					   intValue() ];
        queue.addElement(parallelEntry);
      }
    }
  } // end method flush

  /** General routine to pop "stack" variable */
  private void popStack() {
    // Clearing the slot drops the reference to the saved queues or branch.
    stack[stackDepth] = null;
    stackDepth--;
  }

  /** Removes all spaces not inside double quotes, replaces unresolved
    * Dbl_, str_ and int_ values by a quoted blank, and replaces each
    * cond_drt_ variable by its value with an "m" or "u" unit prefix. */
  private String formatExpression(String expText) {

    StringBuffer expstr = new StringBuffer(expText);
    boolean quoteMatch = false;
    int len = expText.length();
    int pos = 0;
    // pos advances only past kept characters, so len passes visit each character once. E.g. d1 +
    // "a b" becomes d1+"a b". After an unmatched quote every space is kept.
    for (int ii=0; ii < len; ii++) { 
      if ( expstr.charAt(pos) == '"' ) quoteMatch = !quoteMatch;
      if ( expstr.charAt(pos) == ' '  &&  !quoteMatch )
        expstr.deleteCharAt(pos);
      else pos++;
    }
    String result = new String(expstr);
    // A whole expression naming an unresolved Dbl_, str_ or int_ value becomes a quoted blank,
    // which the token routines below keep as one token.
    if (result.startsWith("Dbl_")  ||
        result.startsWith("str_")  ||
        result.startsWith("int_") )
      result = new String("\" \"");

    int startIndex;
    // Each cond_drt_ name is the prefix plus the digits after it, e.g. cond_drt_12 in
    // "cond_drt_12*2". Its value is scaled with an m or u unit: 0.0025 gives "2.5m", 2.5e-6 gives
    // "2.5u", 0 gives "0.0u", and values of 1 or more get no unit. The replacement never contains
    // the prefix, so the loop ends.
    while ( (startIndex = result.indexOf("cond_drt_", 0)) >= 0 ) {
      // the variable name ends after the digits following the prefix
      int endIndex = startIndex + 9;
      boolean inDigits = true;
      int resultLen = result.length();
      while ( inDigits  &&  endIndex < resultLen ) {
        char cc = result.charAt(endIndex);
        if ( cc >= '0'  &&  cc <= '9' ) {
          endIndex++;
          continue;
        }
        inDigits = false;
      }
      String varName = result.substring(startIndex, endIndex);
      SeqVariable condVar = (SeqVariable) params.get(varName);
      double value = condVar.doubleValueAt(loopOffset(condVar));
      String unit = new String("");
      if ( value < 1.0 ) {
        value *= 1000.0;
        unit = new String("m");
      }
      if ( value < 1.0 ) {
        value *= 1000.0;
        unit = new String("u");
      }
      // NumberFormat.getInstance uses the default locale, so decimal and grouping separators
      // follow it; 1234.5 comes out as "1,234.5" in an English locale.
      NumberFormat format = NumberFormat.getInstance();
      format.setMinimumFractionDigits(1);
      format.setMaximumFractionDigits(1);
      String formatted = format.format(value);
      result = new String(result.substring(0, startIndex) + formatted + unit
                          + result.substring(endIndex, resultLen));
    }
    return result;
  } // end method formatExpression

  /** Writes the table values to the dps file, if necessary. */
  private void writeTableValues(String arg0TableName) {

	double pval;
	int indexOnLine, elementIndex;
	SeqVariable table = (SeqVariable) params.get(arg0TableName);
	int tableLen = table.getDimension(0);
	phaseTableNames.addElement(arg0TableName);
	SeqVariable child = (SeqVariable) table.getChild(0);
	// The table's first child is pushed as a loop variable and its index stepped per element, so
	// loopOffset picks element elementIndex. It is popped again at the end.
	loopVars.addElement(child);
	loopIndices.add(new Integer(0));
	loopLimits.addElement(new Integer(tableLen));

	elementIndex = 0; indexOnLine = 0;
	for ( ; elementIndex < tableLen; elementIndex++) {
	  loopIndices.set(loopIndices.size()-1, new Integer(elementIndex));
      if ( indexOnLine == 0 ) {
        // start a new line with its header
        line = new StringBuffer("920 "+tableIndex+" ");
        line.append((String.valueOf(tableLen))+" 0 1 0"+elementIndex+" ");
      }
	  pval = table.doubleValueAt(loopOffset(table));
	  // Values are written times ten and rounded: 22.5 gives 225.
	  line.append( " "+Math.round(pval*10.0) );
	  indexOnLine++;
      if ( indexOnLine > 12 || elementIndex == tableLen-1 ) {
		  flush();
        indexOnLine = 0;
      }
	}

	tableIndex++;
	loopIndices.remove(loopIndices.size()-1);
	loopVars.remove(loopVars.size()-1);
	loopLimits.remove(loopLimits.size()-1);
  }

  /** Get the relevant offset amount for references to arrayed values--only
    * vertical stride. */
  private int loopOffset(SeqVariable var) {
	// Each child of var contributes one index. An active loop variable adds its loop index times
	// the stride, which then grows by var's size in that dimension. Any other child adds its own
	// value, found recursively, and the stride doubles. E.g. a (loop index 1, dimension 3) then b
	// (not a loop, value 1) gives 1*1 + 1*3 = 4. A single-valued var, or one listed among its own
	// children, gives 0.
	SeqVariable currLoop;
	int offset = 0, stride = 1;
    if ( var.getValueCount() == 1 ) return 0;
	Vector parents = var.getChildren();
	int ii;
	for (int ii2=0; ii2 < parents.size(); ii2++ ) {
	  currLoop = (SeqVariable) parents.get(ii2);
	  if ( var == currLoop ) return 0;
	  // The loop is found by its position in loopVars, and the index at the same position in
	  // loopIndices is used.
	  ii = loopVars.indexOf(currLoop);
	  if ( ii < 0 ) {
	    offset += ((SeqVariable) currLoop).intValueAt( loopOffset(
                                                          (SeqVariable) currLoop)
                                                      )*stride;
	    stride *= 2;
	  }
	  else {
	    offset += ((Integer) loopIndices.get(ii)).intValue()*stride;
        stride *= var.getDimension(ii2);
	  }
	}
    return offset;
  }

  /** Returns the howMany'th space-delimited token, a quoted token being
    * kept whole; null if there are no tokens. */
  private StringBuffer truncateTokens(int howMany, StringBuffer mother) {
	// A token holding exactly one double quote is joined with the text up to the closing quote and
	// the rest of that word. A quoted blank " " therefore counts as one token, while "" already is
	// one.
	StringTokenizer tokenizer = new StringTokenizer(mother.toString(), " ");
	StringBuffer tk = null;

	for (int ii=0; tokenizer.hasMoreTokens()  &&  ii < howMany; ii++) {
	  String token = tokenizer.nextToken();
	  tk = new StringBuffer(token);
	  String quote1 = "\"";
	  int matchMark = token.indexOf(quote1);
	  if ( (matchMark >= 0)  &&
		   (matchMark == token.lastIndexOf(quote1)) ) {
		tk.append(tokenizer.nextToken(quote1));
		tk.append(tokenizer.nextToken(" "));
	  }
	}
	return tk;
  }
  
  /** Replaces the howMany'th space-delimited dps token (or the last one,
    * if there are fewer) with the string version of val. */
  private StringBuffer replaceTimeArg( int howMany, StringBuffer mother, 
									   double val ) {
	StringTokenizer tokenizer = new StringTokenizer(mother.toString(), " ");
	StringBuffer tk = new StringBuffer("");
	StringBuffer tk2 = null;
	boolean notDone = true;

	// notDone turns false on the last token, which is then not copied. With howMany beyond the
	// token count, the final token is the one replaced. The result has single spaces.
	for (int ii=0; notDone  &&  ii < howMany; ii++) {
	  String token = tokenizer.nextToken();
	  tk2 = new StringBuffer(token);
	  String quote1 = "\"";
	  int matchMark = token.indexOf(quote1);
	  if ( (matchMark >= 0)  &&
		   (matchMark == token.lastIndexOf(quote1)) ) {
		tk2.append(tokenizer.nextToken(quote1));
		tk2.append(tokenizer.nextToken(" "));
	  }
	  notDone = tokenizer.hasMoreTokens();
	  if ( notDone ) { tk.append(tk2.toString());  tk.append(" "); }
	}
	tk.append(Double.toString(val));
	if ( notDone )  tokenizer.nextToken();  // discard old val
	while ( tokenizer.hasMoreTokens() ) { 
	  tk.append(" ");  tk.append(tokenizer.nextToken()); 
	}
	tk2 = tk;
	return tk2;
  }

  /**
   * A shaped_pulse line held until flush writes it in place of a delay line.
   */
  private class ShapeEntry {
    public StringBuffer line;
    public int index;
    public String shape;
  }

} // end class DpsWriter
