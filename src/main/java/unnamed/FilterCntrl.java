/*
 * Turns receiver filter values into command data and emits the commands for one filter table
 * entry. Conversions and the min and max bounds are all delegated to the ReceiverControl in
 * filterSource. setChannel emits a read command, and setParams declares a one-slot runtime
 * variable and emits a write command that points at it; both use the label rcvrfilter_ plus
 * filterIndex. setParam and applyParams emit nothing and only post an error to MessageLog.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class FilterCntrl extends AbstractParamHandler {

    public static int instanceCount = 0;

    public ReceiverControl filterSource;
    public ReceiverDspCntrl dspController;
    /**
     * Suffix for both the emitted label and the declared runtime variable name, so index 3 gives
     * rcvrfilter_3 and rcvrfb_3.
     */
    public int filterIndex;

    public FilterCntrl(ReceiverControl source, ReceiverDspCntrl dspce, int filterTableIndex,
                         CommandEmitter device) {
        super(device);
        filterSource = source;
        dspController = dspce;
        filterIndex = filterTableIndex;
    }

    public static Class errorClass;
    /**
     * Resolves a class by name for error reporting. A missing class surfaces as
     * NoClassDefFoundError, which is unchecked, so callers need no try block.
     */
    public static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }
    
    // ---------------------------------------------------------
    // rcvrfilter
    //
    // Description
    // creates a vector of filter instruction
    //
    //---------------------------------------------------------
  public ScaledIntArray fromVector(Vector vec) {
      return filterSource.createFilters(vec);

  }
  
  public ScaledIntArray fromObject(Object obj) {
      // The argument must be a Double; any other type throws ClassCastException here.
      double fb = ((Double)obj).doubleValue();
      return filterSource.createFilter(fb);
  }
  
  public Double getMinValue() {
      return filterSource.getToleranceF();
  }
  
  public Double getMaxValue() {
      return filterSource.getToleranceE();
  }

  // -----------------------------------------------------
  // Adds the command stream for the rcvrfilter instruction.
  //-----------------------------------------------------
  public void setChannel(int rtValPtr) {
    CmdStream cmddata = filterSource.buildReadBaseCommand(rtValPtr);
    ((CommandEmitter)device).codeGenerator.emit(("rcvrfilter_"+filterIndex),cmddata);
  }
  
  public void setParam(int rtValPtr, Object arg) {
    Object[] msgArgs;
    msgArgs = new Object[2];
    msgArgs[0] = 
        "FilterCntrl: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.";
    msgArgs[1] = new Date();
    // The error class is looked up on first use and cached in the static errorClass, which every
    // instance shares. If the class cannot be found, this throws NoClassDefFoundError instead of
    // logging.
    MessageLog.addMessage(
    JpsgError.makeError((errorClass != null)?errorClass:(errorClass = lookupClass("galneLin.ConsoleError")),
                       device.currentValue(),
                       "STRINGMSG",
                       msgArgs));
  }
  
  public void setParams(int rtTableRefNum, int[] rtIndices) {
    RuntimeVariable dex = 
        device.symbolTable.declare("rcvrfb_"+filterIndex,
                                                        1);
    // The write command takes the offset of the variable declared just above, so the declare must
    // come first.
    CmdStream cmddata = filterSource.buildWriteBaseCommand(
            rtTableRefNum, rtIndices,dex.getOffset());
    ((CommandEmitter)device).codeGenerator.emit("rcvrfilter_"+filterIndex,cmddata);  }
  
  public void applyParams(int rtTableRefNum, int[] rtIndices, Object arg) {
      Object[] msgArgs;
      msgArgs = new Object[2];
      msgArgs[0] = 
        "FilterCntrl: setInstruction(int rtTableRefNum, int[] rtIndices," +
                 "Object arg) - shouldn't be in this method.";
      msgArgs[1] = new Date();
      MessageLog.addMessage(JpsgError.makeError((errorClass != null)?errorClass:(errorClass = lookupClass("galneLin.ConsoleError")),
                                        device.currentValue(),
                                        "STRINGMSG",
                                        msgArgs));
  }
}
