package unnamed;

/**
 * Enables or disables the gradient channels. The argument is a string with one letter per
 * gradient channel, in channel order: "y" enables the channel, anything else disables it; a
 * channel beyond the end of the string is disabled.
 */
public class GradEnableCommand extends BaseConsoleInterface
{
    public PulseSequenceConsole context;
    public Double delay;

    public GradEnableCommand(PulseSequenceConsole c)
    {
        context = c;

        double                total = 0.0;

        if (context.gradChannels != null)
            for (int i = 0; i < context.gradChannels.size(); i++)
                total += ((GradChannel) context.gradChannels.elementAt(i)).getController().getTolerance().doubleValue();

        delay = new Double(total);
        context.defineVariable("GRADENABLE_DELAY", delay);
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (context.gradChannels == null || context.gradChannels.size() == 0)
            return false;

        String                enable = ((SeqVariable) args).stringValueAt(0);

        for (int i = 0; i < context.gradChannels.size(); i++)
        {
            String            flag = "n";

            if (i < enable.length())
                flag = enable.substring(i, i + 1);

            ((GradChannel) context.gradChannels.elementAt(i)).sendGradPattern(flag);
        }
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return delay;
    }
}
