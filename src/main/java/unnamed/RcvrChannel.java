/*
 * Turns receiver settings into command streams for one receiver channel of a pulse-sequence
 * console. Most methods fill a CmdStream with an opcode, an argument count and symbol-table
 * indices, then emit it through the console's code generator under a name built from "rcvr_",
 * channelIndex and a suffix; the build*Cmd methods return the stream instead. The console's symbol
 * table is the shared state: configureReceiver defines dp, npnf, nfidbuf and others and declares
 * the receiver tables, which later calls look up by name. setTransmitter must run before
 * applyGating, and rcvrList's second entry replaces the first when the first is over its limit.
 */
package unnamed;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import util.JpsgError;

public class RcvrChannel extends AbstractScanControl implements ReceiverChannel {
        /**
         * Both constructors increment this shared counter, so names stay distinct across
         * instances; only the no-argument constructor also uses it as channelIndex.
         */
        public static int instanceCount = 0;
	/**
	 * Becomes "RcvrChan_" plus the counter, for example "RcvrChan_3" for the third instance;
	 * initialize builds the on-flag variable name from it.
	 */
	public String name;
        /**
         * Null until setTransmitter is called; applyGating needs it set, and getTotalPower skips
         * the gate offsets while it is null.
         */
        public TransmitterChannel pulse;
        public GainCntrl gainControl;
        public FilterCntrl filterControl;
        public RcvrPhaseCntrl phaseControl;
        public AcqNpCntrl npControl;
        public DtmNpCntrl dtmNpControl;
        public AcqDwellCntrl dwellControl;
        public ReceiverDspCntrl dataCtl;
	public ReceiverControl gainCtl;
	public RelayControl rfCtl;
        public StmControl activeRcvr;
        public AdcHwCntrl dataPath;
        public DacCommandBuilder packetBuilder;
        public DelayControl initBlock;

        /**
         * Null until initialize defines the "<name>_OnFlag" variable.
         */
        public RuntimeVariable onFlag;
	/**
	 * Entry 0 is the working StmControl; entry 1, when present, takes over when entry 0 is over
	 * its limit and is cast to HsdtmControl in setOverload and getNominalRate.
	 */
	public List rcvrList;
	/**
	 * Only entry 0 is read, as dataPath.
	 */
	public List dataList;

        public boolean selected;  // mode flag handed to the current pulse
        /**
         * Goes into every emitted command name and into each sub-control built by the full
         * constructor.
         */
        public int channelIndex;

        /**
         * One shared instance, handed out by getZero.
         */
        public static final Double zeroValue = new Double(0.0);
        public static final Double threshold = new Double( 50.0e-09 );
        /**
         * Filled the first time an over-limit error is logged, then reused by later errors.
         */
        public static Class consoleErrorClass;
        /**
         * Set only by the full constructor; every method that emits or reads the symbol table goes
         * through it.
         */
        public PulseSequenceConsole hardware;

	/**
	 * Leaves hardware and all controls null, so only the name and channelIndex are usable; the
	 * third instance created gets channelIndex 3.
	 */
	public RcvrChannel()
	{
	  ++instanceCount;
	  name = new String( "RcvrChan_" + instanceCount );
	  channelIndex = instanceCount;
	}

	public RcvrChannel(
		ReceiverControl gainCntrl,
        	RelayControl relayCntrl,
        	List   rcvrList,
        	List   dataCntrlList,
        	DacCommandBuilder  packetBuilder,
		ReceiverDspCntrl rcvrDspCntrl,
		int chanIndex,
		CommandEmitter hw )
	{
                // hw must be a PulseSequenceConsole, or this cast throws ClassCastException before
                // anything else is set.
                this.hardware = (PulseSequenceConsole)hw;
		++instanceCount;
		name = new String( "RcvrChan_" + instanceCount );
		channelIndex = chanIndex;
		gainCtl = gainCntrl;
		rfCtl = relayCntrl;
		this.rcvrList = rcvrList;
		dataList = dataCntrlList;
		// Both lists must hold at least one element; get(0) throws on an empty list.
		activeRcvr = (StmControl) this.rcvrList.get(0);
		dataPath = (AdcHwCntrl) this.dataList.get(0);
		this.packetBuilder = packetBuilder;
		dataCtl = rcvrDspCntrl;
		// Every sub-control shares this channel's index and console, and the first three are built
		// on the gain control, the DSP control and the first receiver.
		gainControl = new GainCntrl( gainCtl, channelIndex, hw );
		filterControl = new FilterCntrl( gainCtl, dataCtl, channelIndex, hw );
		phaseControl = new RcvrPhaseCntrl( activeRcvr, channelIndex, hw );
		npControl = new AcqNpCntrl( dataCtl, channelIndex, hw );
		dtmNpControl = new DtmNpCntrl( dataCtl, channelIndex, hw );
		dwellControl = new AcqDwellCntrl( dataCtl, channelIndex, hw );
		initBlock = new DelayControl( packetBuilder, hw );
	}

    /**
     * Emits the relay word, then the preamp T/R switch word, then the receiver gating word. pulse
     * must already be set through setTransmitter, or pulse.getChannelIndex() throws
     * NullPointerException.
     */
    public void applyGating()
    {
        TransmitterChannel other;
	Amplifier ins = hardware.getAmplifier(pulse);
	// lockOn is true only when the "tn" variable exists and its first string value equals "lk",
	// ignoring case; a missing variable leaves it false.
	SeqVariable tmp = (SeqVariable)hardware.getExperiment().getVariables().get("tn");
	boolean lockOn = false;

	if( tmp != null )
	    lockOn = (tmp.stringValueAt(0).compareToIgnoreCase("lk") == 0);

        // The lock channel is put in standby before any relay word is emitted.
        if(lockOn)
          hardware.lockChannel.sendStandBy();

	// The same result feeds the relay word, with the amplifier bit given its negation, and the
	// preamp word below.
	boolean aboveLimit = ins.isAboveFreqLimit(pulse);

	// rcvr settings
	int rfControlBits = rfCtl.encodeAmp(!aboveLimit) | rfCtl.encodeAtt(lockOn);
        // The bits are stored in the symbol table before the index is read, so the emitted command
        // points at the slot holding this call's value.
        String rfCntrlWord =  rfCtl.getRelayLookupName();
	hardware.symbolTable.setValue( rfCntrlWord, rfControlBits );
	int symIdx = hardware.symbolTable.indexOf( rfCntrlWord );
	CmdStream lxrelay = rfCtl.relayCommand( symIdx );
        ((CommandEmitter)hardware).codeGenerator.emit( "mlegBandnRelay", lxrelay );

	// pre amplifier switch and preamp settings
	Collection allXmtchans = hardware.getChannels();
	boolean anyPunchIn = false;
	for( Iterator i = allXmtchans.iterator(); i.hasNext(); )
        {  other = (TransmitterChannel) i.next();
	   if ( other == pulse )
	   { other.setModeFlag(selected); }
	   else
	   { other.setModeFlag(false); }
           other.updateGateMode();
	   // Non-short-circuit OR, so the loop still visits every channel; anyPunchIn ends true if any
	   // channel, the pulse included, is enabled, and false for an empty collection.
	   anyPunchIn = anyPunchIn | other.isEnabled();
        }
	
	int chanCode = pulse.getChannelIndex();
	// The preamp word combines anyPunchIn, the frequency-limit result and the pulse's own channel
	// index.
	int value = rfCtl.encodeRelay( anyPunchIn, aboveLimit, chanCode );
	String name = rfCtl.getPAmpLookupName();
	hardware.symbolTable.setValue( name, value );
	symIdx = hardware.symbolTable.indexOf( name );
	CmdStream tr_sw = rfCtl.ampCommand( symIdx );
	((CommandEmitter)hardware).codeGenerator.emit( "mlegPreAmpTRsw", tr_sw );
        
	// rcvr homo gating
	int offFlag = gainCtl.applyFlag( anyPunchIn );
	String homoOffName = gainCtl.getHomoId();
	hardware.symbolTable.setValue( homoOffName, offFlag );
	symIdx = hardware.symbolTable.indexOf( homoOffName );
	CmdStream rx_off = gainCtl.buildReadGainCommand( symIdx );
	((CommandEmitter)hardware).codeGenerator.emit( "rcvrHomoGating", rx_off );

    }

    /**
     * Defines the acquisition sizes in the symbol table, emits the status check, FIFO init, STM
     * init and ADC init streams in that order, and picks the receiver that carries the data. When
     * swValue exceeds the limit of that receiver, it logs SWEXCEEDSMAX with the name, value, limit
     * and time, then throws AbortException.
     */
    public void configureReceiver( boolean ovld,
                 int dpValue,
		 int npValue,
		 int nfValue,
		 double swValue,
		 int npNoiseValue,
		 int ntValue,
		 int bsValue,
		 int arraydimValue )
    {       int npnfValue;
    	    Object[] args;
    	    CmdStream next;
    	    // receiver whose limit is checked at the end; the second one when it was picked
    	    StmControl rcvr = activeRcvr;

	    hardware.symbolTable.define( "dp", 1, dpValue );
	    int dpIndex = hardware.symbolTable.indexOf( "dp" );
            // dp of 3 or more selects quad sampling for the STM table; 1 or 2 does not.
            boolean quadSampling = (dpValue > 2);

	    hardware.symbolTable.define( "np", 1, npValue );
	    // Besides the symbol-table entry, np is also handed to DspHw here.
	    DspHw.setPointCount( npValue );
	    hardware.symbolTable.define( "nf", 1, nfValue );
	    hardware.symbolTable.define( "npnoise", 1, npNoiseValue );
	    hardware.symbolTable.define( "nt", 1, ntValue );
	    hardware.symbolTable.define( "bs", 1, bsValue );
	    hardware.symbolTable.define( "arraydim", 1, arraydimValue );

	    // With np 1024 and nf 4, npnf is 4096; nf of 0 or 1 leaves it at 1024.
	    npnfValue = (nfValue > 1)?(npValue * nfValue):(npValue);
	    hardware.symbolTable.define( "npnf", 1, npnfValue );

	    // Default 2. With nt 10, bs 4, arraydim 3: 10/4 = 2 with remainder 2, so (2+1)*3+1 = 10;
	    // with nt 8 the remainder is 0 and the result is 2*3+1 = 7. If bs is 0 or bs exceeds nt,
	    // arraydim above 1 gives arraydim+1. The bs > 0 test keeps the division from dividing by
	    // zero.
	    int nfidbufValue = 2;
	    if ( (bsValue > 0) && ((ntValue / bsValue) >= 1) )
            {    if ( (ntValue % bsValue) > 0 )
                 { nfidbufValue = ((ntValue / bsValue) + 1) * arraydimValue
                                  + 1;
                 }
                 else
                 { nfidbufValue = ((ntValue / bsValue) * arraydimValue) + 1; }
            }
            else if ( arraydimValue > 1 )
            { nfidbufValue = arraydimValue + 1 ;  }

	    hardware.symbolTable.define( "nfidbuf", 1, nfidbufValue );
	    int nfidbufIndex = hardware.symbolTable.indexOf( "nfidbuf" );

	    // rcvr chan status check
	    CmdStream beforeArrdelay = new CmdStream( 4 );
	    beforeArrdelay.addCmd( 0x5d );     // opcode
	    beforeArrdelay.addCmd( 2 );        //   cflags
	    beforeArrdelay.addCmd( 6 );        //   cwpin
	    beforeArrdelay.addCmd( 0 );        //   value
	    ((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_check",
	    		beforeArrdelay );

	    // rcvr init setup
	    next = packetBuilder.outputCommand( ovld );
	    ((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_init_fifo",
	    		next );

	    // rcvr init mask
	    int npnfIndex;
	    // Whichever of npnoise and npnf is larger is referenced; npnoise 2048 against npnf 1024
	    // picks "npnoise", and a tie picks "npnf".
	    if ( npNoiseValue > npnfValue )
            { npnfIndex = hardware.symbolTable.indexOf("npnoise"); }
            else
            { npnfIndex = hardware.symbolTable.indexOf("npnf"); }

	    // rcvr init stm
	    int activercvrsIndex = hardware.symbolTable.indexOf("activercvrs");
	    int multcpltIndex;
	    ScaledIntArray tablePath1, tablePath2;

	    // The over-limit test runs after the feedback value is set from swValue.
	    activeRcvr.setFeedback( swValue );
	    if ( activeRcvr.isOverLimit() )
	    { if ( rcvrList.size() < 2 )
	      { args = new Object[4];
		args[0] = "sw";
		args[1] = new Double( swValue );
		args[2] = new Double( activeRcvr.getLimit() );
		args[3] = new Date();
		// The error class is loaded by name once and cached in consoleErrorClass; a missing class
		// surfaces as NoClassDefFoundError from classForName.
		MessageLog.addMessage(JpsgError.makeError(
							((consoleErrorClass != null) ? consoleErrorClass
							: (consoleErrorClass = classForName("galneLin.ConsoleError"))),
							hardware.currentValue(),
							"SWEXCEEDSMAX", args ));
							throw new AbortException( "RcvrChannel" );
	      }
	      // The second receiver takes over: multcpltIndex becomes 1, the first receiver's STM flag
	      // is cleared and the second's set, and the table comes from the second receiver while
	      // the ADC table uses encodeAdcCntrl.
	      rcvr = (StmControl) rcvrList.get(1);
	      multcpltIndex = 1;
	      activeRcvr.setStmFlag(false);  // make sure
	      rcvr.setStmFlag(true);
	      tablePath1 = rcvr.buildStmTable( quadSampling );
	      tablePath2 = dataPath.encodeAdcCntrl();
	    }
	    else
	    { activeRcvr.setStmFlag(true);  // make sure
	      // The normal path uses multcpltIndex 0, the first receiver's table and encodeAdcCntrlOn.
	      multcpltIndex = 0;
              // A second receiver, if present, is switched off here. The final check stays on the
              // first receiver, which carries the data.
              if ( rcvrList.size() > 1 )
                { ((StmControl) rcvrList.get(1)).setStmFlag(false);  // make sure
                }
	      tablePath1 = activeRcvr.buildStmTable( quadSampling );
	      tablePath2 = dataPath.encodeAdcCntrlOn();
            }

	    // The receiver table is always declared under the first receiver's pid name, even when it
	    // was built by the second receiver; clearData, the gate builders and startScan look it up
	    // by that name.
	    hardware.symbolTable.declare( activeRcvr.getPidName(), tablePath1 );
            String name = dataPath.getAdcCntrlName();
	    hardware.symbolTable.declare( name, tablePath2 );
	    // The STM instruction is always built by the first receiver, with the indices gathered
	    // above.
	    next = activeRcvr.buildStmInstruction( dpIndex, npnfIndex,
					 nfidbufIndex, multcpltIndex,
					 activercvrsIndex
				       );
	    ((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_init_stm", next );

	    // Looked up after declare so the index names the ADC table just stored.
	    int pidtIndex = hardware.symbolTable.indexOf( name );
	    next = dataPath.buildCommand3( pidtIndex, multcpltIndex, activercvrsIndex );
	    ((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_init_adc", next );

	    // rcvr is the receiver that carries the data: the second one when it took over, the
	    // first one otherwise.
	    if (swValue > rcvr.getLimit() )
            {
               // Same log-then-abort sequence as the single-receiver case, but against the limit
               // of the receiver now carrying the data.
               args = new Object[4];
               args[0] = "sw";
               args[1] = new Double(swValue);
               args[2] = new Double( rcvr.getLimit());
               args[3] = new Date();
               MessageLog.addMessage(JpsgError.makeError(
                                                     ((consoleErrorClass != null) ? consoleErrorClass
                                                      : (consoleErrorClass = classForName("galneLin.ConsoleError"))),
                                                     hardware.currentValue(),
                                                     "SWEXCEEDSMAX", args ));
               throw new AbortException( "RcvrChannel" );
            }
    }

     /**
      * Forwards all nine variables, unchanged and in the same order, to the DSP control.
      */
     public void setScanParams(
		StringVariable single_shot_var,
		StringVariable interloop_delay_var,
		StringVariable ssctr_var,
		NumericVariable delta1var,
		NumericVariable delta2var,
		StringVariable delayvar,
		NumericVariable delta3var,
		NumericVariable delta4var,
		StringVariable inhibit_var)
	   {
		dataCtl.setDspMode( single_shot_var, interloop_delay_var,
		     ssctr_var, delta1var, delta2var, delayvar, delta3var,
		     delta4var, inhibit_var );
	   }

    /**
     * Emitted under "rcvr_<index>_acquire_", the same name used by the three other start methods.
     */
    public void startAcquire( int npcomm, int npddr )
    {
       CmdStream imm_cmd;

       imm_cmd = packetBuilder.setRegisterCommand( npcomm, npddr );
       ((CommandEmitter)hardware).codeGenerator.emit(
					  "rcvr_" + channelIndex + "_acquire_",
					  imm_cmd );
    }

    public void startAcquireArray(
		int npcomm,
		int npddc,
		int[] npparams )
    {
      CmdStream imm_cmd;

       // Reuses an existing "acqdw" slot; a negative index means it is absent, and it is then
       // defined with size 1 and value 1 and its offset used instead.
       int acq_index = hardware.symbolTable.indexOf( "acqdw" );
       if ( acq_index < 0 )
       { acq_index = hardware.symbolTable.define( "acqdw", 1, 1).getOffset(); }

       imm_cmd = packetBuilder.burstCommand(
				npcomm, npddc, npparams, acq_index );
       ((CommandEmitter)hardware).codeGenerator.emit(
					  "rcvr_" + channelIndex + "_acquire_",
					  imm_cmd );
    }

    public void startAcquireList ( int npcolect,
                                   int[] npDelays,
                                   int  num_repetitions )
    {
       // Layout: opcode, count n+3, npcolect, n, the n delays and the "acqnp" index, then the
       // register stream is appended. With two delays the count is 5 and the capacity 12.
       int migNT = npDelays.length;
       int cmdSize = 10 + migNT;
       CmdStream imm_cmd = new CmdStream( cmdSize );

       int acq_index = hardware.symbolTable.indexOf( "acqnp" );
       if ( acq_index < 0 )
       { acq_index = hardware.symbolTable.define( "acqnp", 1, 1).getOffset(); }

       imm_cmd.addCmd( 0x16 );             // opcode
       imm_cmd.addCmd( 3 + migNT );        // argument count
       imm_cmd.addCmd( npcolect );
       imm_cmd.addCmd( migNT );            // number of delays
       for ( int j = 0; j < migNT; j += 1)
       {  imm_cmd.addCmd( npDelays[j] ); }

       imm_cmd.addCmd( acq_index );
       // The appended register command receives the "acqnp" slot and num_repetitions.
       imm_cmd.append2( packetBuilder.setRegisterCommand(
			acq_index, num_repetitions ) );
       ((CommandEmitter)hardware).codeGenerator.emit(
					  "rcvr_" + channelIndex + "_acquire_",
					  imm_cmd );
    }


    public void startAcquireDual ( int npcolect,
				   int[] npDelays,
		   		   int num_repetitions,
				   int[] acqpkt)
    {
      // Same delay loop as startAcquireList, followed by a burst command that takes the "acqnp"
      // slot, num_repetitions, acqpkt and the "acqdw" slot; two delays and three packet words give
      // capacity 20.
      int migNT = npDelays.length;
      int dwNT = acqpkt.length;
      int cmdSize = 15 + migNT + dwNT;
      CmdStream imm_cmd = new CmdStream( cmdSize );

      int acq_index = hardware.symbolTable.indexOf( "acqnp" );
      if ( acq_index < 0 )
      { acq_index = hardware.symbolTable.define( "acqnp", 1, 1).getOffset(); }

      imm_cmd.addCmd( 0x16 );             // opcode
      imm_cmd.addCmd( 3 + migNT );        // argument count
      imm_cmd.addCmd( npcolect );
      imm_cmd.addCmd( migNT );            // number of delays
      for ( int j = 0; j < migNT; j += 1)
      {  imm_cmd.addCmd( npDelays[j] ); }

      imm_cmd.addCmd( acq_index );

      // Like "acqnp" above, "acqdw" is created with size 1 and value 1 only when the lookup
      // returns a negative index.
      int dw_index = hardware.symbolTable.indexOf( "acqdw" );
     if ( dw_index < 0 )
     { dw_index = hardware.symbolTable.define( "acqdw", 1, 1).getOffset(); }

      imm_cmd.append2( packetBuilder.burstCommand(
				 acq_index, num_repetitions, acqpkt, dw_index ));
      ((CommandEmitter)hardware).codeGenerator.emit(
					  "rcvr_" + channelIndex + "_acquire_",
					  imm_cmd );
    }

    public void setAutoGain(
  		 int ntsmp,
		 int acqdw,
		 int pANoise,
		 int accTimes,
		 int trials )
    {
      // Group delay is 16, raised to 20 only when the DSP is oversampling and the ADC skip is
      // enabled together.
      int groupDelay = 16;
      boolean swcomcor = ((dataCtl.isOversampling()) && ( dataPath.isSkipEnabled() ) );

      if (swcomcor)
      { groupDelay = 20; }

      CmdStream cmd = gainCtl.buildConfigCommand( ntsmp, acqdw, pANoise,
						accTimes, trials, groupDelay );
      ((CommandEmitter)hardware).codeGenerator.emit( "autogain_" + channelIndex, cmd );
    }

	 /**
	  * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the error-logging
	  * expressions that call it need no try block.
	  */
	 public static Class classForName(String className) {
	    try
	      { return Class.forName(className); }
	    catch (ClassNotFoundException e)
	      { throw new NoClassDefFoundError(e.getMessage()); }
	    }


    public void clearData()
    {
      int size = 4;
      int cflag = 2;

      // The pid name's table is declared by configureReceiver or initialize; this lookup depends
      // on one of them having run.
      int addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );
      int actIndex = hardware.symbolTable.indexOf("activercvrs");
      CmdStream cmd = new CmdStream( size );

      cmd.addCmd( 0x53 );                // opcode
      cmd.addCmd( cflag );               //   cflags
      cmd.addCmd( addrIndex );           //   addrIndex
      cmd.addCmd( actIndex );            //   channel index
      ((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_clearData_",
			 cmd );
    }

    public void setOverload( boolean ovldOn )
    {
      CmdStream cmd;
      StmControl dcc;
      int addrIndex, addrIndex2;
      // Both variables are defined on each call with size 1 and value 0; their offsets go only
      // into the overload-on commands.
      RuntimeVariable var1 = hardware.symbolTable.define("tmpssctr", 1, 0 );
      RuntimeVariable var2 = hardware.symbolTable.define("unusedct", 1, 0 );
      int actIndex = hardware.symbolTable.indexOf("activercvrs");

      // Follows the same receiver choice as configureReceiver: the ADC path when the first
      // receiver is within its limit, otherwise the second receiver, which must exist and be an
      // HsdtmControl.
      if ( ! activeRcvr.isOverLimit() )
      {	addrIndex2 = hardware.symbolTable.indexOf( dataPath.getAdcCntrlName() );
        if ( ovldOn )
           cmd = dataPath.buildCommand4( var1.getOffset(), var2.getOffset(),
					 addrIndex2, actIndex );
        else
           cmd = dataPath.buildCommand2( addrIndex2, actIndex );
      }
      else
      {	dcc = (StmControl) rcvrList.get(1);
	// The second receiver's command points at the table declared under the first receiver's pid
	// name, matching where configureReceiver stored it.
	addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );
        if ( ovldOn )
           cmd = ((HsdtmControl) dcc).buildHsdtmLoadInstruction( var1.getOffset(), var2.getOffset(),
					 addrIndex, actIndex );
        else
           cmd = ((HsdtmControl) dcc).buildHsdtmSetting( addrIndex, actIndex );
      }

      ((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_ovld_",
			 cmd );

    }

    public void endScan(int contflag, int endsig,
        int computeBase,
        int back_val2,
        int back_val3,
        int back_val4,
        int back_val5	)
    {
      // Nine words: opcode, argument count 7 (size - 2), then the seven values in parameter order.
      int size = 9;

      CmdStream cmd = new CmdStream( size );

      cmd.addCmd( 0x12e );               // opcode
      cmd.addCmd( size - 2 );            // argument count
      cmd.addCmd( contflag );            //   contflag
      cmd.addCmd( endsig );	         //   endsig
      cmd.addCmd( computeBase );	 //   computeBase
      cmd.addCmd( back_val2 );	         //   back_val2
      cmd.addCmd( back_val3 );	         //   back_val3
      cmd.addCmd( back_val4 );	         //   back_val4
      cmd.addCmd( back_val5 );           //   back_val5
      ((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_endscan",
			 cmd );
    }

/**
 * Builds a gate command for the given flags and count.
**/
public CmdStream buildGateCmd(
		int flags,
		int nt )
{
      // Returned without being emitted; six words are opcode, count 4 and four arguments.
      int size = 6;

      int actIndex = hardware.symbolTable.indexOf("activercvrs");
      int addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );

      CmdStream cmd = new CmdStream( size );

      cmd.addCmd( 0x138 );               // opcode
      cmd.addCmd( size - 2 );            // argument count
      cmd.addCmd( flags );               //   flags
      cmd.addCmd( nt );                  //   nt
      cmd.addCmd( addrIndex );           //   addrIndex
      cmd.addCmd( actIndex );            //   channel index

      return cmd;
}

/**
 * Builds a data source loop followed by a gate command.
**/
public CmdStream buildDataSourceCmd(
		int flags,
		int[] icols,
		int gateflag )
{

      // Capacity is the loop's 5 + rlen words plus the gate's 6; with three columns that is 14.
      int rlen = icols.length;
      int size = 11 + rlen;

      int tmp_offset;
      RuntimeVariable var1;

      CmdStream cmd = new CmdStream( size );

      // A fresh temporary slot links the two parts: the loop writes its offset as data source and
      // the gate reads the same offset.
      var1 = hardware.symbolTable.allocTemp("datasrc", 1);
      tmp_offset = var1.getOffset();
      int actIndex = hardware.symbolTable.indexOf("activercvrs");
      int addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );

      // data source loop
      cmd.addCmd( 0x16 );          // opcode
      cmd.addCmd( 3 + rlen );      // argument count
      cmd.addCmd( flags );         //   flags
      cmd.addCmd( rlen );          //   rlen
      for ( int j = 0; j < rlen; j += 1 )
      {  cmd.addCmd( icols[j] ); }
      cmd.addCmd( tmp_offset );    //   dataSource

      // gate command
      cmd.addCmd( 0x138 );               // opcode
      cmd.addCmd( 4 );                   // argument count
      cmd.addCmd( tmp_offset );          //   dataSource
      cmd.addCmd( gateflag );            //   gateflag
      cmd.addCmd( addrIndex );           //   addrIndex
      cmd.addCmd( actIndex );            //   channel index

      return cmd;
}

/**
 * Builds a gate setting command without a data loop.
**/
public CmdStream buildSetCmd(
		int flags )
{
      // Five words: opcode, count 3 and three arguments, returned without being emitted.
      int size = 5;

      int actIndex = hardware.symbolTable.indexOf("activercvrs");
      int addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );

      CmdStream cmd = new CmdStream( size );

      cmd.addCmd( 0x139 );               // opcode
      cmd.addCmd( size - 2 );            // argument count
      cmd.addCmd( flags );               //   flags
      cmd.addCmd( addrIndex );           //   addrIndex
      cmd.addCmd( actIndex );            //   channel index

      return cmd;
}

/**
 * Same shape as buildDataSourceCmd, except that the loop leads with mlen and the gate carries
 * flags before the "datadest" temporary.
 */
public CmdStream buildDataDestCmd(
		int flags,
		int mlen,
		int[] icols )
{
      int rlen = icols.length;
      int size = 11 + rlen;

      int tmp_offset;
      RuntimeVariable var1;

      CmdStream cmd = new CmdStream( size );

      var1 = hardware.symbolTable.allocTemp("datadest", 1);
      tmp_offset = var1.getOffset();
      int actIndex = hardware.symbolTable.indexOf("activercvrs");
      int addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );

      // data destination loop
      cmd.addCmd( 0x16 );                // opcode
      cmd.addCmd( 3 + rlen );            // argument count
      cmd.addCmd( mlen );                //   mlen
      cmd.addCmd( rlen );                //   rlen
      for ( int j = 0; j < rlen; j += 1 )
      {  cmd.addCmd( icols[j] ); }
      cmd.addCmd( tmp_offset );          //   dataDest

      // gate command
      cmd.addCmd( 0x138 );               // opcode
      cmd.addCmd( 4 );                   // argument count
      cmd.addCmd( flags );               //   flags
      cmd.addCmd( tmp_offset );          //   dataDest
      cmd.addCmd( addrIndex );           //   addrIndex
      cmd.addCmd( actIndex );            //   channel index

      return cmd;
}

/**
 * Builds a data source loop and a data destination loop followed by a gate command.
**/
public CmdStream buildDataCopyCmd(
		int nl_sc,
		int[] ns_ad,
		int itmode,
		int[] intolerance )
{
      // Capacity is the source loop (5 + rlen), the destination loop (5 + mlen) and the gate (6);
      // rlen 2 and mlen 3 give 21.
      int rlen = ns_ad.length;
      int mlen = intolerance.length;
      RuntimeVariable var1, var2;
      CmdStream cmd = new CmdStream( 16 + rlen + mlen );

      // Two separate temporaries, so the gate receives distinct source and destination offsets.
      var1 = hardware.symbolTable.allocTemp("datasrc", 1);
      var2 = hardware.symbolTable.allocTemp("datadest", 1);
      int actIndex = hardware.symbolTable.indexOf("activercvrs");
      int addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );

      // data source loop
      cmd.addCmd( 0x16 );          // opcode
      cmd.addCmd( 3 + rlen );      // argument count
      cmd.addCmd( nl_sc );
      cmd.addCmd( rlen );          //   rlen
      for ( int j = 0; j < rlen; j += 1 )
      {  cmd.addCmd( ns_ad[j] ); }
      cmd.addCmd( var1.getOffset() );    //   dataSource

      // data destination loop
      cmd.addCmd( 0x16 );          // opcode
      cmd.addCmd( 3 + mlen );      // argument count
      cmd.addCmd( itmode );
      cmd.addCmd( mlen );          //   mlen
      for ( int j = 0; j < mlen; j += 1 )
      {  cmd.addCmd( intolerance[j] ); }
      cmd.addCmd( var2.getOffset() );    //   dataDest

      // gate command
      cmd.addCmd( 0x138 );               // opcode
      cmd.addCmd( 4 );                   // argument count
      cmd.addCmd( var1.getOffset() );    //   dataSource
      cmd.addCmd( var2.getOffset() );    //   dataDest
      cmd.addCmd( addrIndex );           //   addrIndex
      cmd.addCmd( actIndex );            //   channel index

      return cmd;
}

/**
 * Capacity is the loop's 5 + rlen words plus the five-word gate setting; the "numpoints" temporary
 * carries the count from the loop into the setting.
 */
public CmdStream buildNumPointsCmd( int nl_sc, int[] ns_ad )
{
      int tmp_offset;
      RuntimeVariable numpoint_var;

      int rlen = ns_ad.length;
      CmdStream cmd = new CmdStream( 10 + rlen );
      numpoint_var = hardware.symbolTable.allocTemp("numpoints", 1);
      int actIndex = hardware.symbolTable.indexOf("activercvrs");
      int addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );
      tmp_offset = numpoint_var.getOffset();

      // number of points loop
      cmd.addCmd( 0x16 );          // opcode
      cmd.addCmd( 3 + rlen );      // argument count
      cmd.addCmd( nl_sc );
      cmd.addCmd( rlen );          //   rlen
      for ( int j = 0; j < rlen; j += 1 )
      { cmd.addCmd( ns_ad[j] ); }
      cmd.addCmd( tmp_offset );    //   pts

      // gate setting
      cmd.addCmd( 0x139 );               // opcode
      cmd.addCmd( 3 );                   // argument count
      cmd.addCmd( tmp_offset );          //   pts
      cmd.addCmd( addrIndex );           //   addrIndex
      cmd.addCmd( actIndex );            //   channel index

      return cmd;
}


	public  AcqNpCntrl getTimingBlock() {
	    return npControl;
	    }

	/**
	 * Adds the pulse's gate offset and that of the other transmitter on the same amplifier only
	 * when a pulse is set, and always the fixed relay and gain delays.
	 */
	public  Double getTotalPower()
             {
	    double total = 0;

	    	if ( pulse != null)
	        {   total += pulse.getGateOffset();

                // getAmplifier must return an amplifier for the pulse; getOtherXmtr may return
                // null, and that transmitter's offset is then left out.
                TransmitterChannel tmp = hardware.getAmplifier(pulse).getOtherXmtr(pulse);
                if ( tmp != null )
                     total += tmp.getGateOffset();
	        }

	        // The relay lock and settle delays and the gain offset level are added whether or not
	        // a pulse is set.
	        total = total + rfCtl.getLockDelay() +
 		     rfCtl.getSettleDelay() + gainCtl.getOffsetLevel();

	        return new Double(total);
	   }

        public  Double getMinPower()
                { return new Double(3.0e-6); }

        public DelayControl getInitBlock()
                { return initBlock; }

        public Vector convertPhase( Vector phase )
                { return dataCtl.scaleByMultiplier( phase ); }

        public Vector convertMagnitude( Vector magnitude )
                { return dataCtl.scaleByOversample( magnitude ); }

        public Double getSampleRate()
                { return dataCtl.getTotalOversample(); }

        public Vector processVector( Vector v )
                { return dataCtl.unscaleValues( v ); }

        public ReceiverDspCntrl getDataCtl()
                { return dataCtl; }

        public DtmNpCntrl getAdcCtl()
                { return dtmNpControl; }

        public Double getFreqThreshold() {
                   return new Double( 0.0006060999999999999 );
        }

        public FilterCntrl getAmpCtl()
                { return filterControl; }

        public GainCntrl getDelayCtl()
                { return gainControl; }

        public Double getZero()
                { return zeroValue; }

        public Double getMinSlope()
                { return new Double(3e-6); }

        public Double getMinFreq()
                { return new Double(2.0e-06); }

        public TransmitterChannel getCurrentPulse()
                { return pulse; }

        /**
         * The tolerance source follows the same over-limit branch as setOverload, so an over-limit
         * first receiver needs an HsdtmControl in rcvrList's second entry.
         */
        public Double getNominalRate()
	{  if ( ! activeRcvr.isOverLimit() ) {
		return dataPath.getSmallTolerance();
	    }
	    else { HsdtmControl dc = (HsdtmControl) rcvrList.get(1);
		    return dc.getHsdtmTolerance();
	    }
	}

	   public RcvrPhaseCntrl getTmpCtl()
	 	{ return phaseControl; }

           public int getChannelIndex()
                { return channelIndex; }

           public RuntimeVariable getOnFlag()
                { return onFlag; }

	   public Double getMaxTime() {
	        return new Double(3.5e-06);
	      }

	   /**
	    * Gating and relay names are declared with 1, receiver and ADC names paired with their own
	    * values, the DSP is turned off, and the on-flag is defined last, for example as
	    * "RcvrChan_2_OnFlag".
	    */
	   public void initialize() {
		resetFlags( gainCtl.getHomoIds() );
		resetFlags( rfCtl.getLookupNames() );
		setFlags( activeRcvr.getPidNames(), activeRcvr.getIndices() );
		setFlags( dataPath.getNames(), dataPath.getWidths() );
                dataCtl.turnOffDsp();
                onFlag = hardware.symbolTable.define( name + "_OnFlag", 1, 0 );
	   }

	    public void setInitScan(
		int back_val1,
		int back_val2,
		int back_val3,
		int back_val4,
		int back_val5,
		int back_val6,
		int back_val7,
		int back_val8,
		int back_val9 )
            {
		// Eleven words: opcode, count 9 and the nine values in parameter order.
		int size = 11;
		CmdStream cmd = new CmdStream( size );

		cmd.addCmd( 0x12c );               // opcode
		cmd.addCmd( size - 2 );            // argument count
		cmd.addCmd( back_val1 );	         //   back_val1
		cmd.addCmd( back_val2 );	         //   back_val2
		cmd.addCmd( back_val3 );	         //   back_val3
		cmd.addCmd( back_val4 );	         //   back_val4
		cmd.addCmd( back_val5 );	         //   back_val5
		cmd.addCmd( back_val6 );	         //   back_val6
		cmd.addCmd( back_val7 );           //   back_val7
		cmd.addCmd( back_val8 );           //   back_val8
		cmd.addCmd( back_val9 );           //   back_val9
		((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_initscan",
			   cmd );
            }

	public boolean isEnabled()
	{ return dataCtl.isOversampling(); }

	/**
	 * A null array is skipped; each name is declared with 1.
	 */
	private void resetFlags( String[] names )
	{
	  if (names != null) {
	     for (int i = 0; i < names.length; i += 1 ) {
	   		hardware.symbolTable.declare( names[i], 1);
	      	}
	  }
	}

	/**
	 * values is read at the same index as names, so it must be at least as long as names, or an
	 * ArrayIndexOutOfBoundsException follows.
	 */
	private void setFlags( String[] names, int[] values )
	{
	  if (names != null) {
	     for (int i = 0; i < names.length; i += 1 ) {
	   		hardware.symbolTable.declare( names[i], values[i]);
	      	}
	  }
	}

	public void setSelected( boolean isSelected )
	{ selected = isSelected; }

        /**
         * The previous pulse's blank is cleared before the switch, so only the newest pulse is
         * left with blank set by this channel. A null p clears the old pulse, stores null, and
         * then throws NullPointerException.
         */
        public void setTransmitter( TransmitterChannel p )
        { if ( pulse != null )
          { pulse.clearBlankOn(); }
          pulse = p;
          pulse.setBlankOn();
        }

public void startScan(      int ic,
        int acqflag,
        int dwdacflg,
        int dwdpflg,
        int ccb,
        int ccq
 )
{
          // Reads the "dp" index defined by configureReceiver; if that has not run, the lookup
          // result goes into the stream unchanged.
          int dpval = hardware.symbolTable.indexOf( "dp" );
	  int addrIndex = hardware.symbolTable.indexOf( activeRcvr.getPidName() );

	  // Ten words: opcode, count 8 and eight values, with the dp and table indices placed among
	  // the caller's values.
	  CmdStream cmd = new CmdStream( 10 );

	  cmd.addCmd( 0x12d );            // opcode
	  cmd.addCmd( 10 - 2);            // argument count
	  cmd.addCmd( ic );
	  cmd.addCmd( dpval );            //   dp
	  cmd.addCmd( acqflag );
	  cmd.addCmd( dwdacflg );
	  cmd.addCmd( dwdpflg );
	  cmd.addCmd( addrIndex );        //   addrIndex
	  cmd.addCmd( ccb );
	  cmd.addCmd( ccq );

	  ((CommandEmitter)hardware).codeGenerator.emit( "rcvr_" + channelIndex + "_startscan",
		cmd );
 }
}
