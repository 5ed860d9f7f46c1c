/*
 * Low-band amplifier variant that serves only the transmitter with zero-based channel index 2 and
 * always places it on brick 4. It overrides the relay, ATG, conflict and brick-selection steps
 * that Amplifier.configureChannel calls. A frequency above the limit is logged as AMPFREQMAXERR
 * but not rejected; instead it switches the relay gain and phase off and calls setBit16 with true.
 * Any other channel index is logged as AMPCHANERR, and a command is still emitted.
 */
package unnamed;

import java.util.Date;

import util.JpsgError;

//**************class LowBandAmplifier*********************
public class LowBandAmplifier extends Amplifier {
   // ==== constructor
   public LowBandAmplifier(int _aNumber,
			   double _bandLimit,
			   AmpHwControl _gating,
			   RelayControl _relays,
			   PulseSequenceConsole con) {
      super(_aNumber,_bandLimit,_gating,_relays,con);
   }
   public static Class consoleErrorClass3;
   public static Class loadClass(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   //**************configureRelays(TransmitterChannel)******
   public void configureRelays(TransmitterChannel xmtr) {
      double rate = xmtr.getRate();
      int channelIndex = xmtr.getChannelIndex();

      boolean listed = false;
      // listed is true only when the rate is strictly above the limit; a rate equal to the limit
      // counts as low band.
      if ( rate > frequencyLimit )
	 listed=true;

      String name = relayControl.getRelayLookupName();
      int value=0;
      // For channel index 2, a rate above the limit gives gain and phase off and a rate at or
      // below gives both on, and the phase call's result becomes the relay word. Other channels
      // log AMPCHANERR and leave the word at 0, which is still stored and emitted.
      if ( channelIndex == 2 )
      {
         if (listed) {
            relayControl.encodeGain(false);
            value = relayControl.encodePhase(false);
         } else {
            relayControl.encodeGain(true);
            value = relayControl.encodePhase(true);
	 }
      }
      else {
         Object[] msgObj = new Object[3];
         msgObj[0] = "AmpLowBand.configureAdditionalRelays";
         msgObj[1] = new Integer(channelIndex+1);
	 msgObj[2] = new Date();
	 Object err = 
	    JpsgError.makeError(consoleErrorClass3 != null ? consoleErrorClass3 :
				(consoleErrorClass3 = 
				 loadClass("galneLin.ConsoleError")),
				context.currentValue(), "AMPCHANERR", msgObj);
         MessageLog.addMessage(err);
      }

      context.symbolTable.setValue(name,value);
      int offset = context.symbolTable.indexOf(name);
      CmdStream cmd = relayControl.relayCommand(offset);
      ((CommandEmitter) context).codeGenerator.emit("mlegRelays" + ampNumber,cmd);
   }
   //**************configureAtg(TransmitterChannel)*****
   public void configureAtg(TransmitterChannel xmtr) {
      boolean isAbove = false;
      int channelIndex = xmtr.getChannelIndex();
      isAbove = isAboveFreqLimit(xmtr);
      // Bits are cleared first so that for other channels the emitted ATG word is the cleared
      // value; for index 2, setBit16 returns the word to use.
      int atgBits = brickGating.setBrickBits(0);

      if ( channelIndex == 2 )
      {
         if (isAbove)
	    atgBits = brickGating.setBit16(true);
	 else
	    atgBits = brickGating.setBit16(false);
      } else {
         Object[] msgObj = new Object[3];
         msgObj[0] = "AmpLowBand.configureBrick34ATGControl";
         msgObj[1] = new Integer(channelIndex+1);
	 msgObj[2] = new Date();
	 Object err = 
	    JpsgError.makeError(consoleErrorClass3 != null ? consoleErrorClass3 :
				    (consoleErrorClass3 =
				     loadClass("galneLin.ConsoleError")),
			    context.currentValue(), "AMPCHANERR", msgObj);
         MessageLog.addMessage(err);
      }
      String bitReg = brickGating.getRegNameS2();

      context.symbolTable.setValue(bitReg,atgBits);
      int offset = context.symbolTable.indexOf(bitReg);
      CmdStream cmd = brickGating.getFixedCmd(offset);
      ((CommandEmitter) context).codeGenerator.emit("anrSigRouteATG" + ampNumber,cmd);
   }

   //**************checkSameBandConflict()********************************
   public boolean checkSameBandConflict(){
      boolean sameBand = super.checkSameBandConflict();
      // Amplifier returns false when the two rates lie on opposite sides of the limit, or when the
      // second rate is 10.0 or less; with two transmitters attached, either case is logged as
      // XMTRAMPBANDERR, and the result passes through unchanged.
      if ( !sameBand && getAttachedCount() > 1 ) {
         int aNumber = transmitters[0].getChannelIndex();
         int oNumber = transmitters[1].getChannelIndex();
         Object[] msgObj = new Object[4];
         msgObj[0] = "AmpLowBand";
         msgObj[1] = new Integer(aNumber + 1);
         msgObj[2] = new Integer(oNumber + 1);
	 msgObj[3] = new Date();
	 Object err = 
	    JpsgError.makeError(consoleErrorClass3 != null ? consoleErrorClass3 :
				(consoleErrorClass3 =
				 loadClass("galneLin.ConsoleError")),
				context.currentValue(), "XMTRAMPBANDERR", msgObj);
         MessageLog.addMessage(err);
      }
      return sameBand;
   }

   //**************getBrickIndex(TransmitterChannel)**********************
   public int getBrickIndex(TransmitterChannel xmtr) {
      int index;
      double rate = xmtr.getRate();
      int channelIndex = xmtr.getChannelIndex();

      // Both branches return brick 4; the only difference is that a rate above the limit is first
      // logged as AMPFREQMAXERR with the channel number, rate and limit.
      if ( rate > frequencyLimit ) {
         Object[] msgObj = new Object[5];
         msgObj[0] = "AmpLowBand.whichAmpBrick";
         msgObj[1] = new Integer(channelIndex + 1);
         msgObj[2] = new Double(rate);
         msgObj[3] = new Double(frequencyLimit);
	 msgObj[4] = new Date();
	 Object err = 
	    JpsgError.makeError(consoleErrorClass3 != null ? consoleErrorClass3 :
				(consoleErrorClass3 =
				 loadClass("galneLin.ConsoleError")),
				context.currentValue(), "AMPFREQMAXERR", msgObj);
         MessageLog.addMessage(err);
         index = 4;
      } else {
         index = 4;
      }
      return index;
   }
}
//**************end of class LowBandAmplifier***************
