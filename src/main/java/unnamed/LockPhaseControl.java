package unnamed;

import java.util.Vector;

/**
 * Encodes lock phases and loads them into the lock phase register. The codes come from the
 * lock synthesizer control.
 */
public class LockPhaseControl extends LockControl
{
   public static int controlCount = 1;

   public LockPhaseControl(LockSynthControl theController, CommandEmitter con)
   {
      super(theController, con, new String("lockPhase_" + controlCount++), "lockphase", "tlkphase");
   }

   public ScaledIntArray fromVector(Vector val) {
      return(instrument.encodePhaseList(val));
   }
   public ScaledIntArray fromObject(Object obj) {
      return(instrument.encodePhase((Double)obj));
   }
   public Double getMaxValue() {
      return(instrument.getMinStep());
   }
   public CmdStream channelCommand(int arg) {
      return(instrument.setPhaseCodeCommand(arg));
   }
   public CmdStream tableCommand(int tablei, int arg[], int offset) {
      return(instrument.conditionalPhaseCommand(tablei,arg,offset));
   }
}
