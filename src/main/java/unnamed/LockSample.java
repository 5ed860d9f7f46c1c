/*
 * Parameter handler for lock sampling: value conversion is delegated to the LockSynthControl
 * passed in. Channel and table settings are turned into power code or conditional sample commands
 * and emitted under the label locksample through the inherited device. The single-value and
 * table-with-value setters only log an error message and emit nothing.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class LockSample extends AbstractParamHandler implements AmpHardware
{
   public LockSynthControl instrument;
   public String sampleName;
   public static int sampleCount = 1;
   public static Class consoleErrorClass;
   public LockSample(LockSynthControl theController, CommandEmitter con)
   {
      super(con);
      // sampleCount is static and not changed here, so the name suffix is the same for every
      // instance created by this class.
      sampleName = new String("lockSample_" + sampleCount);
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
      return(instrument.encodeSampleList(val));
   }
   public ScaledIntArray fromObject(Object obj) {
      // The argument must be a Boolean; any other type fails on the cast.
      return(instrument.encodeSample((Boolean)obj));
   }
   public Double getMinValue() {
      return(new Double(0));
   }
   /**
    * The upper bound comes from the synth control's offset step, while the lower bound is fixed at
    * 0.
    */
   public Double getMaxValue() {
      return(instrument.getOffsetStep());
   }
   public void setChannel(int arg) {
      CmdStream cmd = instrument.setPowerCodeCommand(arg);
      ((CommandEmitter) device).codeGenerator.emit("locksample",cmd);
   }
   public void setParam(int arg, Object obj) {
      Object[] msgObj = new Object[2];
      msgObj[0] = "LockSample: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.";
      msgObj[1] = new Date();
      Object err =
         JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
                             (consoleErrorClass =
                              loadClass("galneLin.ConsoleError")),
                             device.currentValue(), "STRINGMSG", msgObj);
      MessageLog.addMessage(err);
   }
   public void setParams(int tablei, int arg[]) {
      // A runtime variable named tlksample is declared first so that the conditional sample
      // command can be built around its offset.
      RuntimeVariable var = device.symbolTable.declare("tlksample",1);
      CmdStream cmd = instrument.conditionalSampleCommand(tablei,arg,
                                                          var.getOffset());
      ((CommandEmitter) device).codeGenerator.emit("locksample",cmd);
   }
   public void applyParams(int tablei, int arg[], Object obj) {
      Object[] msgObj = new Object[2];
      msgObj[0] = "LockSample: setInstruction(int rtTableRefNum, int[] rtIndices,Object arg) - shouldn't be in this method.";
      msgObj[1] = new Date();
      Object err =
         JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
                             (consoleErrorClass =
                              loadClass("galneLin.ConsoleError")),
                             device.currentValue(), "STRINGMSG", msgObj);
      MessageLog.addMessage(err);
   }
}
