package unnamed;

import java.util.Vector;

/**
 * Runs the background hardware shim. The arguments are the shim method, the list of shims and the
 * on/off flag: the method is encoded by the background shim control, the list is looked up in its
 * method table, and the flag goes through the console's write encoder.
 */
public class BkgdHwShim extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public BkgdShimControl shim;
    public Double delay;

    public BkgdHwShim(PulseSequenceConsole c)
    {
        context = c;
        shim = context.getBkgdShim();
        delay = (shim != null) ? shim.getMaxValue() : new Double(0.0);
        context.defineVariable("BKGDSHIM_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (shim == null)
            return false;

        Vector                list   = (Vector) args;
        SeqVariable           method = (SeqVariable) list.elementAt(0);
        SeqVariable           shims  = (SeqVariable) list.elementAt(1);
        SeqVariable           flag   = (SeqVariable) list.elementAt(2);

        int                   methodPtr = context.symbolTable.declareUniqueFromData("bkgdshimmethod",
                                              shim.fromObject(method.getValue(0))).getOffset();
        String                list0     = shims.stringValueAt(0);
        int                   listIndex = shim.hardware.indexOf(list0);
        int                   listSize  = shim.hardware.countOf(list0);
        int                   flagPtr   = context.resolveVariable(flag).getOffset();

        CmdStream             command   = new CmdStream(6);

        command.addCmd(426);
        command.addCmd(4);
        command.addCmd(methodPtr);
        command.addCmd(listIndex);
        command.addCmd(listSize);
        command.addCmd(flagPtr);

        context.codeGenerator.emit("bkgdshim", command);
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
