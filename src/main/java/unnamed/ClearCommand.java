/*
 * Clears the acquired data of the target receiver channel, returning false for a null target and
 * reporting zero delay.
 */
package unnamed;

public class ClearCommand extends BaseConsoleInterface {
    public ControlContext	context;
    public ClearCommand (ControlContext context) { this.context = context; }

    public Double getDRT (Object target, Object args) { return new Double (0.0); }

    public boolean genAcqCodes (Object target, Object args)  {
	RcvrChannel	rc = (RcvrChannel) target;
	if (rc == null) return false;
	rc.clearData (); return true; }
}
