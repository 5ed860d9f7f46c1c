package unnamed;

import java.util.Vector;

/**
 * Encodes lock frequencies and loads them into the lock frequency register. The codes come from the
 * lock synthesizer control.
 */
public class LockFreqControl extends LockControl
{
   public static int controlCount = 1;

   public LockFreqControl(LockSynthControl theController, CommandEmitter con)
   {
      super(theController, con, new String("lockFreq_" + controlCount++), "lockfreq", "tlkfreq");
   }

   public ScaledIntArray fromVector(Vector val) {
      return(instrument.encodeFreqList(val));
   }
   public ScaledIntArray fromObject(Object obj) {
      return(instrument.encodeFreq((Double)obj));
   }
   public Double getMaxValue() {
      return(instrument.getFreqStep());
   }
   public CmdStream channelCommand(int arg) {
      return(instrument.commandFor(arg));
   }
   public CmdStream tableCommand(int tablei, int arg[], int offset) {
      return(instrument.conditionalCommand(tablei,arg,offset));
   }
}
