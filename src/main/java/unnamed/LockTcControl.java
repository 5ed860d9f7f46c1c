package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Encodes the lock time constant and loads it into the lock time-constant register.
 */
public class LockTcControl extends AbstractParamHandler
{
   public LockSynthControl instrument;
   public String controlName;
   public static int controlCount = 1;
   public static Class consoleErrorClass;

   public LockTcControl(LockSynthControl theController, CommandEmitter con)
   {
      super(con);
      controlName = new String("lockTc_" + controlCount++);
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
      ScaledIntArray codes = new ScaledIntArray("locktc", val.size(), 1);
      for (int i = 0; i < val.size(); i++)
         codes.addValue(instrument.encodeTc((Double)val.elementAt(i)).getValues()[0]);
      return(codes);
   }
   public ScaledIntArray fromObject(Object obj) {
      return(instrument.encodeTc((Double)obj));
   }
   public Double getMaxValue() {
      return(instrument.getLimit());
   }
   public void setChannel(int arg) {
      CmdStream cmd = instrument.setTcCodeCommand(arg);
      device.codeGenerator.addStatement("locktc",cmd);
   }
   public void setParam(int arg, Object obj) {
      reportMisuse("LockTcControl: setParam(int, Object) - shouldn't be in this method.");
   }
   public void setParams(int tablei, int arg[]) {
      // The table index is read at run time from the "tlktc" variable. The conditional form
      // chains the time-constant register load.
      RuntimeVariable var = device.symbolTable.declare("tlktc",1);
      CmdStream cmd = instrument.conditionalSampleCommand(tablei,arg,
                                                          var.getOffset());
      device.codeGenerator.addStatement("locktc",cmd);
   }
   public void applyParams(int tablei, int arg[], Object obj) {
      reportMisuse("LockTcControl: applyParams(int, int[], Object) - shouldn't be in this method.");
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
