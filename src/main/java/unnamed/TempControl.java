/*
 * Passes value conversion and limit queries straight through to a source VtHlndControl and emits
 * no code of its own. The channel and table setters do nothing, and the single-value and
 * table-argument setters only log an error.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class TempControl extends AbstractParamHandler
{
	public	String name;
	public	VtHlndControl source;

	public	static	int instanceCount = 0;
	public	static	Class consoleErrorClass;

	public TempControl (VtHlndControl src, CommandEmitter cmdEmitter)
	{
		super (cmdEmitter);
		// The name uses the shared counter. This constructor advances instanceCount.
		name = new String ("TempCntrl_" + instanceCount++);
		source = src;
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so the cached error-class lookup can
	 * be written inline.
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

	public		ScaledIntArray	fromVector			(Vector  values)
	{
		return (source.fromVector (values));
	}

	public		ScaledIntArray	fromObject			(Object value)
	{
		return (source.fromObject (value));
	}

	public		Double			getMinValue			()
	{
		return (source.getMinValue());
	}

	public		Double			getMaxValue			()
	{
		return (source.getMaxValue());
	}

	/**
	 * Emits nothing for a runtime value pointer.
	 */
	public		void		setChannel		(int rtValPtr)
	{
	}

	/**
	 * Logs a STRINGMSG error instead of emitting. The console error class is looked up by name on
	 * first use and then cached.
	 */
	public		void		setParam		(int rtValPtr, Object arg)
	{
		Object args[] = new Object[2];
		args[0] = "TempCntrl.setInstruction(int rtValPtr, Object arg): shouldn't be in this method.";
		args[1] = new Date();
		MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), device.currentValue(), "STRINGMSG", args));
	}

	public		void		setParams		(int rtTableRefNum, int[] rtIndices)
	{
	}

	/**
	 * Logs the same message text as setParam and emits nothing.
	 */
	public		void		applyParams		(int rtTableRefNum, int[] rtIndices, Object arg)
	{
		Object args[] = new Object[2];
		args[0] = "TempCntrl.setInstruction(int rtValPtr, Object arg): shouldn't be in this method.";
		args[1] = new Date();
		MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), device.currentValue(), "STRINGMSG", args));
	}

}
