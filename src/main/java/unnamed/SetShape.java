package unnamed;

/**
 * Sets the tune frequency of a transmitter channel. The frequency (MHz) is encoded by the
 * channel's frequency control; a negative frequency is sent as its magnitude with the invert
 * flag set.
 */
public class SetShape extends BaseConsoleInterface
{
    public PulseSequenceConsole context;

    public SetShape(PulseSequenceConsole c)
    {
        context = c;
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (owner == null)
            return false;

        TransmitterChannel    xmtr = (TransmitterChannel) owner;
        NumericVariable       var  = (NumericVariable) args;
        XmtrFrequencyControl  fc   = xmtr.getParams();

        if (fc == null)
            return false;

        double                freq   = var.doubleValueAt(0);
        boolean               invert = freq < 0.0;

        if (invert)
            freq = -freq;

        context.setTuneFrequency(xmtr.getChannelIndex(), fc.setFrequency(new Double(freq)), invert);
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return new Double(0.0);
    }
}
