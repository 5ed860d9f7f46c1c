package unnamed;

import java.util.ArrayList;

/**
 * Generates the parallel-event structure. applyIndex opens the parallel level and returns the
 * offset of the variable that counts the branches; each branch is opened by genAcqCodes with that
 * index and the branch number, and closed by applyCount; the final applyCount, whose first entry
 * is true, closes the level.
 */
public class IndexCounter extends BaseConsoleInterface implements CounterOps
{
    public PulseSequenceConsole context;

    public IndexCounter(PulseSequenceConsole c)
    {
        context = c;
        context.defineVariable("PARALLEL_DELAY", new Double(0.0));
    }

    /**
     * args: the number of branches and the event source.
     */
    public Integer applyIndex(Object module, ArrayList args)
    {
        int                   count = ((Integer) args.get(0)).intValue();
        RuntimeVariable       index = context.symbolTable.allocTemp("parallel", 1);

        context.codeGenerator.startParallel(count, index.getOffset());
        return new Integer(index.getOffset());
    }

    /**
     * args: the index from applyIndex, then the number of the branch being opened.
     */
    public boolean genAcqCodes(Object module, Object args)
    {
        ArrayList             list   = (ArrayList) args;
        int                   index  = ((Integer) list.get(0)).intValue();
        int                   branch = ((Integer) list.get(1)).intValue();

        context.codeGenerator.addParallel(branch, index);
        return true;
    }

    /**
     * args: false to close the current branch; true followed by the index to close the level.
     */
    public boolean applyCount(Object module, ArrayList args)
    {
        if (((Boolean) args.get(0)).booleanValue())
            context.codeGenerator.endParallel(((Integer) args.get(1)).intValue());
        else
            context.codeGenerator.endBlock();
        return true;
    }

    public Double getDRT(Object module, Object args)
    {
        return new Double(0.0);
    }
}
