package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Encodes the lock time constant used while the lock is acquired. It loads through the same
 * time-constant register as LockTcControl.
 */
public class LockAcqTcControl extends AbstractParamHandler
{
   public LockSynthControl instrument;
   public String controlName;
   public static int controlCount = 1;
   public static Class consoleErrorClass;

   public LockAcqTcControl(LockSynthControl theController, CommandEmitter con)
   {
      super(con);
      controlName = new String("lockAcqTc_" + controlCount++);
      instrument = theController;
   }

   public static Class loadClass(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * The synthesizer control encodes one value at a time, so each value is encoded on its own
    * and its word appended.
    */
   public ScaledIntArray fromVector(Vector val) {
      ScaledIntArray codes = new ScaledIntArray("lockacqtc", val.size(), 1);
      for (int i = 0; i < val.size(); i++)
         codes.addValue(instrument.encodeAcquireTc((Double)val.elementAt(i)).getValues()[0]);
      return(codes);
   }
   public ScaledIntArray fromObject(Object obj) {
      return(instrument.encodeAcquireTc((Double)obj));
   }
   public Double getMaxValue() {
      return(instrument.getStep());
   }
   public void setChannel(int arg) {
      CmdStream cmd = instrument.setTcCodeCommand(arg);
      device.codeGenerator.addStatement("lockacqtc",cmd);
   }
   public void setParam(int arg, Object obj) {
      reportMisuse("LockAcqTcControl: setParam(int, Object) - shouldn't be in this method.");
   }
   public void setParams(int tablei, int arg[]) {
      // The table index is read at run time from the "tlkacqtc" variable. The conditional form
      // chains the time-constant register load.
      RuntimeVariable var = device.symbolTable.declare("tlkacqtc",1);
      CmdStream cmd = instrument.conditionalSampleCommand(tablei,arg,
                                                          var.getOffset());
      device.codeGenerator.addStatement("lockacqtc",cmd);
   }
   public void applyParams(int tablei, int arg[], Object obj) {
      reportMisuse("LockAcqTcControl: applyParams(int, int[], Object) - shouldn't be in this method.");
   }

   public void reportMisuse(String text) {
      Object[] msgObj = new Object[2];
      msgObj[0] = text;
      msgObj[1] = new Date();
      MessageLog.addMessage(
         JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
                             (consoleErrorClass =
                              loadClass("galneLin.ConsoleError")),
                             device.currentValue(), "STRINGMSG", msgObj));
   }
}
