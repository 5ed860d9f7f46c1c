package unnamed;

import java.util.ArrayList;

/**
 * Checks the spinner. The arguments are the spin threshold, the interlock setting ("n", "y" or
 * warn) and whether the sample may be bumped; both settings are encoded by the spin control.
 */
public class CheckSpin extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public SpinControl rotor;
    public Double delay;

    public CheckSpin(PulseSequenceConsole c)
    {
        context = c;
        rotor = context.spinControl;
        delay = (rotor != null) ? rotor.getMaxValue() : new Double(0.0);
        context.defineVariable("CHECKSPIN_DELAY", delay);
    }

    /**
     * The first value of an argument that may be a variable or a literal.
     */
    public Object valueOf(Object arg)
    {
        if (arg instanceof SeqVariable)
            return ((SeqVariable) arg).getValue(0);

        return arg;
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (rotor == null)
            return false;

        ArrayList             list   = (ArrayList) args;
        int                   thresh;

        if (list.get(0) instanceof SeqVariable)
            thresh = context.resolveVariable((SeqVariable) list.get(0)).getOffset();
        else
            thresh = context.symbolTable.declareUniqueFromData("spinthresh",
                         context.writeEncoder.fromObject(list.get(0))).getOffset();

        int                   interlock = context.symbolTable.declareUniqueFromData("spinin",
                                              rotor.toSetting(valueOf(list.get(1)))).getOffset();
        int                   bump      = context.symbolTable.declareUniqueFromData("spinbump",
                                              rotor.toSetting(valueOf(list.get(2)))).getOffset();

        context.codeGenerator.emit("checkspin", rotor.buildRead(interlock, thresh, bump));
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
