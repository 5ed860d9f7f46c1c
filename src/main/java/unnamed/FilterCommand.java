/*
 * Programs a receiver channel's amplitude filter control from a numeric variable. The constructor
 * registers FILTER_DELAY from item 0's filter maximum, which getDRT also returns for each target.
 * genAcqCodes binds the variable to the target's control on first use. It then sets either a
 * channel offset or table parameters from the variable's default value.
 */
package unnamed;

import java.util.Date;

import util.JpsgError;

public class FilterCommand extends BaseConsoleInterface {
	public ControlContext	context;
	public static Class consoleErrorClass;

	public FilterCommand (ControlContext context) 
	{
		this.context = context;
        	FilterCntrl filterC = ((RcvrChannel) this.context.getItemAt (0)).getAmpCtl();
        	context.defineVariable ("FILTER_DELAY", filterC.getMaxValue () );
	}

	public static Class classForName (String name)
	{
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage ());
		}
	}

	/**
	 * Returns false for a null target, and also for null args after logging a message; unlike the
	 * acquire command it does not abort.
	 */
	public boolean genAcqCodes (Object target, Object args)  
	{
		RcvrChannel	rc;
		FilterCntrl	fc;
		SeqVariable var;

		rc = (RcvrChannel) target;
		if (rc == null) {
			return false;
		}

		fc = rc.getAmpCtl ();

		var = (NumericVariable) args;
		if (var == null) {
			Object[]	filler = new Object[2];
			filler[0] = "Filter: Invalid arguments: none";
			filler[1] = new Date();
			MessageLog.addMessage (JpsgError.makeError (consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName ("galneLin.ConsoleError")),
								   context.currentValue(), "STRINGMSGE", filler));
			return false;
		}
		RtVarUpdater	uTask;
		// Only a variable without defaults gets a new update task; a variable already bound
		// elsewhere keeps its existing binding.
		if (! var.hasDefaults ()) {
		    uTask = new RtVarUpdater (var, fc);
		    uTask.apply ();
		    var.setInitialValue (uTask);
		}

		if (var.getDefault () instanceof RuntimeVariable) {
		    fc.setChannel (((RuntimeVariable) var.getDefault ()).getOffset ());
		} else {
		    fc.setParams (((RtTable) var.getDefault ()).getRefNumber (), context.toIndexArray (var.getChildren()));
		}

		return true;
	}

	public Double getDRT (Object target, Object args) 
	{ 
		if (target == null) {
			return new Double(0.0);
                }
        	FilterCntrl filterC = ((RcvrChannel) target).getAmpCtl();
        	return filterC.getMaxValue(); 
	}
}
