package unnamed;

import java.util.Vector;

/**
 * Encodes the lock time constant and loads it into the lock time-constant register.
 */
public class LockTcControl extends LockControl
{
   public static int controlCount = 1;

   public LockTcControl(LockSynthControl theController, CommandEmitter con)
   {
      super(theController, con, new String("lockTc_" + controlCount++), "locktc", "tlktc");
   }

   /**
    * The synthesizer control encodes one value at a time.
    */
   public ScaledIntArray fromVector(Vector val) {
      return(fromEach(val));
   }
   public ScaledIntArray fromObject(Object obj) {
      return(instrument.encodeTc((Double)obj));
   }
   public Double getMaxValue() {
      return(instrument.getLimit());
   }
   public CmdStream channelCommand(int arg) {
      return(instrument.setTcCodeCommand(arg));
   }
   public CmdStream tableCommand(int tablei, int arg[], int offset) {
      // The conditional form chains the time-constant register load.
      return(instrument.conditionalSampleCommand(tablei,arg,offset));
   }
}
