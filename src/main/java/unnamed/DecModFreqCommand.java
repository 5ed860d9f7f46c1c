/*
 * Programs decoupler modulation frequency for a transmitter event. The frequency variable comes
 * from args, and the shape string variable comes from the event. A new DmfUpdateTask is always
 * appended to the frequency variable, without looking for an existing one. Its newest default then
 * selects either a paired-variable instruction or a table instruction on the tertiary module. The
 * registered delay and getDRT both use the primary module's maximum value.
 */
package unnamed;

import java.util.Vector;

public class DecModFreqCommand extends BaseConsoleInterface {
    public ControlContext context;
    public DecModFreqCommand (ControlContext context) {
        this.context = context;
        AbstractParamHandler ctl = ((ModuleProvider) context.getChannel (0)).getPrimaryModule ();
        this.context.defineVariable ("DECMODFREQ_DELAY", ctl.getMaxValue ()); }

    public boolean genAcqCodes (Object target, Object args)  {
        DmfControl dmf;
        if (target == null) return false;
        NumericVariable freq = (NumericVariable) args;
        Event e = (Event) target;
        StringVariable shape = e.getStringVar ();
        ((Event)target).setValue (freq);
        AbstractParamHandler ctl = ((ModuleProvider) target).getTertiaryModule ();
        dmf = new DmfControl (context, ctl, shape, freq);
        DmfUpdateTask uTask = new DmfUpdateTask (freq, dmf);
        uTask.apply ();
        freq.addInitialValue (uTask);
        // The newest default is a two-element Vector of either two runtime variables or two
        // tables; only element 0 is tested to choose the branch.
        Vector value = (Vector) freq.getDefaultAt (freq.getDefaultCount () -1);
        if (value.get (0) instanceof RuntimeVariable) {
            int d1 = ((RuntimeVariable) value.get (0)).getOffset ();
            int d2 = ((RuntimeVariable) value.get (1)).getOffset ();
            ((XmtrModulator) ctl).buildDmmDmfInstruction (d1, d2); }
        else {
            int frequency = ((RtTable) value.get (0)).getRefNumber ();
            int shapeWidth = ((RtTable) value.get (1)).getRefNumber ();
            // Table dimensions come from the DmfControl's tertiary values, not from the variable's
            // children.
            int[] dimensions = context.toIntArray (dmf.getTertiaryValues ());
            ((XmtrModulator) ctl).buildDecModInstruction (frequency, shapeWidth, dimensions); }
        return true; }

    public Double getDRT (Object target, Object args) {
	if (target == null) return new Double(0.0);
        AbstractParamHandler ctl = ((ModuleProvider) target).getPrimaryModule ();
        return ctl.getMaxValue (); }
}
