/*
 * Gradient value handler that limits requested levels to a symmetric range of plus or minus the
 * calibrated maximum, scales them by a hardware factor from the GradientControl, and lets the
 * controller encode the result. The constructor and setMaxValue derive the range and hwScale the
 * same way, so calling setMaxValue later keeps both conversions in step. Out-of-range inputs are
 * logged as WFGGRADOUTOFBOUNDS and clamped rather than rejected.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

//**************class ScaledGradient********************
public class ScaledGradient extends GradValue
  implements AmpHardware,Controllable
{
  public double hwScale;
  public String label;
  public double minValue;
  public double maxValue;
  public static int instanceCount = 1;
  public String gradientName;
  public static Class consoleWarningClass,consoleErrorClass;

  public ScaledGradient( GradientControl control
                        ,CommandEmitter con
                        ,String availableCase
                        ,double maxGradLevel
                        )
  {
    super(con);
    gradientName = new String("scaledGradValue_" + instanceCount);
    controller = control;
    label = availableCase;
    // A non-positive maximum is replaced by the controller's scale for 1.0, with an ILLGRADCAL
    // warning only when the logger level is above 0.
    if ( maxGradLevel <= 0.0 )
    {
      maxGradLevel = controller.getScale(1.0);
      if ( Logger.getLevel() > 0 )
      {
        Date now = new Date();
        Object[] msgObj = new Object[3];
        Object warning;
        msgObj[0] = label;
        msgObj[1] = new Double(maxGradLevel);
        msgObj[2] = now;
        warning = JpsgError.makeWarning(consoleWarningClass != null ? consoleWarningClass :
              (consoleWarningClass = loadClass("galneLin.ConsoleWarning")),
               device.currentValue(), "ILLGRADCAL",msgObj);
        MessageLog.addMessage(warning);
      }
    }
    maxValue = maxGradLevel;
    minValue = -1.0 * maxGradLevel;
    // hwScale is computed from the final maximum, so the range and the scale factor come from the
    // same value.
    hwScale = controller.getScale(maxGradLevel);
  }

  public static Class loadClass(String classname) {
    try {
      return Class.forName(classname);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public ScaledIntArray fromVector(Vector val)
  {
    Vector procHW = new Vector(val.size());
    Double nextEl, hwEl;
    for ( int i = 0; i < val.size(); i++)
    {
      nextEl = (Double)val.elementAt(i);
      // Auto-unboxing compares the Double with the bounds. For example, with maxValue 10, an input
      // of 12 is logged, clamped to 10 and sent as hwScale times 10. A null element would fail
      // here.
      if ( nextEl > maxValue || nextEl < minValue )
      {
        Date now = new Date();
        Object[] msgObj = new Object[6];
        Object errMsg;
        msgObj[0] = "WfgGradHWCntrl";
        msgObj[1] = nextEl;
        msgObj[2] = label;
        msgObj[3] = new Double(minValue);
        msgObj[4] = new Double(maxValue);
        msgObj[5] = now;
        errMsg = JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
              (consoleErrorClass = loadClass("galneLin.ConsoleError")),
               device.currentValue(), "WFGGRADOUTOFBOUNDS",msgObj);
        MessageLog.addMessage(errMsg);
        if ( nextEl > maxValue )
          nextEl = new Double(maxValue);
        if ( nextEl < minValue )
          nextEl = new Double(minValue);
      }
      hwEl = new Double(hwScale * nextEl.doubleValue());
      procHW.addElement(hwEl);
    }
    // All elements, clamped or not, are collected in input order and encoded together in one call.
    return( controller.encodeValues(procHW) );
  }

  public ScaledIntArray fromObject(Object val)
  {
    Double nextEl = (Double)val;
    Double hwEl;
    // Same clamp as fromVector, applied to a single value; the argument must be a Double.
    if ( nextEl > maxValue || nextEl < minValue )
    {
      Date now = new Date();
      Object[] msgObj = new Object[6];
      Object errMsg;
      msgObj[0] = "WfgGradHWCntrl";
      msgObj[1] = nextEl;
      msgObj[2] = label;
      msgObj[3] = new Double(minValue);
      msgObj[4] = new Double(maxValue);
      msgObj[5] = now;
      errMsg = JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
              (consoleErrorClass = loadClass("galneLin.ConsoleError")),
               device.currentValue(), "WFGGRADOUTOFBOUNDS",msgObj);
      MessageLog.addMessage(errMsg);
      if ( nextEl > maxValue )
        nextEl = new Double(maxValue);
      if ( nextEl < minValue )
        nextEl = new Double(minValue);
    }
    hwEl = new Double(hwScale * nextEl.doubleValue());

    return( controller.encodeValue(hwEl) );
  }

  public void setMaxValue(double amount)
  {
    // Mirrors the constructor's fallback so that both paths treat zero or negative amounts alike.
    if ( amount <= 0.0 )
    {
      amount = controller.getScale(1.0);
      if ( Logger.getLevel() > 0 )
      {
        Date now = new Date();
        Object[] msgObj = new Object[3];
        Object warning;
        msgObj[0] = label;
        msgObj[1] = new Double(amount);
        msgObj[2] = now;
        warning = JpsgError.makeWarning(consoleWarningClass != null ? consoleWarningClass :
              (consoleWarningClass = loadClass("galneLin.ConsoleWarning")),
               device.currentValue(), "ILLGRADCAL",msgObj);
        MessageLog.addMessage(warning);
      }
    }
    maxValue = amount;
    minValue = -1.0 * amount;
    // minValue and hwScale are recomputed from the new maximum, and any earlier scale is
    // discarded.
    hwScale = controller.getScale(maxValue);
  }
}
//**************end of class ScaledGradient********************
