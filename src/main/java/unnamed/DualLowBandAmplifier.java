/*
 * Dual low-band amplifier: it replaces the relay, ATG, conflict and brick-selection steps that
 * Amplifier.configureChannel calls. This lets one amplifier serve channels 3 and 4 on separate
 * bricks, or put both on brick 3 when dualBand is set. A frequency above the limit is reported as
 * an error but is still routed to brick 3.
 */
package unnamed;

import java.util.Date;

import util.JpsgError;

// **************class DualLowBandAmplifier*********************
public class DualLowBandAmplifier extends Amplifier {
   public int defaultBrick = 1;
   /**
    * When true, getBrickIndex sends every channel to brick 3 and checkSameBandConflict may report
    * a conflict; it starts false and is not changed in this class.
    */
   public boolean dualBand = false;

   // ************ constructor
   public DualLowBandAmplifier(int _aNumber,
			       double _bandLimit,
			       AmpHwControl _gating,
			       RelayControl
			       _relays, PulseSequenceConsole con) {
      super(_aNumber, _bandLimit, _gating, _relays, con);
   }
   public static Class consoleErrorClass4;
   public static Class loadClass(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public void configureRelays(TransmitterChannel xmtr) {
      String bitReg = relayControl.getRelayLookupName();

      relayControl.encodeGain(false);
      // Gain and phase are both encoded off whatever the transmitter is; the phase call's result
      // is the relay word that is stored and emitted.
      int value = relayControl.encodePhase(false);

      context.symbolTable.setValue(bitReg,value);
      int offset = context.symbolTable.indexOf(bitReg);
      CmdStream cmd = relayControl.relayCommand(offset);
      ((CommandEmitter) context).codeGenerator.emit("mlegRelays" + ampNumber, cmd);
   }
   //**************configureAtg(TransmitterChannel)*****
   public void configureAtg(TransmitterChannel xmtr) {
      // The ATG bits are set to the fixed value 0x10 for every transmitter, then stored in the S2
      // register symbol and emitted as a fixed command.
      int atgBits = brickGating.setBrickBits(0x10);
      String bitReg = brickGating.getRegNameS2();

      context.symbolTable.setValue(bitReg,atgBits);
      int offset = context.symbolTable.indexOf(bitReg);
      CmdStream cmd = brickGating.getFixedCmd(offset);
      ((CommandEmitter) context).codeGenerator.emit("anrSigRouteATG" + ampNumber,cmd);
   }

   //**************checkSameBandConflict()********************************
   public boolean checkSameBandConflict(){
      boolean sameBand = super.checkSameBandConflict();
      // A conflict found by Amplifier counts only in dual-band mode; otherwise this returns false.
      return ( dualBand && sameBand );
   }

   //**************getBrickIndex(TransmitterChannel)**********************
   public int getBrickIndex(TransmitterChannel xmtr) {
      int index;
      double rate = xmtr.getRate();
      int channelIndex = xmtr.getChannelIndex();
      if ( rate > frequencyLimit )
      {
         Object[] msgObj = new Object[5];
         msgObj[0] = "AmpDualLowBand.whichAmpBrick";
         msgObj[1] = new Integer(channelIndex + 1);
         msgObj[2] = new Double(rate);
         msgObj[3] = new Double(frequencyLimit);
	 msgObj[4] = new Date();
	 Object err = 
	    JpsgError.makeError(consoleErrorClass4 != null ? consoleErrorClass4 :
				(consoleErrorClass4 =
				 loadClass("galneLin.ConsoleError")),
				context.currentValue(), "AMPFREQMAXERR", msgObj);
         MessageLog.addMessage(err);
         return 3;
      }
      if ( dualBand ) {
         index = 3;
      } else {
         // Zero-based index 2 (channel 3) uses brick 3 and index 3 (channel 4) uses brick 4; any
         // other channel is logged as DLBAMPCHANERR and placed on brick 3.
         if ( channelIndex == 2 ) {
            index = 3;
         } else {
            if (channelIndex == 3) {
               index = 4;
            } else {
	       Object[] msgObj = new Object[3];
               msgObj[0] = "AmpDualLowBand.whichAmpBrick";
               msgObj[1] = new Integer(channelIndex + 1);
	       msgObj[2] = new Date();
	       Object err = 
		  JpsgError.makeError(consoleErrorClass4 != null ? consoleErrorClass4 :
                           (consoleErrorClass4 =
                               loadClass("galneLin.ConsoleError")),
                                   context.currentValue(), "DLBAMPCHANERR", msgObj);
               MessageLog.addMessage(err);
               index = 3;
            }
         }
      }
      return index;
   }
}
// **************end of class DualLowBandAmplifier***************
