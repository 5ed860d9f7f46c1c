/*
 * Turns two numeric variables into scale factors for the receiver. Each entry of the second
 * variable is divided by half of the single value of the first, and the results are encoded by the
 * receiver's data control. The constructor takes both variables from the context arguments and
 * builds the values at once. getSingleValue and getValues rebuild them before every encoding, so
 * changes made to the variables after construction are picked up.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import galneLin.ConsoleError;
import util.JpsgError;

public class AcquireControl {

    public RcvrChannel parameters;
    public ReceiverDspCntrl source;
    public ControlContext context;

    public Vector firstAux;
    public Vector secondAux;
    public Vector thirdAux;
    public Vector values;
    public Vector scaledValues;

    public NumericVariable firstArray;
    public NumericVariable secondArray;
    public static int instances = 0;



    public AcquireControl(ControlContext context,RcvrChannel p, Vector vContextArgs) {
        this.context = context;
        parameters = p;
        source = parameters.getDataCtl();
        // The context arguments must hold the first variable at index 0 and the second at index 1.
        firstArray = (NumericVariable) vContextArgs.elementAt(0);
        secondArray = (NumericVariable) vContextArgs.elementAt(1);
        buildValues();
    }


    public void buildValues() {
        if( (firstArray.getValueCount() == 1) && (secondArray.getValueCount() == 1) ) {
            values = new Vector(1);
            scaledValues = new Vector(1);
            double npA = firstArray.doubleValueAt(0);
            double wfA = secondArray.doubleValueAt(0);
            // Example: a first value of 1024 and a second of 2000 give an actual 512 and a
            // multiplier of 2000 / 512 = 3.90625.
            double actualSw = npA / 2.0;
            double desiredSw = wfA;
            double multVal = desiredSw / actualSw;
            values.addElement(new Double(npA));
            scaledValues.addElement(new Double(multVal));
        }
        else if ( (firstArray.getValueCount() == 1) && (secondArray.getValueCount() >= 1) ) {
            double npA = firstArray.doubleValueAt(0);
            double wfA;
            double actualSw;
            double desiredSw;
            double multVal;
            values = new Vector(1);
            scaledValues = new Vector(secondArray.getValueCount());
            values.addElement(new Double(npA));
            firstAux = secondArray.getDimensions();
            secondAux = secondArray.getSteps();
            thirdAux = secondArray.getChildren();
            for(int i = 0; i < secondArray.getValueCount(); i++) {
                wfA = secondArray.doubleValueAt(i);
                actualSw = npA / 2.0;
                desiredSw = wfA;
                multVal = desiredSw / actualSw;
                scaledValues.addElement(new Double(multVal));
            }
        }
        else {
            Object[] args = {"AcquireCntrl", "np",new Date() };
            MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, context.currentValue(),"VARNOTARRAYABLE", args));
        }
    }


    public Vector getSingleValue(Object toss) {
        buildValues();
        // Only the first multiplier is encoded, even when the second variable holds several
        // values.
        double multVal = ((Double) scaledValues.elementAt(0)).doubleValue();
        return source.encodeMultValue(multVal);
    }


    public Vector getValues(Vector toss) {
        buildValues();
        return source.encodeDwellWords(scaledValues);
    }


    public Double getMinValue() {
        return new Double(0.0);
    }


    public Double getMaxValue() {
        return new Double(0.0);
    }
    
}
