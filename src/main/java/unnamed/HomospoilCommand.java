package unnamed;

/**
 * Switches the homospoil gradient. The flag is encoded by the console's boolean encoder and sent
 * through the lock channel's homospoil control: a single flag by its offset, an arrayed one from
 * its table by its index variables.
 */
public class HomospoilCommand extends BindingCommand
{
    public LockChannel lock;
    public Double delay;

    public HomospoilCommand(PulseSequenceConsole c)
    {
        context = c;
        lock = context.lockChannel;
        delay = lock.getOffset();
        context.defineVariable("HOMOSPOIL_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (lock == null)
            return false;

        SeqVariable           var      = (SeqVariable) args;
        AbstractParamHandler  encoder  = context.readEncoder;
        int                   encIndex = bindingIndex(var, encoder);

        if (encIndex == REJECTED)
            return false;

        if (var.getDefaultAt(encIndex) instanceof RuntimeVariable)
            lock.sendHomoSpoil(((RuntimeVariable) var.getDefaultAt(encIndex)).getOffset());
        else
            lock.sendHomoSpoilTable(((RtTable) var.getDefaultAt(encIndex)).getRefNumber(),
                                    context.toIndexArray(var.getChildren()));

        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
