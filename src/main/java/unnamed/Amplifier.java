package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

//**************class Amplifier*********************
public class Amplifier extends ControlBase implements AmplifierApi,
				  Controllable,
				  AmpHardware {
   /** a reference to the pulse sequence console the object exists in. */
   public PulseSequenceConsole context;
   /** an array of the two transmitter channels attached to this amplifier. */
   public TransmitterChannel[] transmitters;
   /** the frequency limit for this amplifier. */
   public double frequencyLimit;
   /** a reference to the current control of the brick gating. */
   public AmpHwControl brickGating;
   /** a reference to the current control of the amplifier relays. */
   public RelayControl relayControl;
   /** this is the amplifier's hardware number. */
   public int ampNumber;
   /**
    * Number of transmitters attached so far, from 0 to 2. It is also the next free slot in
    * transmitters.
    */
   public int attachedCount;
   /**
    * Error class cached after the first lookup and shared by all amplifiers.
    */
   public static Class consoleErrorClass;

   // ==== constructor
   /**
    * a generic constructor for an <b>Amplifier</b>.
    *
    * @param _aNumber is the amplifier's hardware number.
    * @param _bandLimit is the amplifier's frequency limit.
    * @param _gating is the object that controls it's gating.
    * @param _relays is the object that controls it's relays.
    * @param con is the object's console reference.
    */
   public Amplifier(int _aNumber,
		    double _bandLimit,
		    AmpHwControl _gating,
		    RelayControl _relays,
		    PulseSequenceConsole con) {
      context = con;
      transmitters = new TransmitterChannel[2];
      frequencyLimit = _bandLimit;
      ampNumber = _aNumber;
      brickGating = _gating;
      relayControl = _relays;
      attachedCount = 0;
   }

   // ==== attachXmtrs
   /**
    * Associates a transmitter with this Amplifier. At most two
    * transmitters can be attached.
    *
    * @param a a reference to a transmitter which <b>uses</b> this
    * Amplifier.
    */
   public void addChannel(TransmitterChannel a) {
      Object[] msgObj = new Object[2];
      Object err;
      // Slots fill in order, so a count of 0 or 1 still has room. A third attach logs an error and
      // throws ProcessingException.
      if (attachedCount <= 1) {
         transmitters[attachedCount++] = a;
      } else {
	 // ==== fall through because this Amplifier has it's 2
	 // assigned Xmtr's already
         msgObj[0] = "AttachXmtr maximum Xmtrs already attached";
	 msgObj[1] = new Date();
	 err = JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
              (consoleErrorClass = 
			      loadClass("galneLin.ConsoleError")),
                                      context.currentValue(), "STRINGMSGE", msgObj);
         MessageLog.addMessage(err);
         throw new ProcessingException("Amplifier");
      }
   }

   // ==== configureChannel
   /**
    * Configures the gating, signal routing, relays and ATG of this
    * amplifier for the given transmitter. The other attached transmitter
    * is looked up so that its blanking can be combined when both share
    * the same band.
    *
    * @param xmtr attachedAmplifier affected by a change of state.
    */
   public void configureChannel(TransmitterChannel xmtr) {
      Object otherXmtr = null;
      int channelIndex = 0;
      CmdStream cmd;
      // Only the two attached transmitters are served; any other is reported and nothing is
      // emitted.
      if (xmtr == transmitters[0]) {
         otherXmtr = transmitters[1];
      } else if ( xmtr == transmitters[1] ) {
         otherXmtr = transmitters[0];
      } else {
         Logger.debug("Not an Assigned Xmtr Channel");
         otherXmtr = null;
         return;
      }
      int whichBrick = getBrickIndex(xmtr);
      int gateValue = xmtr.getGateValue(whichBrick);
      String name = xmtr.getGateName();
      // The gate value is stored before its offset is taken, because the command refers to the
      // variable by offset.
      context.symbolTable.setValue(name,gateValue);
      int cOffset = context.symbolTable.indexOf(name);
      cmd = xmtr.getGateEntry(cOffset);
      ((CommandEmitter) context).codeGenerator.emit("xmtrGating2Amp" + ampNumber,
	    cmd);

      // ==== handle blank for every amp
      boolean sameBand = checkSameBandConflict();
      boolean blank = xmtr.isBlankOn();
      // With no second transmitter, the other blank counts as off.
      boolean oblank = (otherXmtr == null) ? false : 
	 ((TransmitterChannel)otherXmtr).isBlankOn();
      // The other transmitter's blank is combined in only when both share a band; e.g. blank false
      // and other blank true gives true.
      if ( sameBand )  blank = blank || oblank;
      boolean lowRate = xmtr.isLowRate();
      configureBrickGating(whichBrick,blank,lowRate);

      channelIndex = xmtr.getChannelIndex();
      int value = brickGating.setBrickChannel(whichBrick,channelIndex);
      String bitReg = brickGating.getRegNameS2();
      context.symbolTable.setValue(bitReg,value);
      int offset = context.symbolTable.indexOf(bitReg);
      cmd = brickGating.getFixedCmd(offset);
      ((CommandEmitter) context).codeGenerator.emit("anrSigRoute" + ampNumber,cmd);

      // relays, then ATG, then a listener for mode changes of this xmtr
      configureRelays(xmtr);
      configureAtg(xmtr);
      // A new mode listener is created on every call.
      xmtr.setListener(new AmpModeControl(this,xmtr, context));
   }

   // ==== applyModeString
   /**
    * Resets the gating of both bricks of this amplifier, reconfigures
    * each attached transmitter and then applies the mode characters
    * of <code>arg</code>.
    */
   public void applyModeString(String arg) {
      int startIndex;
      int endIndex;
      // Amp 1 owns bricks 1 and 2. Any other number is treated as amp 2, with bricks 3 and 4.
      if (ampNumber == 1) {
         startIndex = 1;
         endIndex = 2;
      }
      else // == ampNumber = 2
      {
         startIndex = 3;
         endIndex = 4;
      }

      boolean blank = false;
      boolean lowRate = true;
      // Both bricks are reset first. Each transmitter then configures its brick, and the mode
      // string overrides only the bricks it names.
      configureBrickGating(startIndex,blank,lowRate);
      configureBrickGating(endIndex,blank,lowRate);

      //for each attached xmtr
      for ( int i = 0; i < 2; i++) {
         TransmitterChannel xmtr = transmitters[i];
         if ( xmtr != null ) {
            configureChannel(xmtr);
         }
      }
      applyBrickSequence(startIndex,endIndex,arg);
   }

   /**
    * Knows frequency limit for this amplifier.
    *
    * @return true if the Xmtr rate is above the freqLimit of <b>this</b>
    * amplifier.
    */
   public boolean isAboveFreqLimit(TransmitterChannel xmtr) {
      // The comparison is strict, so a rate equal to the limit counts as below it.
      return(xmtr.getRate() > frequencyLimit);
   }

   public final int getAttachedCount() {
      return(attachedCount);
   }
   public static Class loadClass(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // ==== configureRelays
   /**
    * Configure the relays for this Amplifier and send the command.
    */
   public void configureRelays(TransmitterChannel xmtr) {
      // 1st xmtrchannel handles relays
      if (xmtr.getChannelIndex() == 0) {
         // Gain and phase are cleared, and only the sample bit tracks blanking: true when not
         // blanked. Other channels emit no relay command.
         relayControl.encodeGain(false);
         relayControl.encodePhase(false);

         String name = relayControl.getRelayLookupName();
         int value = 0;
         if (xmtr.isBlanked())
            value = relayControl.encodeSample(false);
         else
            value = relayControl.encodeSample(true);
         context.symbolTable.setValue(name,value);
         int offset = context.symbolTable.indexOf(name);
         CmdStream cmd = relayControl.relayCommand(offset);
         ((CommandEmitter) context).codeGenerator.emit("mlegRelays" + ampNumber,cmd);
     }
   }

   // ==== configureAtg
   /**
    * Configure the ATG board for this amplifier; by default its bits
    * are cleared.
    */
   public void configureAtg(TransmitterChannel xmtr) {
      int value = brickGating.setBrickBits(0);
   }

   // ==== configureBrickGating
   /**
    * Set the brick gating on this Amplifier's brick(whichBrick)
    */
   public void configureBrickGating(int whichBrick,
                                       boolean blank, boolean lowRate) {
      // The option is stored before the offset is taken, because the level command refers to the
      // register variable by offset.
      int option = brickGating.setChannelReg(whichBrick,blank,lowRate);
      String bitReg = brickGating.getRegName(whichBrick);
      context.symbolTable.setValue(bitReg,option);
      int offset = context.symbolTable.indexOf(bitReg);
      CmdStream cmd = brickGating.getLevelCmd(whichBrick,offset);
      ((CommandEmitter) context).codeGenerator.emit("anrAmpBrickGating" + ampNumber,
					    cmd);
   }

   private void applyBrickSequence(int startIndex, int endIndex, String arg)
   {
      boolean blankBit = false;
      boolean lowRateBit = false;
      boolean iterate = false;
      // one mode character per brick; missing characters default to 'd'
      for (int i= startIndex; i <= endIndex; i++) {
	 // Brick i reads character i-1. For amp 2, "ccpi" gives 'p' to brick 3 and 'i' to brick 4; a
	 // shorter string gives 'd'.
	 int count = 0;
	 char c;
         if ( arg.length() >= i )
            c = arg.charAt(i - 1);
         else
            c = 'd';
	 switch (c) {
	    // 'd' and any unknown character leave the brick unchanged; only 'p', 'i' and 'c' write
	    // gating.
	    case 'd' : iterate = true;  count = 0; break;
	    case 'p' : iterate = false; count = 1; lowRateBit = true;
				       blankBit = false;  break;
	    case 'i' : iterate = false; count = 1; lowRateBit = false;
				       blankBit = true;  break;
	    case 'c' : iterate = false; count = 1; lowRateBit = false;
				       blankBit = false; break;
	    default :  iterate = true;  count = 0; break;
	 }
	 switch (count) {
	    case 0 : break;
	    case 1 : configureBrickGating(i,lowRateBit,blankBit); break;
            default : break;
	 }
      }
   }

   /**
    * Checks whether both attached transmitters fall on the same side of
    * this amplifier's frequency limit, warning when their frequencies
    * are far apart.
    */
   public boolean checkSameBandConflict() {
      // transmitters[0] must be attached before this is called.
      double rate = transmitters[0].getRate();
      boolean sameBand = (rate > frequencyLimit);
      boolean conflict = false;
      if ( transmitters[1] != null ) {
         double otherRate = transmitters[1].getRate();
         // A second transmitter with a rate of 10.0 or below is ignored, so no conflict is
         // reported.
         if (otherRate > 10.0) {
            boolean different = (otherRate > frequencyLimit);
            Logger.log(1,"XmtrFreq: " +
		       rate +
		       ", OtherFreq: " + otherRate);
            // True when both rates sit on the same side of the limit, e.g. limit 100 with rates
            // 150 and 120.
            conflict = (!sameBand ^ different);
            double rateDiff = Math.abs(rate -
				       otherRate);
            // The warning needs both the shared band and rates more than 1.0e6 apart; the returned
            // result ignores the gap.
            if ( (conflict == true) && (rateDiff > 1.0e6) ) {
               // Channel numbers shown to the user are one-based.
               int xNumber = transmitters[0].getChannelIndex() + 1;
               int oNumber = transmitters[1].getChannelIndex() + 1;
               Logger.warn(0,"WARNING: Channel " + xNumber +
			   " and channel " + oNumber +
                           " use same amplifier");
               Logger.warn(0,"         band. "
			   + "Additional hardware may be required to ");
               Logger.warn(0,
			   "         separate or combine signals at output.\n");
            }
         }
      }
      return(conflict);
   }

   /**
    * Encodes the amplifier mode ("c", "p" or "i") of the transmitter's
    * brick.
    * <br><i>opCode Note: this is ANR.</i>
    */
   public ScaledIntArray buildAmpModeCommand(TransmitterChannel xmtr,
                                             String mode) {
      boolean laHigh;
      boolean aaHigh;
      int value;
      int whichBrick = getBrickIndex(xmtr);
      laHigh = false;
      aaHigh = true;

      // Matching ignores case. An unknown mode logs ILLAMPMODE but still encodes the defaults,
      // which are the same bits as "i".
      if ( mode.equalsIgnoreCase("c") ) {
         laHigh = false;
         aaHigh = false;
      } else {
         if ( mode.equalsIgnoreCase("p") ) {
            laHigh = true;
            aaHigh = false;
         } else {
            if ( mode.equalsIgnoreCase("i") ) {
               laHigh = false;
               aaHigh = true;
            } else {
               int aNumber = xmtr.getChannelIndex();
               Object[] msgObj = new Object[5];
               Object err;
               msgObj[0] = "AmpMode";
               msgObj[1] = mode;
               msgObj[2] = new Integer(aNumber + 1);
               msgObj[3] = "c, p, i";
               msgObj[4] = new Date();
               err = JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
                                             (consoleErrorClass =
                                                loadClass("galneLin.ConsoleError")),
		     context.currentValue(), "ILLAMPMODE", msgObj);
               MessageLog.addMessage(err);
	    }
         }
      }
      value = brickGating.setChannelReg(whichBrick,laHigh,aaHigh);
      ScaledIntArray cpd_value = new ScaledIntArray("ampmode", 1, 1);
      cpd_value.addValue(value);
      return cpd_value;
   }

   /**
    * Encodes a list of amplifier modes for the transmitter's brick.
    */
   public ScaledIntArray buildAmpModesCommand(TransmitterChannel xmtr,
                                              Vector arg) {
      int size = arg.size();
      // The flags persist across elements, so an unknown entry logs an error and repeats the
      // previous entry's bits. The first element defaults to the "i" bits.
      boolean laHigh = false;
      boolean aaHigh = true;
      String sbit = null;
      int value;
      ScaledIntArray cpd_values = new ScaledIntArray("ampmodes", size, 1);

      int whichBrick = getBrickIndex(xmtr);

      for (int i = 0; i < size; i++) {
         sbit = (String)arg.elementAt(i);
         if ( sbit.equalsIgnoreCase("c") ) {
            laHigh = false;
            aaHigh = false;
         } else {
            if ( sbit.equalsIgnoreCase("p") ) {
               laHigh = true;
               aaHigh = false;
            } else {
               if ( sbit.equalsIgnoreCase("i") ) {
                  laHigh = false;
                  aaHigh = true;
               } else {
                  int aNumber = xmtr.getChannelIndex();
                  Object[] msgObj = new Object[5];
                  Object err;
                  msgObj[0] = "AmpMode";
                  msgObj[1] = sbit;
                  msgObj[2] = new Integer(aNumber + 1);
                  msgObj[3] = "c, p, i";
                  msgObj[4] = new Date();
                  err = JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
                                                   (consoleErrorClass =
                                                            loadClass("galneLin.ConsoleError")),
			context.currentValue(), "ILLAMPMODE", msgObj);
                  MessageLog.addMessage(err);
		}
            }
         }
         value = brickGating.setChannelReg(whichBrick,laHigh,aaHigh);
         cpd_values.addValue(value);
      }
      return cpd_values;
   }

   /**
    * Builds the brick gating level command for the transmitter's brick.
    */
   public CmdStream buildBrickGatingCommand(TransmitterChannel xmtr,
                                            int bitI) {
      int whichBrick = getBrickIndex(xmtr);
      CmdStream cmd = brickGating.getLevelCmd(whichBrick,bitI);
      return cmd;
   }

   /**
    * Builds the brick gating table command for the transmitter's brick.
    */
   public CmdStream buildBrickTableCommand(TransmitterChannel xmtr,
                                           int tableI, int arg[], int bitI) {
      int whichBrick = getBrickIndex(xmtr);
      CmdStream cmd = brickGating.getPacketCmd(whichBrick,tableI,arg,bitI);
      return cmd;
   }

   public double getFrequencyLimit() {
      return frequencyLimit;
   }

   public Double getDefaultValue() {
      return(new Double(0));
   }

   public Double getBrickValue() {
      return(brickGating.getGain());
   }

   public Double getTotalLoad() {
      // The gating and relay terms are added once per attached transmitter, so with two attached
      // they count twice; with none attached the total is 0.
      double gainTotal = 0;
      for ( int i = 0; i < 2; i++)
      {
         TransmitterChannel xmtr = transmitters[i];
         if ( xmtr != null ) {
            gainTotal = gainTotal + xmtr.getGateLevel();
            gainTotal = gainTotal + brickGating.getMaxValue();
            gainTotal = gainTotal + brickGating.getMinValue();
            gainTotal = gainTotal + relayControl.getLockDelay();
	 }
      }
      return(new Double(gainTotal));
   }

   /**
    * @param a - the calling xmtr
    * @return the other xmtr or null iff <b>a</b> is not an
    * assigned xmtr.
    */
   public TransmitterChannel getOtherXmtr(TransmitterChannel a) {
      TransmitterChannel xmtr;
      // Also null when a is attached but the other slot is still empty.
      if ( a == transmitters[0] ) {
         xmtr = transmitters[1];
      } else if ( a == transmitters[1] ) {
         xmtr = transmitters[0];
      } else {
         Logger.debug("Not an Assigned Xmtr Channel");
         xmtr = null;
      }
      return(xmtr);
   }

   public void configureAllBricks() {
      // Register names are declared before the bricks are reset with blanking off and low rate on.
      String[] lookups = brickGating.getRegNames();
      registerSignals(lookups);
      int startIndex;
      int endIndex;
      boolean blankit = false;
      boolean lora = true;
      if (ampNumber == 1) {
         startIndex = 1;
         endIndex = 2;
      }
      else {
         // == ampNumber = 2
         startIndex = 3;
         endIndex = 4;
      }
      configureBrickGating(startIndex,blankit,lora);
      configureBrickGating(endIndex,blankit,lora);
   }

   //===================registerSignals===========================
   public void registerSignals(String[] args) {
    for ( int i = 0; i < args.length; i++) {
       context.symbolTable.declare(args[i], 1);
    }
   }

   /**
    * Only the rate against the limit and the amp number choose the brick; the channel index plays
    * no part here.
    */
   public int getBrickIndex(TransmitterChannel xmtr) {
      double rate = xmtr.getRate();
      int channelIndex = xmtr.getChannelIndex();
      boolean isAbove = rate > frequencyLimit;
      return( brickGating.getChasisSelect(isAbove,ampNumber) );
   }

   // ==== the ControlBase calls, for an event that is one of the transmitters
   public ScaledIntArray buildAmpModeCommand(Event ev, String mode) {
      return buildAmpModeCommand((TransmitterChannel) ev, mode);
   }

   public ScaledIntArray buildAmpModesCommand(Event ev, Vector modes) {
      return buildAmpModesCommand((TransmitterChannel) ev, modes);
   }

   public CmdStream buildBrickGatingCommand(Event ev, int bitI) {
      return buildBrickGatingCommand((TransmitterChannel) ev, bitI);
   }

   public CmdStream buildBrickTableCommand(Event ev, int tableI, int arg[], int bitI) {
      return buildBrickTableCommand((TransmitterChannel) ev, tableI, arg, bitI);
   }

}
//**************end of class Amplifier***************
