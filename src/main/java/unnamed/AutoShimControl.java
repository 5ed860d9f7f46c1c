/*
 * Adapts a ShimSource to the AbstractParamHandler interface: base and alternate commands, the
 * maximum value, the two state values and the name lookups all delegate to the hardware object,
 * while the minimum is fixed at zero. The conversion methods return null, and setChannel and
 * setParams do nothing, so the class keeps no encoding state of its own. The two value-setting
 * calls post a console error through MessageLog instead of acting. The error class is resolved by
 * name on first use and cached in a static field shared by every instance.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class AutoShimControl extends AbstractParamHandler
               {
    public static int instanceCount = 0;
  /**
   * The suffix is the value of instanceCount at the moment this instance is created.
   */
  public String name     = new String("AutoShimCntrl_" + instanceCount);
  public ShimSource hardware;

  public static  Class  consoleErrorClass;

  public AutoShimControl(ShimSource hw, CommandEmitter d)
  {
     super(d);
     hardware = hw;
  };

  /**
   * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so it can be called inside
   * an expression such as the cached lookup below without a try block.
   */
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

  public ScaledIntArray getBaseCommand()
  {
    return(hardware.getBase());
  };

  public ScaledIntArray getAlternateCommand()
  {
    return(hardware.getAlternate());
  };

  public ScaledIntArray fromVector(Vector vec)
  {
    return(null);
  };

  public ScaledIntArray fromObject(Object obj)
  {
    return(null);
  };

  public Double getMinValue()
  {
    // The lower bound is always zero whatever the hardware; only the upper bound comes from the
    // hardware's getDefaultValue.
    return(new Double(0L));
  };
  
  public Double getMaxValue() 
  {
    return(hardware.getDefaultValue());
  }
  
  public int getStateOne()
  {
    return(hardware.getStateOne());
  }

  public int getStateTwo()
  {
    return(hardware.getStateTwo());
  }

  public void setChannel(int ch) {};

  public void setParam(int rtVarNumber, Object value) 
  {
      Object[]    messageVars =
         {"AutoShim: setInstruction(int rtValPtr, Object arg) - shouldn't be in this method.",
                                                                                                                                               
          new Date()};

      // The ternary loads the error class only on the first call and reuses the cached static
      // after that. The message carries the device's current value, plus the text and a timestamp
      // in messageVars.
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
        {"AutoShim: setInstruction(int rtTableRefNum, int[] rtIndices,Object arg) - shouldn't be in this method.",

         new Date()};

      MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                                                super.device.currentValue(), "STRINGMSG", messageVars));
  }

  public int indexOf(String name)
  {
    return(hardware.indexOf(name));
  }

  public int countOf(String name)
  {
    return(hardware.countOf(name));
  }

  public int lookup(StringVariable name)
  {
    return(hardware.lookup(name));
  }
}
