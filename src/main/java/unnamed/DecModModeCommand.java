/*
 * Programs decoupler modulation mode for a transmitter event, mirroring the frequency command with
 * the roles swapped. The shape string variable comes from args and the frequency variable from the
 * event. A new DmfUpdateTask is always appended to the shape variable, and its newest default
 * picks a paired-variable or table instruction on the tertiary module. The registered delay and
 * getDRT both use the tertiary module's maximum value.
 */
package unnamed;

import java.util.Vector;

public class DecModModeCommand extends BaseConsoleInterface {
    public ControlContext context;
    public DecModModeCommand (ControlContext context) {
        this.context = context;
        AbstractParamHandler ctl = ((ModuleProvider) context.getChannel (0)).getTertiaryModule ();
        context.defineVariable ("DECMODMODE_DELAY", ctl.getMaxValue ()); }

    public boolean genAcqCodes (Object target, Object args)  {
        DmfControl dmf;
        if (target == null) return false;
        NumericVariable freq = ((Event)target).getNumericVar ();
        StringVariable shape = (StringVariable) args;
        ((Event)target).setValue (shape);
        AbstractParamHandler ctl = ((ModuleProvider) target).getTertiaryModule ();
        dmf = new DmfControl (context, ctl, shape, freq);
        DmfUpdateTask uTask = new DmfUpdateTask (shape, dmf);
        uTask.apply ();
        shape.addInitialValue (uTask);
        // Both elements share the kind of element 0: offsets d1 and d2 for variables, or the
        // frequency and shape-width reference numbers for tables.
        Vector value = (Vector) shape.getDefaultAt (shape.getDefaultCount () -1);
        if (value.get (0) instanceof RuntimeVariable) {
            int d1 = ((RuntimeVariable) value.get (0)).getOffset ();
            int d2 = ((RuntimeVariable) value.get (1)).getOffset ();
            ((XmtrModulator) ctl).buildDmmDmfInstruction (d1, d2); }
        else {
            int frequency = ((RtTable) value.get (0)).getRefNumber ();
            int shapeWidth = ((RtTable) value.get (1)).getRefNumber ();
            int[] dimensions = context.toIntArray (dmf.getTertiaryValues ());
            ((XmtrModulator) ctl).buildDecModInstruction (frequency, shapeWidth, dimensions); }
        return true; }

    public Double getDRT (Object target, Object args) {
	if (target == null) return new Double(0.0);
        AbstractParamHandler ctl = ((ModuleProvider) target).getTertiaryModule ();
        return ctl.getMaxValue (); }
}
