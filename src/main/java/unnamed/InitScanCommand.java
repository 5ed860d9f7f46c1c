package unnamed;

import java.util.Vector;

/**
 * Emits the receiver's init-scan command. The arguments are np, ss, ssctr, nt, ct, bs, bsctr and
 * nf, each passed as its runtime variable's offset, and the sample width, passed through a
 * constant variable holding it.
 */
public class InitScanCommand extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public Double delay;

    public InitScanCommand(PulseSequenceConsole c)
    {
        context = c;

        RcvrChannel           rcvr  = (RcvrChannel) context.getScanControl(0);

        delay = rcvr.getMaxTime();
        context.defineVariable("INITSCAN_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        RcvrChannel           rcvr      = (RcvrChannel) owner;
        Vector                arguments = (Vector) args;
        int[]                 offsets   = new int[9];

        for (int i = 0; i < 8; i++)
            offsets[i] = context.resolveVariable((SeqVariable) arguments.elementAt(i)).getOffset();

        int                   width     = ((Integer) arguments.elementAt(8)).intValue();

        offsets[8] = context.symbolTable.createUnique("initscanwidth", 1, width).getOffset();

        rcvr.setInitScan(offsets[0], offsets[1], offsets[2], offsets[3], offsets[4],
                         offsets[5], offsets[6], offsets[7], offsets[8]);
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
