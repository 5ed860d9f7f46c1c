/*
 * Adapts a ShimSource for background shims: fromObject and getMaxValue delegate to the hardware,
 * the minimum is fixed at zero, and fromVector returns null. setChannel and setParams do nothing.
 * setParam and applyParams each post a console error through MessageLog, loading the error class
 * by name once and caching it in a static shared by all instances.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class BkgdShimControl extends AbstractParamHandler
               {
    public static int instanceCount = 0;
  public String name     = new String("BkgdShimCntrl_" + instanceCount);
  public ShimSource hardware;

  public static  Class  consoleErrorClass;

  public BkgdShimControl(ShimSource hw, CommandEmitter d)
  {
     super(d);

     hardware = hw;
  };

  public static Class classForName(String name) 
  {
     try
     {
        return Class.forName(name);
     }
     catch (ClassNotFoundException ex) 
     {
        throw new NoClassDefFoundError(ex.getMessage());
     }
  }
   
  public ScaledIntArray fromVector(Vector vec)
  {
    return(null);
  };

  public ScaledIntArray fromObject(Object obj)
  {
    // Conversion of a single value is left entirely to the hardware object.
    return(hardware.fromObject(obj));
  };

  public Double getMinValue()
  {
    return(new Double(0L));
  };
  
  public Double getMaxValue() 
  {
    return(hardware.getMaxValue());
  }
  
  public void setChannel(int ch) {};

  public void setParam(int rtVarNumber, Object value) 
  {
      Object[]    messageVars =
         {"BkgdHwShim: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.",
                                                                                                                                         
          new Date()};

      // If the error class cannot be found, classForName surfaces that as NoClassDefFoundError
      // rather than as a checked exception.
      MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                                                super.device.currentValue(), "STRINGMSG", messageVars));
    }

  public void setParams(int rtTableRefNum, int[] offsets) {};

  public void applyParams(
          int rtTableRefNum, 
          int[] offsets, 
          Object value
                          ) 
  {
      Object[]    messageVars =
        {"BkgdHwShim: setInstruction(int rtTableRefNum, int[] rtIndices,Object arg) - shouldn't be in this method.",

         new Date()};

      MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                                                super.device.currentValue(), "STRINGMSG", messageVars));
  }
}
