package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Encodes lock powers and loads them into the lock power register. The codes come from the
 * lock synthesizer control.
 */
public class LockPowerControl extends AbstractParamHandler
{
   public LockSynthControl instrument;
   public String controlName;
   public static int controlCount = 1;
   public static Class consoleErrorClass;

   public LockPowerControl(LockSynthControl theController, CommandEmitter con)
   {
      super(con);
      controlName = new String("lockPower_" + controlCount++);
      instrument = theController;
   }

   public static Class loadClass(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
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
   public void setChannel(int arg) {
      CmdStream cmd = instrument.setPowerCodeCommand(arg);
      device.codeGenerator.addStatement("lockpower",cmd);
   }
   public void setParam(int arg, Object obj) {
      reportMisuse("LockPowerControl: setParam(int, Object) - shouldn't be in this method.");
   }
   public void setParams(int tablei, int arg[]) {
      // The table index is read at run time from the "tlkpower" variable.
      RuntimeVariable var = device.symbolTable.declare("tlkpower",1);
      CmdStream cmd = instrument.conditionalPowerCommand(tablei,arg,
                                                          var.getOffset());
      device.codeGenerator.addStatement("lockpower",cmd);
   }
   public void applyParams(int tablei, int arg[], Object obj) {
      reportMisuse("LockPowerControl: applyParams(int, int[], Object) - shouldn't be in this method.");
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
