/*
 * Turns pulse-sequence elements and parameter variables into runtime code and device settings for
 * one console. The constructor builds every device object through ConsoleBuilder, then fills a
 * table that maps element class names to handler objects; findConsole serves those handlers and
 * falls back to the inherited node factory. Most emit and set methods follow one pattern: give a
 * variable an updater if it has none, then either use the runtime slot it resolves to or emit a
 * table lookup indexed by its child variables, and pass the slot offsets to the inherited code
 * generator and symbol table. The transmitter channel order, held in channelOrder and
 * channelArray, and the running flag are the state shared between calls.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import util.JpsgError;

/**
 * A pulse sequence console implementation describes the hardware configurtion
 * and runtime code generation that is employed for acquisition using a
 * particular piece of hardware. This class provides and handles all the
 * application domain specific functionality, but does so by requesting
 * components representing the physical and logical devices from the
 * ConsoleBuilder class. The class is further decomposed into a set of handler
 * objects that deal with specific message domains and delegate to basic
 * functions in this class.
 */

public class PulseSequenceConsole
    extends ControlContext
    implements HwCntrlInterface
{
    // Components derived from the hardware configuration

    public LockChannel lockChannel;
    /**
     * Transmitter channels in physical order as built, so index i is physical channel i;
     * initialize assigns entries 0 and 1 to the first amplifier and the rest to the second.
     */
    public Vector channels;
    /**
     * Channels in the current logical order, filled only by applyChannelOrder; it stays null until
     * resetChannelOrder or a channel-mapping console command has run, and getAmpChannelAt reads it
     * without a null check.
     */
    public TransmitterChannel[] channelArray;
    public Vector rcvrChannels;
    public Vector amplifiers;
    /**
     * Set from getScanControl(0) in initialize; its transmitter is re-pointed at channelArray[0]
     * every time the channel order changes.
     */
    public RcvrChannel primaryRcvr;
    public Vector gradChannels;
    public ObliqueGradChan obliqueGrad;
    public AbstractZymarkControl zymark;
    public AbstractVtControl vtControl;
    public TempControl tempControl;
    public ShimController shimController;
    public BkgdShimControl bkgdShim;
    public AutoShimControl autoShim;
    public ChannelBanks channelBanks;

    public SpinControl spinControl;
    public DirectChannel direct;
    /**
     * Keys are fully qualified element class names and values the handler objects from
     * registerHandlers; one handler object may appear under several keys.
     */
    public Hashtable handlers;

    public Logger logger = new Logger();
    public MessageLog messageLog = new MessageLog();
    /** the console of the run, under the name the waveform units use. */
    public static PulseSequenceConsole messages;

    /**
     * One-based physical channel digits, one per logical position; resetChannelOrder cuts this
     * literal to the channel count, so at most eight channels are covered.
     */
    public String channelOrder = "12345678";
    /**
     * Sum of getTotalLoad over all amplifiers, set by initialize and also defined as the sequence
     * variable AMPCONFIG_DELAY.
     */
    public Double ampDelay = null;
    /**
     * Sum of getTotalPower over all receivers, set by initialize and also defined as
     * RCVRCONFIG_DELAY.
     */
    public Double rcvrDelay = null;

    /**
     * Cleared by resetAll and otherwise changed only through setRunning; isRunning reports it.
     */
    public boolean running;

    // Classes resolved by name on first use

    public static Class consoleErrorClass;
    public static Class acqOverflowEnableElementClass;
    public static Class acquireElementClass;
    public static Class ampBlankElementClass;
    public static Class ampModeElementClass;
    public static Class clearDataElementClass;
    public static Class dataOffsetElementClass;
    public static Class decModFreqElementClass;
    public static Class decModModeElementClass;
    public static Class decSelectElementClass;
    public static Class decElementClass;
    public static Class endScanElementClass;
    public static Class extGateElementClass;
    public static Class filterElementClass;
    public static Class frequencyElementClass;
    public static Class fsqElementClass;
    public static Class gainElementClass;
    public static Class gradientElementClass;
    public static Class gradEnableElementClass;
    public static Class homospoilElementClass;
    public static Class initScanElementClass;
    public static Class lockElementClass;
    public static Class lockTcElementClass;
    public static Class numPointsElementClass;
    public static Class offsetFreqElementClass;
    public static Class oblGradAngleElementClass;
    public static Class parallelEventElementClass;
    public static Class oblGradientElementClass;
    public static Class phaseElementClass;
    public static Class phase90ElementClass;
    public static Class setPhaseElementClass;
    public static Class powerCoarseElementClass;
    public static Class powerFineElementClass;
    public static Class powerElementClass;
    public static Class rcvrPhaseElementClass;
    public static Class readHwElementClass;
    public static Class receiverElementClass;
    public static Class rotorPeriodElementClass;
    public static Class rotorSyncElementClass;
    public static Class setHwDspElementClass;
    public static Class setShimElementClass;
    public static Class signalConsoleElementClass;
    public static Class shapeDecElementClass;
    public static Class shapeGradElementClass;
    public static Class shapePulseElementClass;
    public static Class shapeWidthElementClass;
    public static Class spinElementClass;
    public static Class spinCheckElementClass;
    public static Class startScanElementClass;
    public static Class tuneFreqElementClass;
    public static Class userGateElementClass;
    public static Class bkgdHwShimElementClass;
    public static Class autoShimElementClass;
    public static Class tempElementClass;
    public static Class writeHwElementClass;
    public static Class writeHwByteElementClass;
    public static Class xmtrElementClass;
    public static Class xmtrWfgElementClass;

    /**
     * Instantiate the pulse sequence console and prime it for code
     * production by building all the hardware device objects that reflect
     * the console configuration description.
     * @param params The parameter store that supplies the configuration.
     * @exception IOException An IO error occurred while reading configuration
     * information.
     */
    public PulseSequenceConsole(ParamStore params) throws IOException
    {
	super();

	// Both references point at this console before initialize runs, so anything that reads them
	// while devices are being built already sees it.
	instance = this;
	messages = this;
	// Handlers are built only after initialize has set every device field.
	initialize(params, this);
	registerHandlers();
    }

    /**
     * Restore the default transmitter channel order.
     * @param obs observed object
     */
    public void resetChannelOrder(Object obs)
    {
	// For three channels this gives "123", the identity order; more than eight channels would run
	// past the eight-digit literal and throw.
	channelOrder = "12345678".substring(0, channels.size());
	applyChannelOrder(channelOrder);
    }

    public void setHwDsp(ScanControl ctrl,
			 StringVariable hwdsp,
			 StringVariable act,
			 StringVariable filt,
			 NumericVariable sw,
			 NumericVariable sp,
			 StringVariable dp,
			 NumericVariable fb,
			 NumericVariable osfb,
			 StringVariable obs)
    {
	// A null ctrl means nothing is configured; otherwise ctrl must be a RcvrChannel, because later
	// steps cast it.
	if (ctrl == null)
	    return;

	ParamStore params = super.listener.getVariables();

	// Both oversampactive and osfbactive must exist in the parameter store, since each is read
	// through the result of get without a null check.
	SeqVariable osact = (SeqVariable)params.get("oversampactive");

	// The act test is case sensitive while the oversampactive test is not, so "N" in act still
	// takes the oversampling path. On this direct path no sw, sp, fb or osfb value is rewritten or
	// sent back.
	if (act.stringValueAt(0).compareTo("n") == 0 || osact.stringValueAt(0).equalsIgnoreCase("n"))
	{
	    ctrl.setScanParams(hwdsp, act, filt, sw, sp, dp, fb, osfb, obs);
	    return;
	}
    
	// Each of these four checks logs a STRINGMSG console error for an arrayed argument and then
	// carries on with the full value lists.
	if (filt.getValueCount() > 1)
	{
	    Object args[] =
	    {
		"setHwDsp: Cannot array osfilt.",
		    new Date()
		};

            messageLog.addMessage(
		JpsgError.makeError(
		    consoleErrorClass != null ? consoleErrorClass :
			(consoleErrorClass = classForName("galneLin.ConsoleError")),
		    currentValue(),
		    "STRINGMSG",
		    args));
	}
    
	if (dp.getValueCount() > 1)
	{
	    Object args[] =
	    {
		"setHwDsp: Cannot array dp.",
		    new Date()
		};

	    messageLog.addMessage(
		JpsgError.makeError(
		    consoleErrorClass != null ? consoleErrorClass :
			(consoleErrorClass = classForName("galneLin.ConsoleError")),
		    currentValue(),
		    "STRINGMSG",
		    args));
	}

	if (sp.getValueCount() > 1)
	{
	    Object args[] =
	    {
		"setHwDsp: Cannot array oversamp.",
		    new Date()
		};

	    messageLog.addMessage(
		JpsgError.makeError(
		    consoleErrorClass != null ? consoleErrorClass :
			(consoleErrorClass = classForName("galneLin.ConsoleError")),
		    currentValue(),
		    "STRINGMSG",
		    args));
	}

	if (sw.getValueCount() > 1)
	{
	    Object args[] =
	    {
		"setHwDsp: Cannot array sw.",
		    new Date()
		};

	    messageLog.addMessage(
		JpsgError.makeError(
		    consoleErrorClass != null ? consoleErrorClass :
			(consoleErrorClass = classForName("galneLin.ConsoleError")),
		    currentValue(),
		    "STRINGMSG",
		    args));
	}

	SeqVariable osfbel = (SeqVariable)params.get("osfbactive");
	boolean isOsEl = osfbel.stringValueAt(0).equalsIgnoreCase("y");

	// The osfb value is saved before it may be zeroed, so the comparison at the end can tell
	// whether the recomputed value differs from the one the caller had.
	double lastFb = osfb.doubleValueAt(0);

	// When osfbactive is not "y", ignoring case, osfb is forced to 0.0 for setScanParams and
	// recomputed from sw afterwards.
	if (!isOsEl)
	    osfb.setValue(new Double(0.0));

	ctrl.setScanParams(hwdsp, act, filt, sw, sp, dp, fb, osfb, obs);

	sw.getName();
	sp.getName();

	// sw is replaced by the receiver's processed values and sp by its sample rate; fb then passes
	// through convertPhase, and sw and sp are sent back with the "c" tag through the message
	// writer scope.
	sw.setValues(ctrl.processVector(sw.getValues()));
	sp.setValue(ctrl.getSampleRate());

	SeqVariable fb1var = (SeqVariable)params.get("fb");
	fb1var.setValues(((RcvrChannel)ctrl).convertPhase(fb1var.getValues()));

	VnmrValueSender sender = new VnmrValueSender(super.scope);

	sender.send((DoubleVariable)sw, "c");
	sender.send((DoubleVariable)sp, "c");

	if (!isOsEl)
	{
	    // The new osfb comes from convertMagnitude on the processed sw values and is stored and
	    // sent only when its first element differs from the saved value, e.g. a saved 2000.0
	    // against a computed 2500.0 stores and sends 2500.0, while equal values send nothing.
	    Vector arg = (Vector)((RcvrChannel)ctrl).convertMagnitude(sw.getValues());

	    if (lastFb != ((Double)arg.get(0)).doubleValue())
	    {
		osfb.setValues(arg);
		sender.send((DoubleVariable)osfb, "c");
	    }
	}
    }

    /** The compiler's name for setArrayCount: opens the loop of an array dimension. */
    public void emitArrayCount( Integer n, IntVariable var )
    {
	setArrayCount( n, var );
    }

    /**
     * Creates a fresh uniquely named counter slot starting at n and emits the array-count loop
     * with that slot and the slot of var; var's slot is looked up here, not created.
     */
    public void setArrayCount( Integer n, IntVariable var )
    {
	RuntimeVariable cnt = symbolTable.createUnique("arraycnt", 1, n.intValue() );
	int rtvar = symbolTable.indexOf( var.getName() );

	super.codeGenerator.emitArrayCount( cnt.getOffset(), rtvar );
    }

    /**
     * Copies the runtime slot numbered name into the slot of i, defining i's slot with initial
     * value 0 when the symbol table has none; operation 20 is emitted with the same operand order
     * as in setSwitchValue, source first and target second.
     */
    public void setIndexedValue(SeqVariable i, int name)
    {
	int symbol;

	symbol = symbolTable.indexOf(i.getName());

	if (symbol < 0)
	    symbol = symbolTable.define(i.getName(), 1, 0).getOffset();

	super.codeGenerator.emitOp( 20, name, symbol );
    }

    public void setSwitchValue(SeqVariable array, Integer value)
    {
	int arrayRtVar;
	int indexRtVar;

	// Values 0 to 3 reuse the shared slots named zero, one, two and three; any other value gets a
	// new uniquely named slot holding it, e.g. 7 creates an "assign" slot with initial value 7.
	switch (value.intValue())
	{
	case 0:
	    arrayRtVar = symbolTable.indexOf("zero");
	    break;
    
	case 1:
	    arrayRtVar = symbolTable.indexOf("one");
	    break;

	case 2:
	    arrayRtVar = symbolTable.indexOf("two");
	    break;

	case 3:
	    arrayRtVar = symbolTable.indexOf("three");
	    break;

	default:
	    arrayRtVar = symbolTable.createUnique("assign", 1, value.intValue()).getOffset();
	    break;
	}

	// The target slot is defined under the array's name on every call, with the value as its
	// initial content, before the copy is emitted.
	indexRtVar = symbolTable.define(array.getName(),
				   1,
				   value.intValue()).getOffset();

	super.codeGenerator.emitOp( 20, arrayRtVar, indexRtVar );
    }

    /**
     * A scalar source becomes a slot-to-slot copy through setIndexedValue, while a table source
     * becomes a table lookup indexed by indexVariable's children and stored into a slot defined
     * for operand.
     */
    public void setVariableValue(SeqVariable operand,
				 SeqVariable indexVariable)
    {
	// An updater on the write encoder is attached only on first use; the branch below expects the
	// default to be either a RuntimeVariable or an RtTable, and any other type fails the cast.
	if (!indexVariable.hasUpdaters())
	{
	    RtVarUpdater updater =
		new RtVarUpdater(indexVariable, super.writeEncoder);

	    updater.apply();
	    indexVariable.setInitialValue(updater);
	}

	if (indexVariable.getDefault() instanceof RuntimeVariable)
	{
	    RuntimeVariable source =
		(RuntimeVariable)indexVariable.getDefault();

	    int offset = source.getOffset();

	    setIndexedValue(operand, offset);
	}
	else
	{
	    RtTable rtVarTable =
		(RtTable)indexVariable.getDefault();

	    int rtVarTableRtVar = rtVarTable.getRefNumber();

	    int[] indexArray = toIndexArray(indexVariable.getChildren());

	    RuntimeVariable rtVar =
		symbolTable.define(operand.getName(), 1, 0);

	    int rtVarIndex = rtVar.getOffset();

	    super.codeGenerator.addAssign(rtVarTableRtVar, indexArray, rtVarIndex );
	}
    }

    /**
     * Resolves or creates slots for gain, st, tn and dn and hands them, with the dp slot, to the
     * receiver's auto-gain setup. gain's initial value is encoded by the receiver's gain control,
     * tn and dn by the write encoder, and st starts at 0. dp is only looked up, so its slot is -1
     * when no dp symbol exists.
     */
    public void setScanParams(ScanControl ctrl,
			      NumericVariable gain,
			      IntVariable st,
			      SeqVariable tn,
			      SeqVariable dn)
    {
	if (ctrl == null)
	    return;

	GainCntrl gc = ((RcvrChannel)ctrl).getDelayCtl();

	int ifgn;
	int irt;
	int ifsq;
	int irc;
	int idp;

	ifgn = symbolTable.indexOf(gain.getName());

	if (ifgn < 0)
	    ifgn = symbolTable.declare(gain.getName(),
				 gc.fromObject(gain.getValue(0))).getOffset();

	irt = symbolTable.indexOf(st.getName());

	if (irt < 0)
	    irt = symbolTable.define(st.getName(), 1, 0).getOffset();

	ifsq = symbolTable.indexOf(tn.getName());

	if (ifsq < 0)
	    ifsq = symbolTable.declare(tn.getName(),
				 super.writeEncoder.fromObject(tn.getValue(0))).getOffset();

	irc = symbolTable.indexOf(dn.getName());

	if (irc < 0)
	    irc = symbolTable.declare(dn.getName(),
				super.writeEncoder.fromObject(dn.getValue(0))).getOffset();

	idp = symbolTable.indexOf("dp");

	ctrl.setAutoGain(ifgn, irt, ifsq, irc, idp);
    }

    /**
     * Nothing happens without a lock channel, or when either argument has other than exactly one
     * value; only single string values reach the lock channel.
     */
    public void autoLock(StringVariable act, StringVariable threshold)
    {
	if (lockChannel == null)
	    return;

	if (act.getValueCount() != 1 || threshold.getValueCount() != 1)
	    return;

	lockChannel.autoLock((String)act.getValue(0), (String)threshold.getValue(0));
    }

    /**
     * Build the software objects which represent the devices for the given
     * configuration.
     * @param params The parameter store that supplies the configuration.
     * @param console The hardware interface that the builder will return
     * created instances to.
     * @exception IOException An IO error occurred while reading configuration
     * information.
     */
    public final void initialize(ParamStore params,
			       PulseSequenceConsole console)
	throws IOException
    {
	ConsoleBuilder builder = new ConsoleBuilder(params, console);

	lockChannel = builder.buildLockChannel();
	amplifiers = builder.buildAmplifiers();
	channels = builder.buildChannels();

	int nc = channels.size();
	int na = amplifiers.size();

	// Unconfigured channels join no amplifier. Configured channels 0 and 1 go to the first
	// amplifier and the rest to the second, the split getAmplifier repeats, so a configured
	// channel beyond index 1 needs a second amplifier to exist.
	for (int i = 0; i < nc; i++)
	{
	    TransmitterChannel ch =
		(TransmitterChannel)channels.elementAt(i);

	    if (ch.isConfigured())
	    {
		if (i < 2)
		    ((Amplifier)amplifiers.elementAt(0)).addChannel(ch);
		else
		    ((Amplifier)amplifiers.elementAt(1)).addChannel(ch);
	    }
	}

	rcvrChannels = builder.buildReceivers();
	// getScanControl(0) returns null when no receiver was built, so at least one receiver must
	// exist before the transmitter link is set.
	primaryRcvr = (RcvrChannel)getScanControl(0);
	primaryRcvr.setTransmitter((TransmitterChannel)channels.elementAt(0));

	gradChannels = builder.buildGradChannels();
	obliqueGrad = builder.buildObliqueGrad(gradChannels);
	zymark = builder.buildZymark();
	vtControl = builder.buildVtControl();
	tempControl = builder.buildTempControl(vtControl);
	shimController = builder.buildShimController();
	bkgdShim = builder.buildBkgdShim();
	autoShim = builder.buildAutoShim();
	channelBanks = builder.buildChannelBanks();

	spinControl = builder.buildSpinControl();
	direct = builder.buildDirect();
	// The inherited directChannel field points at the same object as direct.
	directChannel = direct;

	// ampDelay is the sum of every amplifier's total load, e.g. loads 2.0 and 3.5 give 5.5;
	// rcvrDelay below sums receiver total power the same way.
	Iterator iter = amplifiers.iterator();
	double d = 0.0;

	while (iter.hasNext())
	    d += ((Amplifier)iter.next()).getTotalLoad();

	ampDelay = new Double(d);
	defineVariable("AMPCONFIG_DELAY", new Double(d));

	iter = rcvrChannels.iterator();
	d = 0.0;

	while (iter.hasNext())
	    d += ((RcvrChannel)iter.next()).getTotalPower();

	rcvrDelay = new Double(d);
	defineVariable("RCVRCONFIG_DELAY", new Double(d));
	defineVariable("MIN_DELAY", direct.getStateThree());
	defineVariable("PI", new Double(Math.PI));
	// resetAll calls lockChannel and primaryRcvr without null checks, so both must be non-null by
	// this point.
	resetAll();
    }

    /**
     * Declares a runtime slot under in's name holding the lock channel's encoding of its first
     * value, then emits a checkLock command stream that refers to that slot.
     */
    public void checkLock(StringVariable in)
    {
	if (lockChannel == null)
	    return;

	Object args[] = null;
	ScaledIntArray cvals = null;
    
	// Arrayed input uses only the first value and prints a notice; empty input is encoded as "n"
	// with a warning, so once a lock channel exists a slot is declared in every case.
	if (in.getValueCount() >= 1)	
	{    
	    cvals = lockChannel.encode(in.getValue(0));

	    if (in.getValueCount() > 1)
		System.out.println("checkLock: Cannot array in.");
	}
	else
	{
	   cvals = lockChannel.encode(new String("n"));
	   System.out.println("checkLock: Warning in nValues = " + in.getValueCount());
	}

	RuntimeVariable v = symbolTable.declare(in.getName(), cvals);

	CmdStream cstream = lockChannel.buildCommand(v.getOffset());

	super.codeGenerator.emit("checkLock", cstream);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so callers need
     * no throws clause and a missing class stops the caller rather than returning null.
     */
    public static Class classForName( String name )
    {
	try
	{
	    return Class.forName( name );
	}
	catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError( e.getMessage() );
	}
    }

    /**
     * The first string of obs picks the command; obs must be a SeqVariable.
     */
    public void handleConsoleCmd(Object obs, Object o)
    {
	Object cmdList[] = null;
	String cmdName = ((SeqVariable)obs).stringValueAt(0);
    
	if (cmdName.compareTo("switchFirstAndSecondChannel") == 0)
	{
	    // Swaps the first two logical channels and keeps the rest in order, e.g. with four
	    // channels logical positions map to physical channels 2, 1, 3 and 4.
	    channelOrder = "21345678";
	    applyChannelOrder(channelOrder);
	}
	else if (cmdName.compareTo("setRfChannelMapping") == 0)
	{
	    int nc = channels.size();
	    ParamStore params = getListener().getVariables();
        
	    // The default mapping is the current order cut to the channel count; an rfchannel
	    // parameter, when present, takes its place.
	    String cvalue = new String(channelOrder.substring(0, nc));
	    SeqVariable v = (SeqVariable)params.get("rfchannel");

	    if (v != null)
		cvalue = v.stringValueAt(0);

	    applyChannelOrder(cvalue);

	    boolean hasvar = params.get("calcrfchannel") != null;
	    // The reply creates calcrfchannel only when the parameter store lacks it, then sets it to
	    // the applied mapping, e.g. setvalue('calcrfchannel','2134'); nothing is sent when the
	    // writer is not connected.
	    StringBuffer buffer = new StringBuffer(100);

	    if (!hasvar)
		buffer.append("create('calcrfchannel','string')\n");

	    buffer.append("setvalue('calcrfchannel','" + cvalue + "')\n");

	    String message = buffer.toString();
	    MessageWriter writer = messageWriter();

	    if (writer.isConnected())
	    {
		writer.write(message);
		writer.flush();
	    }
	}
	else
	{
	    // Any other command name is logged as UNKNOWNCMD with the name and the time.
	    Object args[] =
	    {
		"consoleCmd",
		    cmdName,
		    new Date()
		};

	    messageLog.addMessage(
		JpsgError.makeError(
		    consoleErrorClass != null ? consoleErrorClass :
			(consoleErrorClass = classForName("galneLin.ConsoleError")),
		    currentValue(),
		    "UNKNOWNCMD",
		    args));
	}
    }

    /**
     * Map the pulse sequence element class names to their handlers.
     */
    public void registerHandlers()
    {
	// Only an initial capacity; the table grows past it.
	final int HASHSIZE = 50;

	handlers = new Hashtable(HASHSIZE);

	Object handler = null;

	// Each key is the class name string rather than the Class object, so findConsole is called
	// with a plain name; the first registration also caches the Class in its static field.
	handlers.put(
	    (acqOverflowEnableElementClass != null ? acqOverflowEnableElementClass :
		    (acqOverflowEnableElementClass = classForName("belvitor.AcqOverflowEnableElement"))).getName(),
	    new OverflowHandler(this));

	handlers.put(
	    (acquireElementClass != null ? acquireElementClass :
		    (acquireElementClass = classForName("belvitor.AcquireElement"))).getName(),
	    new AcquireCommand(this));

	handlers.put(
	    (ampBlankElementClass != null ? ampBlankElementClass :
		    (ampBlankElementClass = classForName("belvitor.AmpBlankElement"))).getName(),
	    new AmpBlankGateCommand(this));

	handlers.put(
	    (ampModeElementClass != null ? ampModeElementClass :
		    (ampModeElementClass = classForName("belvitor.AmpModeElement"))).getName(),
	    new AmpModeCommand(this));

	handlers.put(
	    (clearDataElementClass != null ? clearDataElementClass :
		    (clearDataElementClass = classForName("belvitor.ClearDataElement"))).getName(),
	    new ClearCommand(this));

	handlers.put(
	    (dataOffsetElementClass != null ? dataOffsetElementClass :
		    (dataOffsetElementClass = classForName("belvitor.DataOffsetElement"))).getName(),
	    new DataOffsetCommand(this));

	handlers.put(
	    (decModFreqElementClass != null ? decModFreqElementClass :
		    (decModFreqElementClass = classForName("belvitor.DecModFreqElement"))).getName(),
	    new DecModFreqCommand(this));

	handlers.put(
	    (decModModeElementClass != null ? decModModeElementClass :
		    (decModModeElementClass = classForName("belvitor.DecModModeElement"))).getName(),
	    new DecModModeCommand(this));

	handlers.put(
	    (decSelectElementClass != null ? decSelectElementClass :
		    (decSelectElementClass = classForName("belvitor.DecSelectElement"))).getName(),
	    new DecSelectCommand(this));

	handlers.put(
	    (decElementClass != null ? decElementClass :
		    (decElementClass = classForName("belvitor.DecElement"))).getName(),
	    new DecGateCommand(this));

	handlers.put(
	    (endScanElementClass != null ? endScanElementClass :
		    (endScanElementClass = classForName("belvitor.EndScanElement"))).getName(),
	    new EndScanCommand(this));

	handlers.put(
	    (extGateElementClass != null ? extGateElementClass :
		    (extGateElementClass = classForName("belvitor.ExtGateElement"))).getName(),
	    new ExtGateCommand(this));

	handlers.put(
	    (filterElementClass != null ? filterElementClass :
		    (filterElementClass = classForName("belvitor.FilterElement"))).getName(),
	    new FilterCommand(this));

	handlers.put(
	    (frequencyElementClass != null ? frequencyElementClass :
		    (frequencyElementClass = classForName("belvitor.FrequencyElement"))).getName(),
	    new FrequencyCommand(this));

	handlers.put(
	    (fsqElementClass != null ? fsqElementClass :
		    (fsqElementClass = classForName("belvitor.FsqElement"))).getName(),
	    new FsqCommand(this));

	handlers.put(
	    (gainElementClass != null ? gainElementClass :
		    (gainElementClass = classForName("belvitor.GainElement"))).getName(),
	    new GainCommand(this));

	handlers.put(
	    (gradientElementClass != null ? gradientElementClass :
		    (gradientElementClass = classForName("belvitor.GradientElement"))).getName(),
	    new GradientCommand(this));

	handlers.put(
	    (gradEnableElementClass != null ? gradEnableElementClass :
		    (gradEnableElementClass = classForName("belvitor.GradEnableElement"))).getName(),
	    new GradEnableCommand(this));

	handlers.put(
	    (homospoilElementClass != null ? homospoilElementClass :
		    (homospoilElementClass = classForName("belvitor.HomospoilElement"))).getName(),
	    new HomospoilCommand(this));

	handlers.put(
	    (initScanElementClass != null ? initScanElementClass :
		    (initScanElementClass = classForName("belvitor.InitScanElement"))).getName(),
	    new InitScanCommand(this));

	handlers.put(
	    (lockElementClass != null ? lockElementClass :
		    (lockElementClass = classForName("belvitor.LockElement"))).getName(),
	    new LockCommand(this));

	handlers.put(
	    (lockTcElementClass != null ? lockTcElementClass :
		    (lockTcElementClass = classForName("belvitor.LockTcElement"))).getName(),
	    new LockTcDelay(this));

	handlers.put(
	    (numPointsElementClass != null ? numPointsElementClass :
		    (numPointsElementClass = classForName("belvitor.NumPointsElement"))).getName(),
	    new NumPointsDelay(this));

	handlers.put(
	    (offsetFreqElementClass != null ? offsetFreqElementClass :
		    (offsetFreqElementClass = classForName("belvitor.OffsetFreqElement"))).getName(),
	    new OffsetDelay(this));

	handlers.put(
	    (oblGradAngleElementClass != null ? oblGradAngleElementClass :
		    (oblGradAngleElementClass = classForName("belvitor.OblGradAngleElement"))).getName(),
	    new DefaultAnglesFunction(this));

	handlers.put(
	    (parallelEventElementClass != null ? parallelEventElementClass :
		    (parallelEventElementClass = classForName("belvitor.ParallelEventElement"))).getName(),
	    new IndexCounter(this));

	// From here some handler objects are shared: one phase handler serves three element classes,
	// one power handler three, one write handler two and one gate command two.
	OblGradientHandler oblHandler = new OblGradientHandler(this);

	handlers.put(
	    (oblGradientElementClass != null ? oblGradientElementClass :
		    (oblGradientElementClass = classForName("belvitor.OblGradientElement"))).getName(),
	    oblHandler);

	SapsPhaseHandler phase = new SapsPhaseHandler(this);

	handlers.put(
	    (phaseElementClass != null ? phaseElementClass :
		    (phaseElementClass = classForName("belvitor.PhaseElement"))).getName(),
	    phase);

	handlers.put(
	    (phase90ElementClass != null ? phase90ElementClass :
		    (phase90ElementClass = classForName("belvitor.Phase90Element"))).getName(),
	    phase);

	handlers.put(
	    (setPhaseElementClass != null ? setPhaseElementClass :
		    (setPhaseElementClass = classForName("belvitor.SetPhaseElement"))).getName(),
	    phase);

	PowerHandler power = new PowerHandler(this);

	handlers.put(
	    (powerCoarseElementClass != null ? powerCoarseElementClass :
		    (powerCoarseElementClass = classForName("belvitor.PowerCoarseElement"))).getName(),
	    power);

	handlers.put(
	    (powerFineElementClass != null ? powerFineElementClass :
		    (powerFineElementClass = classForName("belvitor.PowerFineElement"))).getName(),
	    power);

	handlers.put(
	    (powerElementClass != null ? powerElementClass :
		    (powerElementClass = classForName("belvitor.PowerElement"))).getName(),
	    power);

	handlers.put(
	    (rcvrPhaseElementClass != null ? rcvrPhaseElementClass :
		    (rcvrPhaseElementClass = classForName("belvitor.RcvrPhaseElement"))).getName(),
	    new RcvrPhaseHandler(this));

	handlers.put(
	    (readHwElementClass != null ? readHwElementClass :
		    (readHwElementClass = classForName("belvitor.ReadHwElement"))).getName(),
	    new ReadHwDelay(this));

	handlers.put(
	    (receiverElementClass != null ? receiverElementClass :
		    (receiverElementClass = classForName("belvitor.ReceiverElement"))).getName(),
	    new RecvrGateDelay(this));

	handlers.put(
	    (rotorPeriodElementClass != null ? rotorPeriodElementClass :
		    (rotorPeriodElementClass = classForName("belvitor.RotorPeriodElement"))).getName(),
	    new RotorPeriodDelay(this));

	handlers.put(
	    (rotorSyncElementClass != null ? rotorSyncElementClass :
		    (rotorSyncElementClass = classForName("belvitor.RotorSyncElement"))).getName(),
	    new RotorSyncDelay(this));

	handlers.put(
	    (setHwDspElementClass != null ? setHwDspElementClass :
		    (setHwDspElementClass = classForName("belvitor.SetHwDspElement"))).getName(),
	    new SetHwDspDelay(this));

	handlers.put(
	    (setShimElementClass != null ? setShimElementClass :
		    (setShimElementClass = classForName("belvitor.SetShimElement"))).getName(),
	    new ShimDelay(this));

	handlers.put(
	    (signalConsoleElementClass != null ? signalConsoleElementClass :
		    (signalConsoleElementClass = classForName("belvitor.SignalConsoleElement"))).getName(),
	    new SignalConsoleDelay(this));

	handlers.put(
	    (shapeDecElementClass != null ? shapeDecElementClass :
		    (shapeDecElementClass = classForName("belvitor.ShapeDecElement"))).getName(),
	    new WfgDecouple(this));

	handlers.put(
	    (shapeGradElementClass != null ? shapeGradElementClass :
		    (shapeGradElementClass = classForName("belvitor.ShapeGradElement"))).getName(),
	    new ShapeGradient(this));

	handlers.put(
	    (shapePulseElementClass != null ? shapePulseElementClass :
		    (shapePulseElementClass = classForName("belvitor.ShapePulseElement"))).getName(),
	    new ShapePulse(this));

	handlers.put(
	    (shapeWidthElementClass != null ? shapeWidthElementClass :
		    (shapeWidthElementClass = classForName("belvitor.ShapeWidthElement"))).getName(),
	    new ShapeDecouple(this));

	handlers.put(
	    (spinElementClass != null ? spinElementClass :
		    (spinElementClass = classForName("belvitor.SpinElement"))).getName(),
	    new SetSpin(this));

	handlers.put(
	    (spinCheckElementClass != null ? spinCheckElementClass : 
		    (spinCheckElementClass = classForName("belvitor.SpinCheckElement"))).getName(),
	    new CheckSpin(this));

	handlers.put(
	    (startScanElementClass != null ? startScanElementClass :
		    (startScanElementClass = classForName("belvitor.StartScanElement"))).getName(),
	    new StartScan(this));

	handlers.put(
	    (tuneFreqElementClass != null ? tuneFreqElementClass :
		    (tuneFreqElementClass = classForName("belvitor.TuneFreqElement"))).getName(),
	    new SetShape(this));

	handlers.put(
	    (userGateElementClass != null ? userGateElementClass :
		    (userGateElementClass = classForName("belvitor.UserGateElement"))).getName(),
	    new SetSpareGate(this));

	handlers.put(
	    (bkgdHwShimElementClass != null ? bkgdHwShimElementClass :
		    (bkgdHwShimElementClass = classForName("belvitor.BkgdHwShimElement"))).getName(),
	    new BkgdHwShim(this));

	handlers.put(
	    (autoShimElementClass != null ? autoShimElementClass :
		    (autoShimElementClass = classForName("belvitor.AutoShimElement"))).getName(),
	    new AutoShimCommand(this));

	handlers.put(
	    (tempElementClass != null ? tempElementClass :
		    (tempElementClass = classForName("belvitor.TempElement"))).getName(),
	    new SetTempCommand(this));

	WriteHwCommand writeHw = new WriteHwCommand(this);

	handlers.put(
	    (writeHwElementClass != null ? writeHwElementClass :
		    (writeHwElementClass = classForName("belvitor.WriteHwElement"))).getName(),
	    writeHw);

	handlers.put(
	    (writeHwByteElementClass != null ? writeHwByteElementClass :
		    (writeHwByteElementClass = classForName("belvitor.WriteHwByteElement"))).getName(),
	    writeHw);

	GateCommand gateCmd = new GateCommand(this);

	handlers.put(
	    (xmtrElementClass != null ? xmtrElementClass :
		    (xmtrElementClass = classForName("belvitor.XmtrElement"))).getName(),
	    gateCmd);

	handlers.put(
	    (xmtrWfgElementClass != null ? xmtrWfgElementClass :
		    (xmtrWfgElementClass = classForName("belvitor.XmtrWfgElement"))).getName(),
	    gateCmd);
    }

    /**
     * Emit the parameter value or variable attached to a channel
     * @param ch The transmitter channel .
     * @param v The value supplied for application to the channel.
     */

    public void emitChannelValue(TransmitterChannel ch,
				 NumericVariable v)
    {
	// Binds v to the channel's mode delay control. Existing updaters are accepted only if one of
	// them targets that control or any DrtDelayControl; otherwise an ILLVARENCODER error is logged
	// and nothing is bound. A null channel does nothing.
	if (ch == null)
	    return;

	DelayControl dc = ch.getModeAnnotation();
	int rtVarTable = -1;

	if (v.hasUpdaters())
	{
	    boolean validEncoder = false;
	    RtVarUpdater updater = null;

	    for (int i = 0; i < v.getUpdaterCount(); i++)
	    {
		// After the loop updater holds the last one checked, so the error names the context of the
		// last updater.
		updater = (RtVarUpdater)v.getInitialValueAt(i);

		if (updater.getContext() == dc
		    || updater.getContext() instanceof DrtDelayControl)
		{
		    validEncoder = true;
		}
	    }

	    if (!validEncoder)
	    {
		Object args[] =
		{
		    v.getName(),
			dc.toString(),
			updater.getContext().toString(),
			new Date()
		    };

		messageLog.addMessage(
		    JpsgError.makeError(
			consoleErrorClass != null ? consoleErrorClass :
			    (consoleErrorClass = classForName("galneLin.ConsoleError")),
			currentValue(),
			"ILLVARENCODER",
			args));

		return;
	    }

	    // A negative result from indexOfEncoder falls through to the block below, which adds a new
	    // updater for dc and uses its position, the last one.
	    rtVarTable = indexOfEncoder(v, dc);
	}

	if (rtVarTable < 0)
	{
	    RtVarUpdater updater = new RtVarUpdater(v, dc);

	    updater.apply();
	    v.addInitialValue(updater);
	    rtVarTable = v.getUpdaterCount() - 1;
	}
    
	// A scalar default gives the control a slot offset; a table default gives it the table
	// reference plus the index slots of v's children.
	if (v.getDefaultAt(rtVarTable) instanceof RuntimeVariable)
	    dc.setChannel(((RuntimeVariable)v.getDefaultAt(rtVarTable)).getOffset());
	else
	    dc.setParams(((RtTable)v.getDefaultAt(rtVarTable)).getRefNumber(),
		 toIndexArray(v.getChildren()));
    }

    /**
     * Emit the parameter value or variable attached to first channel
     * @param v The value supplied for application to the first channel.
     */
    public void emitFirstChannel(NumericVariable v)
    {
	if (v == null)
	    return;

	// This uses physical channel 0 from channels, not channelArray[0], so the logical channel
	// order does not affect it.
	emitChannelValue((TransmitterChannel)channels.elementAt(0), v);
    }

    public void emitValue(Object obs, NumericVariable var, Object value)
    {
	// A Vector value goes to emitVectorValue; anything else must be a Double.
	if (value instanceof Vector)
	    emitVectorValue(var, (Vector)value);
	else
	    emitDoubleValue(var, (Double)value);
    }

    /**
     * Emit a transition for the given value on the direct delay control,
     * unless it equals the single current value of a checked or default
     * variable.
     * @param v The variable being updated.
     * @param value The new value.
     */
    public void emitDoubleValue(NumericVariable v, Double value)
    {
	if (v == null)
	    return;

	DrtDelayControl drtdc = direct.makeTransition(value);

	// Only checked or default variables with a single value can be skipped: for them a new value
	// of 5.0 against a current 5.0 adds no updater, while any other variable always gets one.
	if ((isCheckedName(v.getName())
	     || v instanceof DefaultDoubleVariable
	     || v instanceof DefaultIntVariable)
	    && v.getValueCount() == 1
	    && v.doubleValueAt(0) - value.doubleValue() == 0.0)
	    return;

	int rtVarTable = 0;
	// Each call adds a new updater, so its position is the last index, getUpdaterCount() - 1.
	RtVarUpdater updater = new RtVarUpdater(v, drtdc);

	updater.apply();
	v.addInitialValue(updater);
	rtVarTable = v.getUpdaterCount() - 1;

	if (v.getDefaultAt(rtVarTable) instanceof RuntimeVariable)
	    drtdc.setChannel(((RuntimeVariable)v.getDefaultAt(rtVarTable)).getOffset());
	else
	    drtdc.setParams(((RtTable)v.getDefaultAt(rtVarTable)).getRefNumber(),
		    toIndexArray(v.getChildren()));
    }

    public void emitVectorValue(NumericVariable v, Vector value)
    {
	if (v == null)
	    return;

	DrtDelayControl drtdc = direct.makeTransition(value);

	// The same skip as emitDoubleValue, but only for a one-element vector; a longer vector always
	// adds an updater.
	if ((isCheckedName(v.getName())
	     || v instanceof DefaultDoubleVariable
	     || v instanceof DefaultIntVariable)
	    && v.getValueCount() == 1
	    && value.size() == 1)
	{
	    Double d = (Double)value.elementAt(0);

	    if (v.doubleValueAt(0) - d.doubleValue() == 0.0)
		return;
	}

	int rtVarTable = 0;
	RtVarUpdater updater = new RtVarUpdater(v, drtdc);

	updater.apply();
	v.addInitialValue(updater);
	rtVarTable = v.getUpdaterCount() - 1;

	if (v.getDefaultAt(rtVarTable) instanceof RuntimeVariable)
	    drtdc.setChannel(((RuntimeVariable)v.getDefaultAt(rtVarTable)).getOffset());
	else
	    drtdc.setParams(((RtTable)v.getDefaultAt(rtVarTable)).getRefNumber(),
		    toIndexArray(v.getChildren()));
    }

    public void flush()
    {
	super.codeGenerator.checkControlFlow();
    }

    /**
     * Apply the symbol table global variable lookup for each sequence variable
     * in a vector and place them into an array in the corresponding order.
     * @param list A vector of control sequence variables for use in indexing a
     * runtime table.
     */
    public int[] toIndexArray(Vector list)
    {
	// With no children the table is indexed by the shared zero slot alone, giving a one-element
	// array.
	if (list == null || list.size() == 0)
	{
	    int result[] = new int[1];

	    result[0] = symbolTable.indexOf("zero");
	    return result;
	}
    
	int indices[] = new int[list.size()];
	int i = 0;
    
	for (Enumeration e = list.elements(); e.hasMoreElements(); i++)
	{
	    SeqVariable v = (SeqVariable)e.nextElement();
	    // Children a and b give {slot of a, slot of b}; a child without a slot logs INVALIDINDEX
	    // and aborts with ProcessingException, so no partial array is returned.
	    int rtVar = symbolTable.indexOf(v.getName());

	    if ( rtVar < 0)
	    {
		Object args[] =
		{
		    v.getName(),
			new Date()
                };

		messageLog.addMessage(
		    JpsgError.makeError(
			consoleErrorClass != null ? consoleErrorClass :
			    (consoleErrorClass = classForName("galneLin.ConsoleError")),
			currentValue(),
			"INVALIDINDEX",
			args));

		throw new ProcessingException("enCodeRtIndices");
	    }
	
	    indices[i] = rtVar;
	}

	return indices;
    }

    /**
     * Returns null for a null or empty list; Integer entries are taken as they are and Double
     * entries truncated toward zero, e.g. 2.9 becomes 2 and -2.9 becomes -2, and any other element
     * type fails the cast.
     */
    public int[] toIntArray(Vector list)
    {
	int result[] = null;
    
	if (list != null && list.size() > 0)
	{
	    result = new int[list.size()];
	    int i = 0;

	    for (Enumeration e = list.elements(); e.hasMoreElements(); i++)
	    {
		Object o = e.nextElement();

		if (o instanceof Integer)
		    result[i] = ((Integer)o).intValue();
		else
		    result[i] = ((Double)o).intValue();
	    }
	}

	return result;
    }

    /**
     * Returns the slot holding var's value, attaching a write-encoder updater on first use; a
     * table-backed var gets a table lookup emitted into a slot defined under its own name, so each
     * call on such a var emits another lookup.
     */
    public RuntimeVariable resolveVariable(SeqVariable var)
    {
	RuntimeVariable rtVar;

	if (!var.hasUpdaters()) 
	{
	    RtVarUpdater updater =
		new RtVarUpdater(var, super.writeEncoder);
        
	    updater.apply();
	    var.setInitialValue(updater);
	}

	if (var.getDefault() instanceof RuntimeVariable)
	    rtVar = (RuntimeVariable)var.getDefault();
	else 
	{
	    RtTable source = (RtTable)var.getDefault();
	    int rtTableName = source.getRefNumber();
	    int[] offsets = toIndexArray(var.getChildren());
	    RuntimeVariable dest =
		symbolTable.define(var.getName(), 1, 0);

	    int destOffset = dest.getOffset();

	    super.codeGenerator.addAssign(rtTableName,
					    offsets,
					    destOffset); 

	    rtVar = dest;
	}

	return rtVar;
    }

    public void finishAcquisition()
    {
	super.codeGenerator.finish();
    }

    public void startCode()
    {
	super.codeGenerator.finish();
    }

    public void endCode()
    {
	super.codeGenerator.finish();
    }

    public void haltCode()
    {
	super.codeGenerator.finish();
    }

    public Object getChannelValue(AmpChannel chan)
    {
	if (chan == null)
	    return null;

	// chan must be a TransmitterChannel; null yields null.
	return (((TransmitterChannel)chan).getTimingBlock());
    }

    public AutoShimControl getAutoShim()
    {
	return autoShim;
    }

    public BkgdShimControl getBkgdShim()
    {
	return bkgdShim;
    }

    /**
     * Return the handler registered for the given element class name, or the
     * base console when there is none.
     * @param consoleItf The element class name.
     * @return The handler for the element class.
     */

    public ConsoleInterface2 findConsole(String consoleItf)
    {
	// Unknown class names fall back to the inherited node factory rather than to null.
	if (handlers.containsKey(consoleItf))
	    return (ConsoleInterface2)handlers.get(consoleItf);
    
	return super.nodeFactory;
    }
    
    public Function findFunction(String functionSignature)
    {
	// Finds a gradient channel whose name matches ignoring case; null when no gradient channels
	// were built or none matches.
	if (gradChannels == null)
	    return null;
	
	for (Enumeration e = gradChannels.elements(); e.hasMoreElements(); )
	{
	    GradChannel gradLine = (GradChannel)e.nextElement();

	    if (functionSignature.equalsIgnoreCase(gradLine.getName()))
		return gradLine;
	}

	return null;
    }

    public Constant getConstant(int id)
    {
	// The id is ignored; the lock channel, which may be null, is returned for any id.
	return lockChannel;
    }

    public AxisLookup getAxisLookup()
    {
	return obliqueGrad;
    }

    /**
     * Return the AmpChannel instance corresponding to the supplied physical
     * transmitter channel index.
     * @param index The index of the desired physical transmitter channel.
     * @return Return the AmpChannel instance corresponding to the supplied
     * physical
     */
    public AmpChannel getChannelModule(int index)
    {
        TransmitterChannel channel;

        // Indexes the physical list, so the channel order does not apply; an index at or past the
        // count is logged at level 1 and yields null, while a negative index throws from
        // elementAt.
        if (index < channels.size())
        {
            channel = (TransmitterChannel)channels.elementAt(index);
        }
        else
        {
            channel = null;
            logger.log(1, "getPhysXmtrChan: Physical Channel " + index + " is not configured");
        }

        return channel;
    }

    public ScanControl getScanControl(int chan)
    {
	RcvrChannel ctrl;

	// With exactly one receiver any index past it returns that receiver, e.g. getScanControl(3) on
	// a one-receiver console; with two or more an out-of-range index logs a warning and yields
	// null.
	if (chan < rcvrChannels.size())
	{
	    ctrl = (RcvrChannel)rcvrChannels.elementAt(chan);
	}
	else if (rcvrChannels.size() == 1)
	{
	    ctrl = (RcvrChannel)rcvrChannels.elementAt(0);
	}
	else
	{
	    ctrl = null;
	    logger.warn("getRcvrChan: Physical Channel " + chan + " not configured");
	}

	return ctrl;
    }

    /**
     * Return the state of the receiver behind the scan control.
     * @param chan The scan control instance
     * @return Return the state of the receiver
     */
    public Object getRcvrState(ScanControl chan)
    {
	if (chan == null)
	    return null;

	// The control must be a RcvrChannel; a null control yields null.
	return ((RcvrChannel)chan).getOnFlag();
    }

    /**
     * Emits a getSample branch only when location, zone and rack each hold a single value and the
     * zymark encoding is non-null; a null encoding emits nothing, and a wrong value count is only
     * printed.
     */
    public void getSampleValue(NumericVariable loc,
			       NumericVariable zn,
			       NumericVariable rk)
    {
	if (zymark == null)
	    return;

	if (loc.getValueCount() == 1 && zn.getValueCount() == 1 && rk.getValueCount() == 1)
	{
	    ScaledIntArray cvals =
		zymark.encodeLocation(loc.getValue(0), zn.getValue(0), rk.getValue(0));

	    if (cvals != null)
	    {
		RuntimeVariable v = symbolTable.declare(loc.getName(), cvals);
		CmdStream cstream = zymark.buildBranchInstruction(v.getOffset());
    
		super.codeGenerator.emit("getSample", cstream);
	    }
	}
	else
	{
	    System.out.println("getSample: Error in arg nValues. loc = "
			       + loc.getValueCount()
			       + " zone = "
			       + zn.getValueCount()
			       + " rack = "
			       + rk.getValueCount());
	}
    }

    public void getSampleByLocation(NumericVariable pos,
				    StringVariable zn,
				    StringVariable rack)
    {
	if (zymark == null)
	    return;

	// Only pos is encoded here, and only when it holds exactly one value.
	if (pos.getValueCount() == 1)
	{
	    ScaledIntArray cvals =
		zymark.buildLocationSetting(pos.getValue(0));

	    if (cvals != null)
	    {
		RuntimeVariable v = symbolTable.declare(pos.getName(), cvals);
		CmdStream cstream = zymark.buildBranchInstruction(v.getOffset());
		super.codeGenerator.emit("getSample", cstream);
	    }
	}
	else
	{
	    System.out.println("getSample: Error in arg nValues. loc = "
			       + pos.getValueCount());
	}
    }

    public ShimInterface getShimController()
    {
	return shimController;
    }

    public TempControl getTempControl()
    {
	return tempControl;
    }
    
    public AbstractVtControl getVtControl()
    {
	return vtControl;
    }
    
    public MessageWriter messageWriter()
    {
	return super.scope;
    }
    
    public Amplifier getAmplifier(TransmitterChannel chan)
    {
	// 0->first and second, 1->third and fourth.

	Amplifier amp = null;

	if (chan != null)
	{
	    // The split follows the channel's own index: below 2 uses the first amplifier and anything
	    // else the second; a null channel yields null.
	    if (chan.getChannelIndex() < 2)
		amp = (Amplifier)amplifiers.elementAt(0);
	    else
		amp = (Amplifier)amplifiers.elementAt(1);
	}

	return amp;
    }

    /**
     * Return the AmpChannel instance at the given position of the current
     * channel order.
     * @param index The index of the required channel.
     * @return The channel, or null if the index is not configured.
     */
    public AmpChannel getAmpChannelAt(int index)
    {
	TransmitterChannel channel;

	// Reads the logical order built by applyChannelOrder; the bound uses the physical count
	// because channelArray has that length.
	if (index < channels.size())
	{
	    channel = channelArray[index];
	}
	else
	{
	    channel = null;
	    logger.log(1, "getXmtrChan: Physical Channel " + index + " is not configured");
	}

	return channel;
    }

    public Collection getChannels()
    {
	return channels;
    }

    /**
     * Emit a write of the runtime value of a boolean variable.
     * @param var The variable whose flag word is to be written.
     */

    public void emitWrite( BooleanVariable var )
    {
	// Updaters here use the read encoder. A scalar var emits an if on its slot; a table var emits
	// an if with the table, its index slots and a slot for var that is declared when missing.
	if (!var.hasUpdaters())
	{
	    RtVarUpdater updater = new RtVarUpdater(var, super.readEncoder);

	    updater.apply();
	    var.setInitialValue(updater);
	}

	int valueRtVar = -1;
    
	if (var.getDefault() instanceof RuntimeVariable)
	{
	    RuntimeVariable rtVar =
		(RuntimeVariable)var.getDefault();

	    valueRtVar = rtVar.getOffset();
	    super.codeGenerator.addIf(valueRtVar);
	}
	else
	{
	    RtTable rtVarTable =
		(RtTable)var.getDefault();

	    int rtVarTableRtVar = rtVarTable.getRefNumber();
	    int[] indexArray = toIndexArray(var.getChildren());
	    int rtVar = symbolTable.indexOf(var.getName());

	    if (rtVar < 0)
	    {
		valueRtVar = symbolTable.declare(var.getName(), 1).getOffset();
	    }
	    else
	    {
		valueRtVar = rtVar;
	    }

	    super.codeGenerator.addIfWithOperands(rtVarTableRtVar,
						indexArray,
						valueRtVar);
	}
    }

    public void emitIntWrite(SeqVariable var)
    {
	// The slot is only looked up, so an undefined name passes -1.
	int rtVarName = symbolTable.indexOf(var.getName());

	super.codeGenerator.addUnaryMath(2, rtVarName);
    }

    public void resetAll()
    {
	// Resets every channel, reconfigures every amplifier, reinitialises the primary receiver and
	// resets the lock channel, then clears the gradient parts, which may be null; running ends
	// false.
	Enumeration enum1 = channels.elements();

	while (enum1.hasMoreElements())
	    ((TransmitterChannel)enum1.nextElement()).reset();
    
	enum1 = amplifiers.elements();

	while (enum1.hasMoreElements())
	    ((Amplifier)enum1.nextElement()).configureAllBricks();

	primaryRcvr.initialize();
	lockChannel.reset();

	if (gradChannels != null)
	{
	    enum1 = gradChannels.elements();

	    while (enum1.hasMoreElements())
		((GradChannel)enum1.nextElement()).clear();
	}

	if (obliqueGrad != null)
	    obliqueGrad.reset();

	running = false;
    }

    public void initConsole(boolean isFreqEl,
			    int rotPer,
			    int syncMode,
			    int phSync, 
			    int clkSync,
			    int clkRate,
			    int tuneMode,
			    int tune,
			    Double isoc,
			    Double isof,
			    NumericVariable actrcvrs)
    {
	/*
	 * Build a bit mask of the active receivers and store it in the
	 * symbol table.
	 */

	int mask = 0;

	if (actrcvrs != null && actrcvrs.getValueCount() > 0)
	{
	    for (int i = 0; i < actrcvrs.getValueCount(); i++)
	    {
		// Receiver numbers are truncated to int before the tests, e.g. 2.7 counts as receiver 2.
		int n = (int)actrcvrs.doubleValueAt(i);

		// A number above 32 is reported and sets no bit; the loop goes on with the remaining
		// receivers.
		if (n > 32)
		{
		    String m =
			"initConsole:" +
			actrcvrs.getName() + " has requested more than 32 receivers.";

		    Object args[] =
		    {
			m,
			new Date()
		    };

		    messageLog.addMessage(
			JpsgError.makeError(
			    consoleErrorClass != null ? consoleErrorClass :
				(consoleErrorClass = classForName("galneLin.ConsoleError")),
			    currentValue(),
			    "STRINGMSG",
			    args));
		}

		// Receivers are numbered from 1, so receiver n sets bit n-1. For example, active receivers
		// 1 and 3 give a mask of 5. Numbers outside 1 to 32 set no bit.
		else if (n > 0)
		    mask |= 1 << (n - 1);
	    }
	}
	else
	{
	    // A null or empty receiver list makes receiver 1 the only active one.
	    mask = 0x1;
	}

	symbolTable.define("activercvrs", 1, mask);

	// isoc must not be null, because its double value is taken here; isof goes unchanged to the z0
	// shim initialisation below.
	primaryRcvr.configureReceiver(isFreqEl,
		      rotPer,
		      syncMode,
		      phSync,
		      isoc.doubleValue(),
		      clkSync,
		      clkRate,
		      tuneMode,
		      tune);

	/* 
	 * Registers for the parallel command sets.
	 */

	RuntimeVariable reg1 = 
	    symbolTable.define("maxParallelChls", 1, 0);

	// Both parallel registers start at 0, and their slot offsets go to the generator's parallel
	// setup.
	RuntimeVariable reg2 =
	    symbolTable.define("maxParallelSize", 1, 0);

	super.codeGenerator.initParallel(reg1.getOffset(), reg2.getOffset());

	// Emission order here is direct-channel init, shim init, waveform load, then each transmitter
	// channel's scan initialisation in physical order.
	direct.initCommands();

	CmdStream cstream = shimController.initShimCommands("z0", isof);
	super.codeGenerator.emit("InitShimCmds", cstream);
	initWaveformLoad();

	Enumeration enu = channels.elements();
    
	while (enu.hasMoreElements())
	((TransmitterChannel)enu.nextElement()).initScan();
    }

    public boolean allReady()
    {
	// An empty channel list counts as ready; the first channel that is not ready ends the scan
	// with false.
	Enumeration enu = channels.elements();

	while (enu.hasMoreElements())
	    if (!((TransmitterChannel)enu.nextElement()).isSequenceReady())
		return false;

	return true;
    }

    /**
     * Works like getSampleValue except that the command comes from buildBranchDefault and is
     * emitted under the name loadSample.
     */
    public void loadSample(NumericVariable position,
			   NumericVariable zone,
			   NumericVariable rack)
    {
	if (zymark == null)
	    return;

	if (position.getValueCount() == 1 && zone.getValueCount() == 1 && rack.getValueCount() == 1)
	{
	    ScaledIntArray cvals =
		zymark.encodeLocation(position.getValue(0),
			 zone.getValue(0),
			 rack.getValue(0));

	    if (cvals != null)
	    {
		RuntimeVariable v = symbolTable.declare(position.getName(), cvals);
		CmdStream cstream = zymark.buildBranchDefault(v.getOffset());
		super.codeGenerator.emit("loadSample", cstream);
	    }
	}
	else
	{
	    System.out.println("loadSample: Error in arg nValues. loc = "
			       + position.getValueCount()
			       + " zone = "
			       + zone.getValueCount()
			       + " rack = "
			       + rack.getValueCount());
	}
    }

    /**
     * The first strings of zn and rack are passed to the branch builder, so both need at least one
     * value.
     */
    public void loadSampleByLocation(NumericVariable loc,
				     StringVariable zn,
				     StringVariable rack)
    {
	if (zymark == null)
	    return;

	if (loc.getValueCount() == 1)
	{
	    ScaledIntArray cvals = zymark.buildLocationSetting(loc.getValue(0));

	    if (cvals != null)
	    {
		RuntimeVariable v = 
		    symbolTable.declare(loc.getName(), cvals);

		CmdStream cstream = 
		    zymark.buildBranchInstructionWith(v.getOffset(), zn.stringValueAt(0), rack.stringValueAt(0));

		super.codeGenerator.emit("loadSample", cstream);
	    }
	}
	else
	{
	    System.out.println("loadSample: Error in arg nValues. loc = "
			       + loc.getValueCount());
	}
    }

    public void initWaveformLoad()
    {
	// A two-word command stream of fixed words, emitted under the name wgload.
	CmdStream cstream = new CmdStream(2);

	cstream.addCmd(0x43);
	cstream.addCmd(0);
	super.codeGenerator.emit("wgload", cstream);
    }

    public void emitPair(SeqVariable fixedPos,
			 SeqVariable codeBase)
    {
	// Both slots are defined with 0 when missing, then operation 21 is emitted with fixedPos's
	// slot first.
	int fixedPosOffset =
	    symbolTable.indexOf(fixedPos.getName());

	if (fixedPosOffset < 0)
	    fixedPosOffset =
		symbolTable.define(fixedPos.getName(),
			      1,
			      0).getOffset();

	int codeBaseOffset =
	    symbolTable.indexOf(codeBase.getName());

	if (codeBaseOffset < 0)
	    codeBaseOffset =
		symbolTable.define(codeBase.getName(),
			      1,
			      0).getOffset();

	super.codeGenerator.emitOp(21,
					fixedPosOffset,
					codeBaseOffset);
    }

    public void writeState(DataOutputStream stream) throws IOException
    {
	// Writes each channel's state in physical order and ends with a fixed 32-bit marker word.
	Enumeration enum1 = channels.elements();

	while (enum1.hasMoreElements())
	    ((TransmitterChannel)enum1.nextElement()).writeState(stream);

	stream.writeInt(0xa5b6c7d8);
    }

    /**
     * Reset the modulator on each physical channel
     */
    public void resetDdModulators()
    {
	Object args[] = null;

	for (int i = 0; i < channels.size(); i++)
	{
	    TransmitterChannel ch =
		(TransmitterChannel)channels.elementAt(i);

	    // Each channel's modulator must be an XmtrModulator, since it is cast before resetState.
	    XmtrModulator zf = (XmtrModulator)ch.getModulator();

	    zf.resetState();
	}
    }

    public void applyToAmplifiers(Object obs, Object op)
    {
	// The first string of obs is applied to every amplifier in list order.
	String card = ((SeqVariable)obs).stringValueAt(0);
	int ni = amplifiers.size();

	for (int i = 0; i < ni; i++)
	    ((Amplifier)amplifiers.elementAt(i)).applyModeString(card);
    }

    public void storeCounter(IntVariable counter)
    {
	// Stores the generator's current code offset in the counter slot, e.g. an offset of 120
	// defines the counter as 120 or sets an existing one to 120.
	int pc = super.codeGenerator.getOffset();

	int symbol = symbolTable.indexOf(counter.getName());

	if (symbol < 0)
	    symbolTable.define(counter.getName(), 1, pc);
	else
	    symbolTable.setValue(counter.getName(), pc);
    }

    /**
     * Set whether or not the channel is available to the pulse sequence.
     * @param chan The channel whose attributes should be updated.
     * @param enabled The string representation of whether the line is to be
     * enabled.
     */

    public void emitOperandPair(AmpChannel chan, StringVariable enabled)
    {
	// Any first value other than "y", ignoring case, disables the channel; a null channel is
	// ignored.
	if (chan != null)
	    ((TransmitterChannel)chan).setEnabled(enabled.stringValueAt(0).compareToIgnoreCase("y") == 0);
    }

    public void setModeFlag(StringVariable acqmode)
    {
	// "s", ignoring case, selects every receiver; any other mode deselects all of them.
	boolean isSolid = acqmode.stringValueAt(0).compareToIgnoreCase("s") == 0;
    
	for (Iterator e = rcvrChannels.iterator();  e.hasNext(); )
	    ((RcvrChannel)e.next()).setSelected(isSolid);
    }

    public void resetParams()
    {
	primaryRcvr.initialize();
    }

    public void setTemperature(NumericVariable tset,
			       StringVariable tin)
    {
	// Nothing happens without a temperature controller. The tin setting is encoded as in
	// checkLock, and tset picks the wait command: a scalar tset passes its slot, while a table
	// tset passes the table, its index slots and a slot declared under tset's name.
	if (vtControl == null)
	    return;

	if (!tset.hasUpdaters()) 
	{
	    RtVarUpdater updater =
		new RtVarUpdater(tset, super.writeEncoder);
        
	    updater.apply();
	    tset.setInitialValue(updater);
	}

	Object args[] = null;
	ScaledIntArray cvals = null;
    
	if (tin.getValueCount() >= 1)	
	{    
	    cvals = vtControl.buildTinSetting(tin.getValue(0));

	    if (tin.getValueCount() > 1)
		System.out.println("setTemp: Cannot array tin.");
	}
	else
	{
	    cvals = vtControl.buildTinSetting(new String("n"));
	    System.out.println("setTemp: Warning tin nValues = "
			       + tin.getValueCount());
	}

	RuntimeVariable v = symbolTable.declare(tin.getName(), cvals);

	CmdStream cstream;

	if (tset.getDefault() instanceof RuntimeVariable)
	{
	    int vcache = ((RuntimeVariable)tset.getDefault()).getOffset();
	
	    cstream = vtControl.tempWaitCommands(vcache, v.getOffset());
	}
	else 
	{
	    RuntimeVariable rv = symbolTable.declare(tset.getName(), 1);
	    RtTable tab = (RtTable)tset.getDefault();

	    cstream = vtControl.tempWaitTableCommands(tab.getRefNumber(),
						toIndexArray(tset.getChildren()),
						rv.getOffset(),
						v.getOffset());
	}

	super.codeGenerator.emit("tempWait", cstream);
    }

    public void setTuneFrequency(int iChan,
				 ScaledIntArray freqs,
				 boolean invert)
    {
	// Each frequency takes two words, its value shifted right by 16 and then the value itself, so
	// three frequencies give tableLength 6 and a stream of 14 words.
	int[] mants = freqs.getValues();
	int tableLength = mants.length*2;

	CmdStream cstream = new CmdStream(8+tableLength);

	// The second word counts the words after it, 6 + tableLength; the channel word is iChan + 1
	// with bit 0x100 set, e.g. 0x101 for iChan 0; the stream ends with the invert flag as 1 or 0.
	cstream.addCmd(81);
	cstream.addCmd(6+tableLength);
	cstream.addCmd((iChan+1) | 0x100);
	cstream.addCmd(3+tableLength);
	cstream.addCmd(32);
	cstream.addCmd(0x720);
	cstream.addCmd(1);

	for (int i = 0; i < mants.length; i++)
	{
	    cstream.addCmd( mants[i] >> 16 );
	    cstream.addCmd(mants[i]);
	}

	if (invert)
	    cstream.addCmd(1);
	else
	    cstream.addCmd(0);

	// The emitted name carries the channel index, e.g. settunefreq_2.
	super.codeGenerator.emit("settunefreq_" + iChan, cstream);
    }

    public void setMessageWriter(MessageWriter writer)
    {
	// The same scope is the sender target in setHwDsp and the writer that handleConsoleCmd replies
	// through.
	super.scope = writer;
    }

    public void setWaveformManager(WaveformManager manager)
    {
	setContext(manager);
    }

    public void setRunning(boolean running)
    {
	this.running = running;
    }

    /**
     * Rebuild the channel order from a string of one-based channel digits;
     * positions past the string take the next channel after the highest one
     * so far.
     */
    private void applyChannelOrder(String newOrder)
    {
	int lo = newOrder.length();
	int nt = channels.size();

	// The array is created once with the channel count at first use and reused afterwards.
	if (channelArray == null)
	    channelArray = new TransmitterChannel[nt];

	int maxChan = 0;

	for (int i = 0; i < nt; i++)
	{
	    int j;

	    // Characters must be digits from 1 to the channel count; a 0 or a non-digit gives a
	    // negative index and elementAt throws, and repeated digits are accepted as they are.
	    if (i < lo)
	    {
		j = Character.digit(newOrder.charAt(i), 10);

		if (j > maxChan)
		    maxChan = j;
	    }
	    else
	    {
		// Positions past the string continue after the highest channel seen, e.g. "21" with four
		// channels gives physical 2, 1, 3, 4, so logical position 0 maps to physical index 1.
		j = ++maxChan;
	    }

	    channelArray[i] = (TransmitterChannel)channels.elementAt(j - 1);
	    // The elements name channels in this order too: the channel map gives them the physical one.
	    if (getListener() != null && getListener().channelMap != null)
		getListener().channelMap.put(String.valueOf(i), new Integer(j - 1));
	}

	// The primary receiver follows whichever channel now sits at logical position 0.
	primaryRcvr.setTransmitter(channelArray[0]);
    }

    public void setRegister(int id, int value)
    {
	super.codeGenerator.setRegister(id, value);
    }

    /**
     * Like emitWrite but emits a while loop on the value; a table-backed variable passes only the
     * table and its index slots, with no slot for the variable.
     */
    public void emitHwDelay(BooleanVariable var)
    {
	if (!var.hasUpdaters())
	{
	    RtVarUpdater updater =
		new RtVarUpdater(var, super.readEncoder);

	    updater.apply();
	    var.setInitialValue(updater);
	}

	if (var.getDefault() instanceof RuntimeVariable)
	{
	    RuntimeVariable rtVar =
		(RuntimeVariable)var.getDefault();

	    int valueRtVar = rtVar.getOffset();

	    super.codeGenerator.addWhile(valueRtVar);
	}
	else
	{
	    RtTable rtVarTable =
		(RtTable)var.getDefault();

	    int rtVarTableRtVar = rtVarTable.getRefNumber();
	    int[] indexArray = toIndexArray(var.getChildren());

	    super.codeGenerator.addWhileWithArgs(rtVarTableRtVar,
						indexArray);
	}
    }

    // The CommandEmitter and ConsoleInterface operations, served by the methods above.

    public void emitInstruction(ScanControl node, StringVariable hwdsp,
				StringVariable act, StringVariable filt,
				NumericVariable sw, NumericVariable sp,
				StringVariable dp, NumericVariable fb,
				NumericVariable osfb, StringVariable obs)
    {
	setHwDsp(node, hwdsp, act, filt, sw, sp, dp, fb, osfb, obs);
    }

    public void emitIntOperand(SeqVariable variable, int value)
    {
	setIndexedValue(variable, value);
    }

    public void emitIndexOperand(SeqVariable variable, Integer index)
    {
	setSwitchValue(variable, index);
    }

    public void emitBinding(ScanControl p1, NumericVariable p2, IntVariable p3,
			    SeqVariable p4, SeqVariable p5)
    {
	setScanParams(p1, p2, p3, p4, p5);
    }

    public void emitPair(StringVariable matrixOperand, StringVariable pairOperand)
    {
	// Routes the two string operands to autoLock.
	autoLock(matrixOperand, pairOperand);
    }

    public void emitOperand(StringVariable value)
    {
	checkLock(value);
    }

    /**
     * A condition set from the slot an expression was evaluated into, a
     * counter set to a number, a variable set from another variable, a
     * console command, or a delay emitted on the direct channel.
     */
    public void emitPairValues(Object obs, Object value)
    {
	// The tests run in this order: an Integer for a BooleanVariable is a slot number copied into
	// the condition, while an Integer for any other variable is a constant through setSwitchValue,
	// e.g. value 2 sets a boolean from slot 2 but an IntVariable to 2. Values that are neither
	// Integer nor SeqVariable go to handleConsoleCmd for a StringVariable and otherwise need a
	// NumericVariable.
	if (value instanceof Integer && obs instanceof BooleanVariable)
	    setIndexedValue((SeqVariable)obs, ((Integer)value).intValue());
	else if (value instanceof Integer)
	    setSwitchValue((SeqVariable)obs, (Integer)value);
	else if (value instanceof SeqVariable)
	    setVariableValue((SeqVariable)obs, (SeqVariable)value);
	else if (obs instanceof StringVariable)
	    handleConsoleCmd(obs, value);
	else
	    emitValue(null, (NumericVariable)obs, value);
    }

    public void emitPairValuesPlaceholder(Object obs, Object op)
    {
	applyToAmplifiers(obs, op);
    }

    public void emitArray(NumericVariable table)
    {
	emitFirstChannel(table);
    }

    public void emitValue(Object value)
    {
	emitFirstChannel((NumericVariable)value);
    }

    public void emitTriple(Object obs, NumericVariable var, Object value)
    {
	emitValue(obs, var, value);
    }

    public void emitScalarArray(NumericVariable table, Double value)
    {
	emitDoubleValue(table, value);
    }

    public Object evaluateConstant(Constant constant)
    {
	return constant;
    }

    public CodeRecord getRecord(int index)
    {
	return getChannelModule(index);
    }

    public AxisLookup getState()
    {
	return getAxisLookup();
    }

    public ScanControl getItemAt(int index)
    {
	return getScanControl(index);
    }

    public Object evaluateItem(ScanControl node)
    {
	return getRcvrState(node);
    }

    public void emitTernary(NumericVariable startParam, NumericVariable endParam,
			    NumericVariable numStepsParam)
    {
	// Arguments pass by position: startParam is the location, endParam the zone and numStepsParam
	// the rack.
	getSampleValue(startParam, endParam, numStepsParam);
    }

    public void emitTernaryPlaceholder(NumericVariable startParam,
				       NumericVariable endParam,
				       NumericVariable numStepsParam)
    {
	loadSample(startParam, endParam, numStepsParam);
    }

    public void emitArrayPair(NumericVariable param, StringVariable matrixOperand,
			      StringVariable paramOperand)
    {
	getSampleByLocation(param, matrixOperand, paramOperand);
    }

    public void emitArrayPairPlaceholder(NumericVariable param,
					 StringVariable matrixOperand,
					 StringVariable paramOperand)
    {
	loadSampleByLocation(param, matrixOperand, paramOperand);
    }

    /**
     * No device of this console reports its state as a whole.
     */
    public DeviceState getDeviceState()
    {
	return null;
    }

    public Constant findConstant(int index)
    {
	return getConstant(index);
    }

    public LockChannel getSecondModule(int index)
    {
	// The index is ignored; the lock channel is returned for any index.
	return lockChannel;
    }

    public void emitStore(SeqVariable value)
    {
	emitIntWrite(value);
    }

    public void emitConfig(boolean masterParam, int masterNumParam,
			   int boardNumParam, int deviceTypeParam,
			   int boardTypeParam, int deviceIndexParam,
			   int deviceNumParam, int debugParam,
			   Double initialValueParam, Double finalValueParam,
			   NumericVariable pgenParam)
    {
	// Arguments pass by position: masterParam becomes isFreqEl, masterNumParam rotPer,
	// boardNumParam syncMode, and so on up to debugParam as tune, with initialValueParam as isoc,
	// finalValueParam as isof and pgenParam as the active receivers.
	initConsole(masterParam, masterNumParam, boardNumParam, deviceTypeParam,
		    boardTypeParam, deviceIndexParam, deviceNumParam, debugParam,
		    initialValueParam, finalValueParam, pgenParam);
    }

    public boolean isReady()
    {
	return allReady();
    }

    public void emitAssignPlaceholder(SeqVariable leftVariable,
				      SeqVariable rightVariable)
    {
	// Calls the overload taking two SeqVariables, which emits operation 21, not the StringVariable
	// one that reaches autoLock.
	emitPair(leftVariable, rightVariable);
    }

    public void writeTo(DataOutputStream stream) throws IOException
    {
	writeState(stream);
    }

    public void emitHalt()
    {
	finishAcquisition();
    }

    public void finishSequence()
    {
	endCode();
    }

    public void emitConstant(Constant constant, StringVariable operand)
    {
	// constant must be an AmpChannel, because it is cast.
	emitOperandPair((AmpChannel)constant, operand);
    }

    public void emitOperandPlaceholder(StringVariable operand)
    {
	setModeFlag(operand);
    }

    public void emitArrayOperand(NumericVariable variable, StringVariable operand)
    {
	setTemperature(variable, operand);
    }

    public AmpChannel getChannel(int index)
    {
	return getChannelModule(index);
    }

    public ConsoleInterface2 lookupInterface(String className)
    {
	return findConsole(className);
    }

    public boolean isRunning()
    {
	return running;
    }

    public void setResult(Object result)
    {
	// Passes the result to the inherited notifyListener.
	notifyListener(result);
    }

    public void start()
    {
	startCode();
    }

    public void reset()
    {
	resetAll();
    }

    public void close()
    {
	endCode();
    }

    public void setEnabled(boolean enabled)
    {
	// Sets the inherited implicitEnabled field.
	implicitEnabled = enabled;
    }

    public ShimControl getTable()
    {
	// The shim controller must be a ShimControl, because it is cast.
	return (ShimControl)shimController;
    }
}
