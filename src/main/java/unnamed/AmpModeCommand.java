/*
 * Binds an amplifier mode string variable to a transmitter event's mode control and programs that
 * control from the variable's value. The constructor registers AMPMODE_DELAY from channel 0's
 * tertiary module maximum, which getDRT also returns for each target. A variable used for the
 * first time gets a new update task. A variable that already has one is checked for binding to the
 * same control, and a mismatch is logged as ILLVARENCODER. In both cases the control is then set
 * from the variable's default value.
 */
package unnamed;

import java.util.Date;

import util.JpsgError;

public class AmpModeCommand extends BaseConsoleInterface {
    public ControlContext context;
    public static Class consoleErrorClass;

    public AmpModeCommand (ControlContext context) {
        this.context = context;
        AbstractParamHandler	ctl = ((ModuleProvider) context.getChannel (0)).getTertiaryModule ();
        context.defineVariable ("AMPMODE_DELAY", ctl.getMaxValue ()); }

    public static Class classForName (String name) {
        try {
            return Class.forName (name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        } }

    public Double getDRT (Object target, Object args) {
	if (target == null) return new Double(0.0);
        AbstractParamHandler ctl = ((ModuleProvider) target).getTertiaryModule ();
        return ctl.getMaxValue (); }

    /**
     * Returns false only for a null target; args must be a single StringVariable.
     */
    public boolean genAcqCodes (Object target, Object args)  {
        if (target == null) return false;
        AbstractParamHandler ctl = ((Event) target).getModeControl ();
        SeqVariable mode = (StringVariable) args;
        RtVarUpdater uTask;
        if (! mode.hasDefaults ()) {
            uTask = new RtVarUpdater (mode, ctl);
            uTask.apply ();
            mode.setInitialValue (uTask);
        } else {
            uTask = (RtVarUpdater) mode.getInitialValue ();
            // A mismatched control is only logged; execution continues and the existing binding is
            // still used below.
            if (uTask.getContext () != ctl) {
                Object[]	filler = new Object[4];
                filler[0] = mode.getName ();
                filler[1] = ctl.toString ();
                filler[2] = uTask.getContext().toString ();
                filler[3] = new Date();
                MessageLog.addMessage (JpsgError.makeError (consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName ("galneLin.ConsoleError")),
                    context.currentValue(), "ILLVARENCODER", filler)); }}
        // A runtime variable sets the control's channel offset, while a table passes its reference
        // number and the variable's index dimensions.
        if (mode.getDefault () instanceof RuntimeVariable) {
            ctl.setChannel (((RuntimeVariable) mode.getDefault ()).getOffset ()); }
        else {
            ctl.setParams (((RtTable) mode.getDefault ()).getRefNumber (), context.toIndexArray (mode.getChildren())); }
	return true; }
}
