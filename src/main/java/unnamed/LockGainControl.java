package unnamed;

import java.util.Vector;

/**
 * Encodes lock gains and loads them into the lock gain register. The codes come from the
 * lock synthesizer control.
 */
public class LockGainControl extends LockControl
{
   public static int controlCount = 1;

   public LockGainControl(LockSynthControl theController, CommandEmitter con)
   {
      super(theController, con, new String("lockGain_" + controlCount++), "lockgain", "tlkgain");
   }

   public ScaledIntArray fromVector(Vector val) {
      return(instrument.encodeGainList(val));
   }
   public ScaledIntArray fromObject(Object obj) {
      return(instrument.encodeGain((Double)obj));
   }
   public Double getMaxValue() {
      return(instrument.getMinStep());
   }
   public CmdStream channelCommand(int arg) {
      return(instrument.setGainCodeCommand(arg));
   }
   public CmdStream tableCommand(int tablei, int arg[], int offset) {
      return(instrument.conditionalGainCommand(tablei,arg,offset));
   }
}
