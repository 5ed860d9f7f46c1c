package unnamed;

import java.util.Vector;

/**
 * Encodes lock powers and loads them into the lock power register. The codes come from the
 * lock synthesizer control.
 */
public class LockPowerControl extends LockControl
{
   public static int controlCount = 1;

   public LockPowerControl(LockSynthControl theController, CommandEmitter con)
   {
      super(theController, con, new String("lockPower_" + controlCount++), "lockpower", "tlkpower");
   }

   public ScaledIntArray fromVector(Vector val) {
      return(instrument.encodePowerList(val));
   }
   public ScaledIntArray fromObject(Object obj) {
      return(instrument.encodePower((Double)obj));
   }
   public Double getMaxValue() {
      return(instrument.getMinStep());
   }
   public CmdStream channelCommand(int arg) {
      return(instrument.setPowerCodeCommand(arg));
   }
   public CmdStream tableCommand(int tablei, int arg[], int offset) {
      return(instrument.conditionalPowerCommand(tablei,arg,offset));
   }
}
