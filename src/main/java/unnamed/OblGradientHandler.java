/*
 * Encodes oblique gradient settings during acquisition code generation and reports their delay.
 * The constructor takes the console's obliqueGrad and publishes its total as OBLGRADIENT_DELAY, or
 * 0.0 when there is none. genAcqCodes dispatches on the owner: a whole gradient channel encodes
 * three variables at once; a single-axis owner binds its variable to the axis encoder through an
 * RtVarUpdater; a three-axis owner checks the argument count for its axis name before encoding.
 * getDRT follows the same dispatch to choose which total or maximum to return.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class OblGradientHandler extends BaseConsoleInterface
               {

   public PulseSequenceConsole         context;
   public ObliqueGradChan              gradient;

   public static  Class  consoleErrorClass;

   public OblGradientHandler(PulseSequenceConsole c)
   {
      context = c;
      
      gradient = context.obliqueGrad;

      Double oblgradDelay = new Double(0.0);
      
      if (gradient != null)
         oblgradDelay = gradient.getTotal();

      context.defineVariable("OBLGRADIENT_DELAY", oblgradDelay);
     
    };
    public static Class classForName(String name) 
    {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException ex) 
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
   
   
    public boolean genAcqCodes(Object owner, Object args)
    {

        // args must be a Vector; a null owner returns false before the cast.
        if (owner == null)
            return false;

        Vector                arguments       = (Vector) args;

        if (owner instanceof ObliqueGradChan)
        {
            // The channel case needs at least three NumericVariable arguments, and it encodes
            // through the gradient field, not through the owner passed in.
            gradient.encodeGradients((NumericVariable) arguments.elementAt(0),
                (NumericVariable) arguments.elementAt(1), (NumericVariable) arguments.elementAt(2));
            return true;
        }

        ObliqueGradAxis       tmpAxis         = (ObliqueGradAxis) owner;
        AbstractParamHandler  encoder;
        SeqVariable                  var;
        int                   index           = -1;

        // Any owner that is not an ObliqueGradChan is cast to ObliqueGradAxis; axis counts other
        // than 1 and 3 fall through to return false.
        if (tmpAxis.countAxes() == 1)
        {
            encoder = tmpAxis.getAxisEncoder();

            if (encoder == null)
                return false;

            var = (NumericVariable) arguments.elementAt(0);

            // A variable that already has defaults must pass checkEncoder against this encoder.
            // indexOfEncoder then looks for an existing default bound to the encoder, and a
            // negative result means none was found.
            if (var.hasDefaults())
            {
                if (!context.checkEncoder(var, encoder))
                    return false;

                index = context.indexOfEncoder(var, encoder);
            }

            if (index < 0)
            {
                // With no reusable default, the updater is applied and added as a new initial
                // value, so the new default is the last one: a variable with two defaults gets
                // index 2.
                RtVarUpdater  updater = new RtVarUpdater(var, encoder);

                updater.apply();
                var.addInitialValue(updater);

                index = var.getDefaultCount() - 1;
            }

            // A RuntimeVariable default binds the encoder to its offset. Any other default is
            // taken as an RtTable, and its reference number and the variable's child indices are
            // passed on.
            if (var.getDefaultAt(index) instanceof RuntimeVariable)
                encoder.setChannel(((RuntimeVariable) var.getDefaultAt(index)).getOffset());
            else
                encoder.setParams(((RtTable) var.getDefaultAt(index)).getRefNumber(), 
                                  context.toIndexArray(var.getChildren()));

            return true;
        }

        if (tmpAxis.countAxes() == 3)
        {
            String  axisName  = tmpAxis.getAxisName();

            // Axis m needs at least one argument and encodes only the first; any extra arguments
            // are ignored.
            if (axisName.equalsIgnoreCase("m"))
            {
                if (arguments.size() >= 1)
                    return tmpAxis.encodeAxis((NumericVariable) arguments.elementAt(0));
                else
                {
                    // The message holds the expected count as text, the actual count as a Double
                    // and a timestamp, e.g. "1" and 0.0 for an empty list.
                    Object[]  messageVars = {"1", new Double(arguments.size()), new Date()};

                    MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                                  context.currentValue(), "INVALIDARGS", messageVars));
                    return false;
                }
            }

            if (axisName.equalsIgnoreCase("v"))
            {
                // Axis v needs exactly four arguments: the variable to encode, followed by three
                // targets that are collected into a new Vector.
                if (arguments.size() == 4)
                {
                    Vector  targets = new Vector(3);

                    targets.addElement(arguments.elementAt(1));
                    targets.addElement(arguments.elementAt(2));
                    targets.addElement(arguments.elementAt(3));

                    return tmpAxis.encodeAxisWith((NumericVariable) arguments.elementAt(0), targets);
                }
                else
                {
                    Object[]  messageVars = {"4", new Double(arguments.size()), new Date()};

                    MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                                  context.currentValue(), "INVALIDARGS", messageVars));
                    return false;
                }
            }

            if (axisName.equalsIgnoreCase("r") || axisName.equalsIgnoreCase("p") || axisName.equalsIgnoreCase("s"))
            {
                // Axes r, p and s accept one argument (a plain encode) or four (an encode with
                // targets). Any other count, such as 2, posts INVALIDARGS expecting "1 | 4".
                if (arguments.size() == 1)
                    return tmpAxis.encodeAxis((NumericVariable) arguments.elementAt(0));

                if (arguments.size() == 4)
                {
                    Vector  targets = new Vector(3);

                    targets.addElement(arguments.elementAt(1));
                    targets.addElement(arguments.elementAt(2));
                    targets.addElement(arguments.elementAt(3));

                    return tmpAxis.encodeAxisWith((NumericVariable) arguments.elementAt(0), targets);
                }
                else
                {
                    Object[]  messageVars = {"1 | 4", new Double(arguments.size()), new Date()};

                    MessageLog.addMessage(JpsgError.makeError((consoleErrorClass != null) ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")),
                                  context.currentValue(), "INVALIDARGS", messageVars));
                    return false;
                }
            }
        }

        return false;

    }

   public Double getDRT(Object owner, Object args)
   {
      
      if (owner == null)
         return new Double(0.0);
         
      if (owner instanceof ObliqueGradChan)
         return  gradient.getTotal();

      ObliqueGradAxis       tmpAxis = (ObliqueGradAxis) owner;
      AbstractParamHandler  encoder;

      if (tmpAxis.countAxes() == 1)
      {
         encoder = tmpAxis.getAxisEncoder();

         if (encoder == null)
            return new Double(0.0);

         return encoder.getMaxValue();
      }

      // Multi-axis owners report the axis total, while single-axis owners above report the encoder
      // maximum, or 0.0 when there is no encoder.
      return  tmpAxis.getTotal();
   }
    
}
