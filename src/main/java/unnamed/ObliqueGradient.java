/*
 * Binds one oblique gradient axis, selected by the name r, p or s, to runtime code that updates it
 * from a phase variable and a set of angle variables. Both encode methods build the same chain: an
 * ImageObliqueGradient, an ObliqueGradientControl around it, and a DmfUpdateTask that is applied
 * once and registered on the phase and on every angle variable. They then emit either a single
 * runtime-value setting or a table-indexed setting, depending on what the phase's latest default
 * holds.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class ObliqueGradient extends ObliqueGradAxis implements AmpHardware
{
	public		int			axisMode;
	public		static		int		instanceCount=1;
	public		static		Class	consoleErrorClass;

	public		ObliqueGradient (CommandEmitter owner, String name, Vector gradDevice, ObliqueParams gradParams, double[] gradValues)
	{
		super (owner, name, gradDevice, gradParams, gradValues);
		// Names match case-insensitively. Any other name logs ILLGRADAXIS, and axisMode keeps its
		// default of 0.
		if (name.equalsIgnoreCase ("r"))
		{
			axisMode = 0;
		}
		else if (name.equalsIgnoreCase ("p"))
		{
			axisMode = 1;
		}
		else if (name.equalsIgnoreCase ("s"))
		{
			axisMode = 2;
		}
		else
		{
			/*
			* Illegal argument for gradient axis name. Log error.
			*/
			Object args[] = new Object[4];
			args[0] = "OblGradient";
			args[1] = name;
			args[2] = "r, p or s";
			args[3] = new Date();
			MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), super.owner.currentValue(), "ILLGRADAXIS", args));
		}
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so the cached error-class lookups can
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

	public boolean encodeAxis (NumericVariable phase)
	{
		// The angles come from the channel's defaults. Without them no chain is built, and false
		// tells the caller the axis was not encoded.
		defaultAngles = params.getChannel().getDefaultAngles();
		if (defaultAngles == null)
		{
			Object arg[] = new Object [4];
			arg[0] = "OblGradient";
			arg[1] = getAxisName();
			arg[2] = "GradAngle";
			arg[3] = new Date();
			MessageLog.addMessage (JpsgError.makeError (consoleErrorClass!=null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")), owner.currentValue(), "CHANAMPCONFIGERROR", arg));
			return (false);
		}
		Vector gradAxisVariables = defaultAngles.getElements();
		angleParams = new ImageObliqueGradient (axisMode, phase, gradAxisVariables, gradAxes, getScales());
		ObliqueGradientControl obliqueCntrl = new ObliqueGradientControl (owner, angleParams, axisMode);
		DmfUpdateTask helperTask = new DmfUpdateTask (phase, obliqueCntrl);
		// The task runs once now and is then registered on phase as an initial value. The same
		// task object is also handed to every angle variable below.
		helperTask.apply();
		phase.addInitialValue (helperTask);
		// Takes the phase's most recently added default, so phase must hold at least one default.
		// Every angle variable receives that same table as a default.
		Vector defaultTable = (Vector)phase.getDefaultAt(phase.getDefaultCount() - 1);
		for (int i = 0; i < gradAxisVariables.size(); i++)
		{
			((NumericVariable)gradAxisVariables.elementAt(i)).addInitialValue (helperTask);
			((NumericVariable)gradAxisVariables.elementAt(i)).addDefault (defaultTable);
		}
		// A RuntimeVariable as the first element means one runtime value, set through its offset.
		// Any other element is cast to RtTable, and the angle variables are mapped to slot indices
		// within that table.
		if (defaultTable.elementAt (0) instanceof RuntimeVariable)
		{
			obliqueCntrl.setChannel (((RuntimeVariable)defaultTable.elementAt(0)).getOffset());
		}
		else
		{
			int[] tableIndices = owner.toSlotArray (angleParams.getAngleVariables());
			obliqueCntrl.setParams (((RtTable)defaultTable.elementAt (0)).getRefNumber(), tableIndices);
		}
		return (true);
	}

	/**
	 * Builds the same chain as encodeAxis, but with caller-supplied angle variables and no
	 * default-angle check, and it always returns true.
	 */
	public boolean encodeAxisWith (NumericVariable phase, Vector values)
	{
		angleParams = new ImageObliqueGradient (axisMode, phase, values, gradAxes, getScales());
		ObliqueGradientControl obliqueCntrl = new ObliqueGradientControl (owner, angleParams, axisMode);
		DmfUpdateTask helperTask = new DmfUpdateTask (phase, obliqueCntrl);
		helperTask.apply();
		phase.addInitialValue (helperTask);
		Vector defaultTable = (Vector) phase.getDefaultAt(phase.getDefaultCount() - 1);
		for (int i = 0; i < values.size(); i++)
		{
			((NumericVariable)values.elementAt (i)).addInitialValue (helperTask);
			((NumericVariable)values.elementAt (i)).addDefault (defaultTable);
		}
		if (defaultTable.elementAt (0) instanceof RuntimeVariable)
		{
			obliqueCntrl.setChannel (((RuntimeVariable)defaultTable.elementAt(0)).getOffset());
		}
		else
		{
			int[] tableIndices = owner.toSlotArray (angleParams.getAngleVariables());
			obliqueCntrl.setParams (((RtTable)defaultTable.elementAt (0)).getRefNumber(), tableIndices);
		}
		return (true);
	}
}
