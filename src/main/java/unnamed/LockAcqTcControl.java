package unnamed;

import java.util.Vector;

/**
 * Encodes the lock time constant used while the lock is acquired. It loads through the same
 * time-constant register as LockTcControl.
 */
public class LockAcqTcControl extends LockControl
{
   public static int controlCount = 1;

   public LockAcqTcControl(LockSynthControl theController, CommandEmitter con)
   {
      super(theController, con, new String("lockAcqTc_" + controlCount++), "lockacqtc", "tlkacqtc");
   }

   /**
    * The synthesizer control encodes one value at a time.
    */
   public ScaledIntArray fromVector(Vector val) {
      return(fromEach(val));
   }
   public ScaledIntArray fromObject(Object obj) {
      return(instrument.encodeAcquireTc((Double)obj));
   }
   public Double getMaxValue() {
      return(instrument.getStep());
   }
   public CmdStream channelCommand(int arg) {
      return(instrument.setTcCodeCommand(arg));
   }
   public CmdStream tableCommand(int tablei, int arg[], int offset) {
      // The conditional form chains the time-constant register load.
      return(instrument.conditionalSampleCommand(tablei,arg,offset));
   }
}
