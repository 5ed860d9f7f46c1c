/*
 * Converts gradient values into waveform amplitudes. Each value is checked against the symmetric
 * range ±maxValue and clamped, with a logged error, when it falls outside. It is then multiplied
 * by the scale factor fixed in the constructor and passed to shapeSource to build the amplitude
 * array.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class ScaledGradientHwControl extends GradWfgValue implements AmpHardware, Controllable
{
	public		String		gradientName = new String ("scaledGradValue_" + instanceCount);
	public		double		maxValue,minValue;
	public		double		scaledValue;
	public		String		gradName;
	public	static		int		instanceCount=1;
	public	static		Class	consoleWarningClass;
	public	static		Class	consoleErrorClass;

	public		ScaledGradientHwControl	(GradientControl grdCtrl, Constants consts, CommandEmitter cmdEmitter, String name, double maxVal)
	{
		super (grdCtrl, consts, cmdEmitter);
		gradName = name;
		// A non-positive calibration is replaced by the controller's scale for 1.0. The ILLGRADCAL
		// warning is logged only when the logger level is above 0.
		if (maxVal <= 0.0)
		{
			maxVal = controller.getScale (1.0);
			if ((Logger.getLevel() > 0))
			{
				Object args[] = new Object[3];
				args[0] = gradName;
				args[1] = new Double (maxVal);
				args[2] = new Date();
				MessageLog.addMessage (JpsgError.makeWarning (consoleWarningClass!=null ? consoleWarningClass : (consoleWarningClass = classForName("galneLin.ConsoleWarning")), device.currentValue(), "ILLGRADCAL", args));
			}
		}
		maxValue = maxVal;
		// The range is symmetric: maxValue 5.0 gives minValue -5.0. scaledValue is the
		// controller's scale for maxValue and is computed once here.
		minValue = -1 * maxValue;
		scaledValue = controller.getScale (maxValue);
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so the cached warning and error class
	 * lookups can be written inline.
	 */
	public static		Class		classForName (String args)
	{
		try
		{
			return (Class.forName (args));
		}
		catch (ClassNotFoundException exc)
		{
			throw new NoClassDefFoundError (exc.getMessage());
		}
	}

	public ScaledIntArray fromVector (Vector values)
	{
		Double dblVal;
		Vector outbound = new Vector (values.size());
		for (int i=0; i<values.size(); i++)
		{
			dblVal = (Double) values.elementAt(i);
			// Out-of-range values are logged and then clamped. With maxValue 5.0, an input of 6.0
			// logs WFGGRADOUTOFBOUNDS and is sent as 5.0 × scaledValue. Elements must be Double or
			// the cast throws.
			if ((dblVal.doubleValue() > maxValue) ||
				(dblVal.doubleValue() < minValue))
			{
				Object args[] = new Object[6];
				args[0] = "WfgGradHWCntrl";
				args[1] = dblVal;
				args[2] = gradName;
				args[3] = new Double (minValue);
				args[4] = new Double (maxValue);
				args[5] = new Date();
				MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), device.currentValue(), "WFGGRADOUTOFBOUNDS", args));
				if (dblVal.doubleValue() > maxValue)
				{
					dblVal = new Double (maxValue);
				}
				if (dblVal.doubleValue() < minValue)
				{
					dblVal = new Double (minValue);
				}
			}
			outbound.addElement (new Double (scaledValue * dblVal.doubleValue()));
		}
		return shapeSource.makeAmpFromVector (outbound);
	}

	public ScaledIntArray fromObject (Object value)
	{
		Double dblVal;
		dblVal = (Double) value;
		// Applies the same bounds check and clamp as fromVector, to a single value.
		if ((dblVal.doubleValue() > maxValue) ||
			(dblVal.doubleValue() < minValue))
		{
			Object args[] = new Object[6];
			args[0] = "WfgGradHWCntrl";
			args[1] = dblVal;
			args[2] = gradName;
			args[3] = new Double (minValue);
			args[4] = new Double (maxValue);
			args[5] = new Date();
			MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), device.currentValue(), "WFGGRADOUTOFBOUNDS", args));
			if (dblVal.doubleValue() > maxValue)
			{
				dblVal = new Double (maxValue);
			}
			if (dblVal.doubleValue() < minValue)
			{
				dblVal = new Double (minValue);
			}
		}
		return shapeSource.makeAmpFromValue (new Double (scaledValue * dblVal.doubleValue()));
	}
}
