package unnamed;

import java.util.Vector;

/**
 * Emits the receiver's start-scan command. The arguments np, nt, ct, bs, fidctr and nf are passed,
 * in that order, as their runtime variables' offsets.
 */
public class StartScan extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public Double delay;

    public StartScan(PulseSequenceConsole c)
    {
        context = c;

        RcvrChannel           rcvr  = (RcvrChannel) context.getScanControl(0);

        delay = rcvr.getMinSlope();
        context.defineVariable("STARTSCAN_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        RcvrChannel           rcvr      = (RcvrChannel) owner;
        Vector                arguments = (Vector) args;
        int[]                 offsets   = new int[6];

        for (int i = 0; i < 6; i++)
            offsets[i] = context.resolveVariable((SeqVariable) arguments.elementAt(i)).getOffset();

        rcvr.startScan(offsets[0], offsets[1], offsets[2], offsets[3], offsets[4], offsets[5]);
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
