/*
 * Lock channel hardware facade: the constructor stores the supplied synth, frequency, gain, phase,
 * power and time-constant controls and builds its own LockSample and HspoilControl. Each send or
 * autoLock method asks one of these controls for a CmdStream and emits it through the console's
 * code generator under a fixed label. Several send methods first declare a runtime variable in the
 * console's symbol table so the command can refer to its offset. The module accessors expose some
 * of the stored controls to AbstractLockChannel callers.
 */
package unnamed;

//**************class LockChannel*********************
public class LockChannel extends AbstractLockChannel
  implements AmpHardware {
   public LockSample lockSample;
   public LockTcControl pulseSource;
   public LockPowerControl statusMonitor;
   public LockPhaseControl relayController;
   public LockGainControl gateController;
   public LockFreqControl sampler;
   public LockAcqTcControl settings;
   public LockSynthControl instrument;
   public HspoilControl tracker;
   public String name;
   /**
    * Static and only read in this class, so every instance built here gets the name LockChan_
    * followed by its current value.
    */
   public static int channelIndex = 1;
   public int homoSpoilIndex;

   public PulseSequenceConsole context;

   public LockChannel(LockSynthControl controlPtr,
		      LockFreqControl freqCntrl,
		      LockGainControl gainCntrl,
		      LockPhaseControl relayCntrl,
		      LockPowerControl powerCntrl,
		      LockTcControl tcCntrl,
		      LockAcqTcControl settingsPtr,
		      PulseSequenceConsole con) {
      context = con;
      name = new String("LockChan_" + channelIndex);
      instrument = controlPtr;
      sampler = freqCntrl;
      gateController = gainCntrl;
      relayController = relayCntrl;
      statusMonitor = powerCntrl;
      pulseSource = tcCntrl;
      settings = settingsPtr;
      // The sample handler shares the synth control and uses the console as its command emitter,
      // so the console must implement CommandEmitter or this cast fails.
      lockSample = new LockSample(instrument, (CommandEmitter) context);
      tracker = new HspoilControl();
   }

   //**************autoLock(String,String)*****************
   public void autoLock(String lock,String autolk) {
      int lockType = instrument.parseLockMode(lock,autolk);
      // The lock parameters command is given the offset of the symbol named zero rather than an
      // offset of its own.
      int cOffset = context.symbolTable.indexOf("zero");
      CmdStream cmd = instrument.setLockParamsCommand(cOffset,lockType);
      ((CommandEmitter) context).codeGenerator.emit("autolock",cmd);
   }

   //**************ScaledIntArray toInputCode()**************
   public ScaledIntArray encode(Object obj) {
      ScaledIntArray cpd_integer = new ScaledIntArray("in", 1, 1);
      int value = 0;
      // Matching ignores case: "n" encodes 0, "y" encodes 15 and any other string encodes 14; a
      // non-String argument fails on the cast.
      if ( ((String)obj).equalsIgnoreCase("n") )
         value = 0;
      else if ( ((String)obj).equalsIgnoreCase("y") )
         value = 15;
      else
         value = 14;
      cpd_integer.addValue(value);
      return(cpd_integer);
   }

   //**************CmdStream buildCommand()**************
   public CmdStream buildCommand(int setup) {
      // Builds a fixed three-word command whose last word is the caller's setup value.
      CmdStream cmd = new CmdStream(3);
      cmd.addCmd(0x1aa);
      cmd.addCmd(1);
      cmd.addCmd(setup);
      return(cmd);
   }

   //*****************getSettings()**********************
   public LockAcqTcControl getSettings() {
      return(settings);
   }
   /**
    * Get the first module of this lock channel.
    */
   public AbstractParamHandler getPrimaryModule() {
      // The first and third module slots are empty in this channel, so callers of these accessors
      // must handle null.
      return(null);
   }

   /**
    * Get the second module of this lock channel.
    */
   public AbstractParamHandler getSecondaryModule() {
      return(sampler);
   }

   public LockGainControl getGateController() {
      return(gateController);
   }
   public int getChannelCount() {
      return(instrument.getMaxGainCode());
   }
   public Double getFrequency() {
      return(tracker.getLowerBound());
   }
   public Double getOffset() {
      return(tracker.getToleranceAlt());
   }
   /**
    * Get the third module of this lock channel.
    */
   public AbstractParamHandler getTertiaryModule() {
      return(null);
   }

   /**
    * Get the fourth module of this lock channel.
    */
   public AbstractParamHandler getQuaternaryModule() {
      return(relayController);
   }

   /**
    * Get the module that handles the particular
    * <code>param</code>.
    */
   public AbstractParamHandler resolveModule(Object param) {
      // the parameter is not used; the power control always handles it
      return(statusMonitor);
   }
   public int getTableSize() {
     return(instrument.getMaxPowerCode());
   }
   public LockSample getLockSample() {
      return(lockSample);
   }
   public LockTcControl getPulseSource() {
      return(pulseSource);
   }

   public void reset() {
   }

   //===================sendHomoSpoil===========================
   /**
    * Passes the homospoil value to the controller that knows the
    * physical attributes of the hardware.
    */
   public void sendHomoSpoil(int arg) {
      CmdStream cmd = tracker.buildWriteCommand(arg);
      ((CommandEmitter) context).codeGenerator.emit("HomoSpoil_Rcvr_"
					    + homoSpoilIndex, cmd);
   }

   //===================sendHomoSpoilTable===========================
   /**
    * Sends the homospoil value taken from a table, indexed by a
    * runtime variable.
    */
   public void sendHomoSpoilTable(int tableRefNum, int[] indices)
   {
      // The index variable is declared before the command is built so that the table sequence can
      // read its runtime offset; the name includes homoSpoilIndex so each receiver gets its own
      // variable.
      RuntimeVariable var = context.symbolTable.
         declare("homospoil_recvr_" + homoSpoilIndex + "_idx",1);
      CmdStream cmd = tracker.buildSequence(tableRefNum, indices,
					    var.getOffset());
      ((CommandEmitter) context).codeGenerator.emit("HomoSpoil_Tbl_Rcvr_"
					    + homoSpoilIndex, cmd);
   }

   //===================sendStandBy===========================
   /**
    * Sample & Hold off and sampling off
    */
   public void sendStandBy() {
      // Standby is two commands joined into one stream: sample-and-hold off is written through the
      // power code command, then sampling off through the sampling word command, each reading a
      // freshly declared runtime variable.
      ScaledIntArray obj = instrument.encodeSample(new Boolean(false));
      RuntimeVariable var = context.symbolTable.
         declare("tn=lk_Sample&Hold", obj);
      CmdStream cmd = instrument.setPowerCodeCommand(var.getOffset());

      obj = instrument.encodeSamplingOff();
      var = context.symbolTable.declare("tn=lk_SampleOff", obj);
      cmd = cmd.append2(instrument.setSamplingWordCommand(var.getOffset()));

      ((CommandEmitter) context).codeGenerator.emit(
                        "tn=lk_LocChanInStandBy_" + homoSpoilIndex, cmd);
   }
}
//**************end of class LockChannel***************
