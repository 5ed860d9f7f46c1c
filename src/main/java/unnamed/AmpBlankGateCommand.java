/*
 * Emits the amplifier blanking gate for a transmitter event. The constructor registers
 * AMPBLANK_GATE_DELAY from channel 0's high tolerance, which getDRT also returns for each target.
 * genAcqCodes always emits the mode command built from the gate's first boolean value. When a
 * second argument is present and true, it first emits a five-word flag command that carries the
 * "one" or "zero" symbol index and the timing block offset.
 */
package unnamed;

import java.util.Vector;

public class AmpBlankGateCommand extends BaseConsoleInterface implements HwCntrlInterface {
    public ControlContext context;
    public AmpBlankGateCommand (ControlContext context) {
        this.context = context;
        Event event;
        // Channel 0 must be an Event; the cast fails otherwise.
        event = (Event)	(ModuleProvider) context.getChannel (0);
        ControlLimits limits = event.getLimits ();
        context.defineVariable ("AMPBLANK_GATE_DELAY", limits.getToleranceHigh ()); }

    public Double getDRT (Object target, Object args) {
	if (target == null) return new Double(0.0);
        ControlLimits limits = ((Event) target).getLimits ();
        return limits.getToleranceHigh (); }

    /**
     * Returns false for a null target; args is a Vector whose first element is the gate
     * BooleanVariable and whose optional second element is the flag switch.
     */
    public boolean genAcqCodes (Object target, Object args)  {
        if (target == null) return false;
        Event e =  (Event) target;

        int channel = e.getChannel();

        ControlLimits limits = e.getLimits ();
        int size = ((Vector) args).size ();
        SeqVariable gate = (BooleanVariable) ((Vector) args).elementAt (0);
        CmdStream modeCommand;

        // The flag command is emitted only for exactly two arguments whose second value is true; a
        // single argument skips it.
        if (size == 2 && ((BooleanVariable) ((Vector) args).elementAt (1)).booleanValueAt(0) == true)
            {
            int iTiming = e.getTimingBlock().getOffset();

            int indexZero = context.symbolTable.indexOf("zero");
            int indexOne = context.symbolTable.indexOf("one");

            CmdStream cmd = (new CmdStream(5));
            cmd.addCmd(201);
            cmd.addCmd(3);
            cmd.addCmd(20);
            if(gate.booleanValueAt(0)) {
                cmd.addCmd(indexOne);
            } else {
                cmd.addCmd(indexZero);
            }
            cmd.addCmd(iTiming);
            ((CommandEmitter) context).codeGenerator.emit(
                    new StringBuffer().append("xmtr_").append(channel).append("_AmpBlankFlag_").toString(), cmd);
        }

        modeCommand = limits.buildModeCommand (gate.booleanValueAt (0));
        ((CommandEmitter) context).codeGenerator.emit (new StringBuffer().append("Xmtr_").append(channel).append("_AmpBlankGate_").toString(), modeCommand);
	return true; }
}
