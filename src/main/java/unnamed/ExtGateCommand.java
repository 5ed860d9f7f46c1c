/*
 * Emits an "ExtGate" command for the context's direct channel from a numeric pattern variable. The
 * constructor caches the direct channel and registers XGATE_DELAY from its first state value,
 * which getDRT returns for every call. genAcqCodes ignores its target. It binds the pattern to the
 * context's write encoder only when the pattern has no defaults yet. It then builds either an
 * offset command or a table command.
 */
package unnamed;

public class ExtGateCommand extends BaseConsoleInterface {
    public ControlContext context;
    public DirectChannel	gates;
    public Double	gateDelay;

    public ExtGateCommand (ControlContext context) {
    	this.context = context;
        gates = this.context.directChannel;
        gateDelay = gates.getStateOne ();
        context.defineVariable ("XGATE_DELAY",  gateDelay); }

    public boolean genAcqCodes (Object target, Object args)  {
	NumericVariable	pat = (NumericVariable) args;
	int offset;
	int tblOffset;
	int[] tblDimensions;
	CmdStream	cmd;
	ValueParamHandler vpd = (ValueParamHandler) ((CommandEmitter) context).writeEncoder;
	RtVarUpdater	uTask;

	// A pattern that already has defaults is used as is, with no check of which encoder it was
	// bound to.
	if (! pat.hasDefaults ()) {
		uTask =	new RtVarUpdater (pat, vpd);
		uTask.apply ();
		pat.setInitialValue (uTask); }

	cmd = null;
	if (pat.getDefault () instanceof RuntimeVariable) {
	    offset = ((RuntimeVariable) pat.getDefault ()).getOffset ();
	    cmd = gates.getCommand (offset); }

	else {
	    tblOffset = ((RtTable) pat.getDefault ()).getRefNumber ();
	    tblDimensions = context.toIndexArray (pat.getChildren());
	    // Table patterns pass the reference number and the pattern's index dimensions, while
	    // variable patterns pass only their offset.
	    cmd = gates.getTableCommand (tblOffset, tblDimensions); }

	((CommandEmitter) context).codeGenerator.emit ("ExtGate", cmd);
	return true; }

    public Double getDRT (Object target, Object args) { return gateDelay; }
}
