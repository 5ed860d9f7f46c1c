package unnamed;

import java.util.Vector;

/**
 * Sets the default oblique angles of the gradient set from the three angle variables, in the order
 * the element gives them. The logical gradient axes are rotated by them.
 */
public class DefaultAnglesFunction extends BaseConsoleInterface
{
    public PulseSequenceConsole context;

    public DefaultAnglesFunction(PulseSequenceConsole c)
    {
        context = c;
        context.defineVariable("OBLGRADANGLE_DELAY", new Double(0.0));
    }

    public boolean genAcqCodes(Object owner, Object args)
    {
        if (context.obliqueGrad == null)
            return false;

        Vector                angles = (Vector) args;

        context.obliqueGrad.setDefaultAngles(
            new ObliqueGradAngles((NumericVariable) angles.elementAt(0),
                                  (NumericVariable) angles.elementAt(1),
                                  (NumericVariable) angles.elementAt(2)));
        return true;
    }

    public Double getDRT(Object owner, Object args)
    {
        return new Double(0.0);
    }
}
