/*
 * Emits decoupler gate instructions through a transmitter event's tertiary module. The constructor
 * registers DECGATE_DELAY from channel 0's alternate low tolerance, plus the constant
 * DEC_STOP_DELAY. getDRT reads the event's gate limits instead. With a BooleanVariable argument it
 * returns the mode value for that boolean; otherwise it returns the low tolerance.
 */
package unnamed;

public class DecGateCommand extends BaseConsoleInterface {
    public ControlContext context;
    public DecGateCommand (ControlContext context) {
        this.context = context;
        Event event;
        event = (Event)	(ModuleProvider) context.getChannel (0);
        ControlLimits limits = event.getAlternateLimits ();
        context.defineVariable ("DECGATE_DELAY", limits.getToleranceLow ());
	context.defineVariable ("DEC_STOP_DELAY", Constants.DEC_STOP_DELAY); }

    /**
     * The tertiary module must be an XmtrModulator, and only the first boolean of args decides the
     * gate instructions.
     */
    public boolean genAcqCodes (Object target, Object args)  {
        if (target == null) return false;
        int channel = ((Event)target).getChannel();
	/*
	    Call down to the decoder
	 */
 	XmtrModulator dummy = (XmtrModulator) ((Event)target).getTertiaryModule ();
 	dummy.emitGateInstructions (((BooleanVariable) args).booleanValueAt (0));
        return true; }

    public Double getDRT (Object target, Object args) {
        if (target == null) return new Double(0.0);
        ControlLimits limits = ((Event) target).getGateLimits ();
        if (args instanceof BooleanVariable)
            return (Double) limits.getModeValue ((Boolean) ((BooleanVariable) args).getBooleanAt (0));
        return limits.getToleranceLow (); }
}
