package unnamed;

import java.util.ArrayList;

/**
 * Sets the spinner. The arguments are the spin rate, the spin threshold and whether the sample
 * may be bumped. The rate is bound to the spin control; the spinner command word (liquids or
 * solids, from the rate) and the threshold are passed through runtime variables.
 */
public class SetSpin extends BindingCommand
{
    public SpinControl rotor;
    public Double delay;

    public SetSpin(PulseSequenceConsole c)
    {
        context = c;
        rotor = context.spinControl;
        delay = (rotor != null) ? rotor.getMaxValue() : new Double(0.0);
        context.defineVariable("SPIN_DELAY", delay);
    }

    /**
     * The offset of the runtime variable for an argument that may be a variable or a literal.
     */
    public int offsetOf(Object arg, String name)
    {
        if (arg instanceof SeqVariable)
            return context.resolveVariable((SeqVariable) arg).getOffset();

        return context.symbolTable.declareUniqueFromData(name,
                   context.writeEncoder.fromObject(arg)).getOffset();
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (rotor == null)
            return false;

        ArrayList             list   = (ArrayList) args;
        SeqVariable           spin   = (SeqVariable) list.get(0);
        int                   thresh = offsetOf(list.get(1), "spinthresh");
        int                   encIndex = bindingIndex(spin, rotor);

        if (encIndex == REJECTED)
            return false;

        int                   mode = context.symbolTable.declareUniqueFromData("spincmd",
                                         rotor.toSpinCommand(spin.getValue(0))).getOffset();
        CmdStream             cmd;

        if (spin.getDefaultAt(encIndex) instanceof RuntimeVariable)
            cmd = rotor.buildWrite(((RuntimeVariable) spin.getDefaultAt(encIndex)).getOffset(),
                                   mode, thresh);
        else
            cmd = rotor.buildTableWrite(((RtTable) spin.getDefaultAt(encIndex)).getRefNumber(),
                                        context.toIndexArray(spin.getChildren()),
                                        context.symbolTable.declare("spinrate", 1).getOffset(),
                                        mode, thresh);

        context.codeGenerator.emit("setspin", cmd);
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
