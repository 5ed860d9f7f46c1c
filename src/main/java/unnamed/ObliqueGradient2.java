/*
 * Converts oblique gradient inputs into per-channel DAC values and encodes them for the gradient
 * channels. computeValues merges the array dimensions of the three per-axis inputs and takes one
 * alpha/theta/phi set from the angle source. For each index combination it rotates and scales the
 * axis values into channelValues, with fillValues driving the iteration and selectValue with
 * computeIndex picking each axis value. encodeGradients turns channelValues into one
 * ScaledIntArray per recognized channel, and getValuesFor and decode run both steps in that order.
 * The dimension accessors return what computeValues last stored, and subclasses override
 * computeValues to fill the same fields.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import util.JpsgError;

public class ObliqueGradient2 implements ElementSource {
    public static int idCounter = 1;

    public String name;

    /**
     * Set together at the end of computeValues: dims holds each array dimension's length, offsets
     * its step and values the variable that defines it, all in the same index order.
     */
    public Vector offsets;
    public Vector dims;
    public Vector values;
    /**
     * Indexed 0, 1, 2 for the x, y and z channels; dacUnitsPerGauss is derived from gmax once, in
     * the constructor.
     */
    public double[] gmax;
    public double[] dacUnitsPerGauss;
    public Vector channels; //GradChannel
    /**
     * Three parallel lists of DAC values for x, y and z. computeValues appends to all three
     * together, so they have equal length, and encodeGradients reads them.
     */
    public Vector[] channelValues; //Double
    /**
     * Three entries, one per axis, each either a NumericVariable, possibly arrayed, or a plain
     * value used as is.
     */
    public Vector obliqueAngles;
    public NumericVariable gradientSpec;
    public Vector axisSpecs;
    public ObliqueGradAngles angleSource;
    public static Class consoleErrorClass;

/**
 * A null angleSpecs is only logged. computeValues later calls angleSource.getElements(), so the
 * base computeValues needs a non-null angle source.
 */
public ObliqueGradient2(Vector obliqueAngles,ObliqueGradAngles angleSpecs,Vector channels,double[] gmax){
    name = new String("OblSWGradient_" +idCounter++);
    angleSource = angleSpecs;
    if (angleSource == null) {
    	Object[] messageArguments = { "Default Oblique Angles need to be specfied.", new Date() };
	    	MessageLog.addMessage(JpsgError.makeError(
	    ( consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")) ), (PulseSequenceConsole.instance
	        .currentValue()),
	        "STRINGMSG",
	        messageArguments));
    }

    this.obliqueAngles = obliqueAngles;
    this.channels = channels;
    this.gmax = gmax;
    // gmax and channels must be set first. computeDacUnits can be overridden, so a subclass
    // version runs here if one exists.
    this.dacUnitsPerGauss = computeDacUnits(this.gmax, this.channels);
    // Only the array is created; its three lists exist after computeValues, which must run before
    // encodeGradients.
    this.channelValues = new Vector[3];
}

/**
 * Leaves angleSource and obliqueAngles null, so it suits subclasses that override computeValues;
 * the base computeValues reads both.
 */
public ObliqueGradient2(Vector channels,double[] gmax){

    this.angleSource = null;
    this.obliqueAngles = null;
    this.channels = channels;
    this.gmax = gmax;
    this.dacUnitsPerGauss = computeDacUnits(this.gmax, this.channels);
    this.channelValues = new Vector[3];
}

/**
 * Builds a global list of array dimensions from the arrayed axis inputs, then fills channelValues
 * with one rotated, scaled triple per index combination, or with a single triple when nothing is
 * arrayed. Slots 0 to 2 of d, dlabels and n_values belong to the axes, and slot 3 belongs to the
 * angles.
 */
public void computeValues(){
    Vector dList = new Vector(4);
    Vector dLen  = new Vector(4);
    Vector dOffsets = new Vector(4);
    // indx counts the global dimensions registered so far; while it is 0, no arrayed input has
    // been seen.
    int j,k,n,indx = 0;
    Vector[] d = new Vector[4];
    Vector[] dlabels = new Vector[4];
    Vector[] n_values = new Vector[3];

    for (n = 0; n <= 2; n++) {
        if (obliqueAngles.elementAt(n) instanceof NumericVariable) {
            SeqVariable sv = (NumericVariable) obliqueAngles.elementAt(n);
            n_values[n] = sv.getValues();
            d[n]        = sv.getDimensions();

            Vector dtmp   = new Vector(3);
            // Only inputs with more than one value register dimensions; dtmp collects, for each of
            // this input's dimensions, its index in the global list.
            if (sv.getValueCount() > 1) {     // triaxial
                if (indx == 0) {
                    for (k = 0; k < sv.getDimensionCount(); k++) {
                        dLen.addElement(new Integer(sv.getDimension(k)));
                        dOffsets.addElement(new Integer(sv.getStep(k)));
                        dList.addElement(sv.getChild(k));
                        dtmp.addElement(new Integer(k));
                        indx++;
                    }
                }
                else {
                    // Later arrayed inputs match dimensions by child variable name, so axes
                    // arrayed over the same variable share one index and step together. For
                    // example, x over P (length 3) and z over P and Q (length 2) give global
                    // dimensions [P, Q], with x labels [0] and z labels [0, 1].
                    for (k = 0; k < sv.getDimensionCount(); k++) {
                        boolean isMatched = false;
                        String name = ((SeqVariable)sv.getChild(k)).getName();
                        for (j = 0; j < dList.size(); j++) {
                            if (name.compareTo(((SeqVariable)dList.elementAt(j)).getName()) == 0) {
                                isMatched = true;
                                dtmp.addElement(new Integer(j));
                            }
                        }
                        if (isMatched == false) {
                            dLen.addElement(new Integer(sv.getDimension(k)));
                            dOffsets.addElement(new Integer(sv.getStep(k)));
                            dList.addElement(sv.getChild(k));
                            dtmp.addElement(new Integer(indx));
                            indx++;
                        }
                    }
                }
            }
            dlabels[n] = dtmp;
        }
        else {
            // A plain value becomes a one-element list with no dimensions, so selectValue returns
            // it for every index combination.
            Vector sTmp    = new Vector(1);
            sTmp.addElement( obliqueAngles.elementAt(n));
            Vector dimTmp  = new Vector(1);
            Vector dlabels_tmp  = new Vector(1);
            n_values[n] = sTmp;
            dlabels[n] = dlabels_tmp;
            d[n] = dimTmp;
        }
    }

    ValueTable a = new ValueTable(angleSource.getElements());

    // More than one angle set is reported as an error, and processing still continues with the
    // first set, which is used for every point.
    if (a.getResultCount() > 1)  {
        Object[] messageArguments = { "Arrayed oblique angles currently not supported.", new Date() };
        MessageLog.addMessage
            (JpsgError.makeError
             (( consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")) ), (PulseSequenceConsole.instance
                                           .currentValue()),
              "STRINGMSG",
              messageArguments));
    }
    else {
        Vector dtmp4   = new Vector(1);
        Vector dlabels_4tmp  = new Vector(1);
        dlabels[3] = dlabels_4tmp;
        d[3] = dtmp4;
    }

    Vector b = a.getResult(0);


    // With any arrayed input the values come from the recursive fill; otherwise one triple is
    // computed from the first element of each axis list.
    if (dList.size() != 0) {
        int[] counter = new int[dList.size()];
        int[] cnt = new int[dList.size()];

        // totalSize, the sum of lengths, only sets the initial capacity; fillValues appends the
        // product of lengths, so lengths 3 and 2 give capacity 5 and 6 entries.
        int totalSize = 0;
        for (int i = 0; i < dList.size(); i++) {
            counter[i] = 0;
            cnt[i] = ((Integer)dLen.elementAt(i)).intValue();
            totalSize += ((Integer)dLen.elementAt(i)).intValue();
        }
        this.channelValues[0] = new Vector(totalSize);
        this.channelValues[1] = new Vector(totalSize);
        this.channelValues[2] = new Vector(totalSize);
        fillValues(cnt,counter,d,dlabels,n_values,b,0);
    }
    else {
        //allocate Vectors
        this.channelValues[0]   = new Vector(1);
        this.channelValues[1]   = new Vector(1);
        this.channelValues[2]   = new Vector(1);

        //get the three channel proportions for given shape
        Double xvalue = ((Double)n_values[0].elementAt(0));
        Double yvalue = ((Double)n_values[1].elementAt(0));
        Double zvalue = ((Double)n_values[2].elementAt(0));

        //get alpha,theta,phi for given angle set
        double aalpha  = (((Double)b.elementAt(0)).doubleValue());
        double atheta  = (((Double)b.elementAt(1)).doubleValue());
        double aphi    = (((Double)b.elementAt(2)).doubleValue());

        //generate the DAC values that correspond to the angles that are set
        double xtmp,   /* dac units */
               ytmp,   /* dac units */
               ztmp;   /* dac units */
        double[] q;

        // The three axis values are rotated by the matrix built from alpha, theta and phi, then
        // multiplied by each channel's DAC units per gauss.
        q = rotateAndScale(xvalue.doubleValue(),yvalue.doubleValue(),zvalue.doubleValue(),ObliqueGradAngles.buildRotationMatrix(aalpha,atheta,aphi),this.dacUnitsPerGauss);
        xtmp = q[0];
        ytmp = q[1];
        ztmp = q[2];


        this.channelValues[0].addElement(new Double(xtmp));
        this.channelValues[1].addElement(new Double(ytmp));
        this.channelValues[2].addElement(new Double(ztmp));
    }

    // With nothing arrayed these are empty, so getCount and getSize return 0.
    dims   = dLen;
    offsets = dOffsets;
    values = dList;
}
/**
 * Resolves a class by name for the cached error class fields, turning ClassNotFoundException into
 * an unchecked NoClassDefFoundError.
 */
public static java.lang.Class classForName (String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

/*interface ElementSource implemenation */
    public  Vector getValuesFor(Double o){
        // Recomputes channelValues from the current inputs before encoding, so each call reflects
        // their present values.
        computeValues();
        return encodeGradients();
    }

    public  Vector decode(Vector v){
        computeValues();
        return encodeGradients();
    }

    /**
     * Produces one ScaledIntArray per channel named x, y or z, in the order of the channels list,
     * using that channel's GradValue. A channel with another name is logged and contributes
     * nothing, so the result can be shorter than channels.
     */
    public Vector encodeGradients(){

       Vector gradCtlEnCodes = new Vector(3);
       Enumeration e = this.channels.elements();
       while(e.hasMoreElements()){
            GradChannel gc = (GradChannel)e.nextElement();
            String chnName = gc.getName();
            GradValue gt = (GradValue) gc.getGradValue();

            if(chnName.equalsIgnoreCase("x")){
                ScaledIntArray compoundData;
                 // More than one value is encoded as an array with fromVector, a single value with
                 // fromObject. An empty list throws ArrayIndexOutOfBoundsException at
                 // elementAt(0).
                 if(this.channelValues[0].size() > 1){
                  compoundData = gt.fromVector(this.channelValues[0]);
                }
                else{
                    Object gValue = this.channelValues[0].elementAt(0);
                    compoundData = gt.fromObject(gValue);
                 }
                gradCtlEnCodes.addElement(compoundData);
            }
            else if (chnName.equalsIgnoreCase("y")){
                ScaledIntArray compoundData;
                if(this.channelValues[1].size() > 1){
                    compoundData = gt.fromVector(this.channelValues[1]);
                }
                else{
                    Object gValue = this.channelValues[1].elementAt(0);
                    compoundData = gt.fromObject(gValue);
                 }
                gradCtlEnCodes.addElement(compoundData);
            }
            else if (chnName.equalsIgnoreCase("z")){
                ScaledIntArray compoundData;
                if(this.channelValues[2].size() > 1){
                    compoundData = gt.fromVector(this.channelValues[2]);
                }
                else{
                    Object gValue = this.channelValues[2].elementAt(0);
                    compoundData = gt.fromObject(gValue);
                 }
                gradCtlEnCodes.addElement(compoundData);
            }
            else{
                    Object[] messageArguments = {"enCodeOblGradient: Invalid Grad Channel: " + gt, new Date()};
                    MessageLog.addMessage(JpsgError.makeError(
                       ( consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")) ), (PulseSequenceConsole.instance
                                                                                    .currentValue()),
                                                              "STRINGMSG",
                                                              messageArguments));
            }//end if block
        }//end while block

       return gradCtlEnCodes;

   }

    /**
     * Returns null here; ImageObliqueGradient overrides this method and buildHeader with real
     * command streams.
     */
    public CmdStream getHeader(int flags) {
        return null;
    }

    public CmdStream buildHeader(int maxZsteps, int[] zStepArg, int zStepNumberOffset) {
        return null;
    }

    public Vector getVectors() {
        return dims;
    }

    public Vector getIndices() {
        return offsets;
    }

    /**
     * Flattens the current counters into a row-major index into one axis's value list, with the
     * last dimension varying fastest. lens holds the global lengths, dims this input's own
     * lengths, and dimensions the global index of each of its dimensions. For example, global
     * indices [0, 1] with lengths 3 and 2 and counters [2, 1] give 2*2 + 1 = 5.
     */
    private int computeIndex(int[] lens,
                             int[] counters,
                             Vector dims,
                             Vector dimensions) {
        int[] dindex  = new int[dimensions.size()];
        int[] dlens  = new int[dimensions.size()];
        int i;
        for (i = 0; i < dimensions.size(); i++) {
            dindex[i]  = ((Integer)dimensions.elementAt(i)).intValue();
            dlens[i]   = lens[dindex[i]];
        }
        int indx = 0;
        int result  = 0;
        for (i = 0; i < dimensions.size(); i++) {
            // A mismatch between an input's own length and the global length for the same
            // dimension is logged, but the index is still computed.
            if (lens[dindex[i]] != ((Integer)dims.elementAt(i)).intValue()) {
                Object[] messageArguments = {"getValue: Inconsistent Dims Index: " + i + " dlen: " + lens[dindex[i]] + " indim: " + ((Integer)dims.elementAt(i)).intValue(), new Date()};
                MessageLog.addMessage(JpsgError.makeError(
                       ( consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")) ), (PulseSequenceConsole.instance
                                                                                    .currentValue()),
                                                              "STRINGMSG",
                                                              messageArguments));
            }
        }
        for (i = 0; i < dimensions.size(); i++) {
            indx  = counters[dindex[i]];
            if ((i + 1) < dimensions.size()) {
                int k, t;
                t = indx;
                for (k = i + 1; k  < dimensions.size(); k++)
                    t *= dlens[k];
                result  += t;
            }
        }
        // indx still holds the last dimension's counter, added without a multiplier; with no
        // dimensions the result is 0.
        result  += indx;
        return result;

    }

    public Vector getAngleVariables() {
        return values;
    }

    private Double selectValue(int[] lens,
                               int[] counters,
                               Vector dims,
                               Vector dimensions,
                               Vector dlist) {
        if (dims.size() == 0) {
            return (Double) dlist.elementAt(0);
        }
        else {
            int indx = computeIndex(lens, counters, dims, dimensions);
            return (Double) dlist.elementAt(indx);
        }
    }

    /**
     * In the base computeValues dLen and dList grow together, so getCount and getSize agree there.
     */
    public int getCount() {
        return dims.size();
    }
    public int getSize() {
        return values.size();
    }

    /**
     * Multiplies (x, y, z) by R and scales each component by its channel's factor: identity R, (0,
     * 0, 2) and factors of 1000 give (0, 0, 2000).
     */
    public static double[] rotateAndScale(double x, double y, double z, double[][] R, double[] dacUnitsPerGauss){
        double[] absObliqueMagnitudes = new double[3];

        absObliqueMagnitudes[0] = x * R[0][0] + y * R[0][1] + z * R[0][2];
        absObliqueMagnitudes[1] = x * R[1][0] + y * R[1][1] + z * R[1][2];
        absObliqueMagnitudes[2] = x * R[2][0] + y * R[2][1] + z * R[2][2];

        absObliqueMagnitudes[0] = (dacUnitsPerGauss[0] * absObliqueMagnitudes[0]);
        absObliqueMagnitudes[1] = (dacUnitsPerGauss[1] * absObliqueMagnitudes[1]);
        absObliqueMagnitudes[2] = (dacUnitsPerGauss[2] * absObliqueMagnitudes[2]);

        return absObliqueMagnitudes;
    }

    /**
     * Asks each channel named x, y or z for scaleValue(gmax) of its axis. A slot for a missing or
     * unrecognized channel stays 0.0, which zeroes that axis in rotateAndScale.
     */
    public double[] computeDacUnits(double[] gmax,Vector chnList){

        double[]dacUnitsPerGauss = new double[3];

        for(int i = 0; i <= 2; i++){
           // A non-positive gmax is only logged, and scaling still runs.
           if(gmax[i] <= 0.0){
               Object[] messageArguments = { "setDacUnitsPerGauss: Invalid gmax.", new Date() };
               MessageLog.addMessage
                   (JpsgError.makeError
                    (( consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")) ), (PulseSequenceConsole.instance
                                                                  .currentValue()),
                     "STRINGMSG",
                     messageArguments));
            }
        }
        Enumeration e = chnList.elements();
        while(e.hasMoreElements()){
            GradChannel gc = (GradChannel)e.nextElement();
            String chnName = gc.getName();

            if(chnName.equalsIgnoreCase("x")){
                dacUnitsPerGauss[0] =  gc.scaleValue(gmax[0]);
            }
            else if (chnName.equalsIgnoreCase("y")){
                dacUnitsPerGauss[1] = gc.scaleValue(gmax[1]);
            }
            else if (chnName.equalsIgnoreCase("z")){
                dacUnitsPerGauss[2] = gc.scaleValue(gmax[2]);
            }
            else{
                Object[] messageArguments = { "setDacUnitsPerGauss: Invalid Grad Channel: " +gc, new Date() };
                MessageLog.addMessage
                    (JpsgError.makeError
                     (( consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = classForName("galneLin.ConsoleError")) ), (PulseSequenceConsole.instance
                                                                   .currentValue()),
                      "STRINGMSG",
                      messageArguments));
            }//end if block
        }
        return dacUnitsPerGauss;
    }

    /**
     * Recursively walks every index combination: each depth loops its counter in cOffsets from 0
     * to its length, deeper levels restart for each step, and the innermost level appends one
     * rotated, scaled triple. The first dimension is outermost, matching the row-major layout of
     * computeIndex, and axis here is the recursion depth, not a gradient axis.
     */
    public void fillValues(int[] cnt,   /* dimension lengths */
                           int[] cOffsets,  /* dimension offsets */
                           Vector[] d,       /* dimensions each axis */
                           Vector[] dlabels,  /* dimension labels each axis */
                           Vector[] x_values, /* value list: x,y,z */
                           Vector n_values, /* value list: alpha,theta,phi */
                           int axis) {

        double xtmp,   /* dac units */
               ytmp,   /* dac units */
               ztmp;   /* dac units */

        // After the increment, axis - 1 is this level's dimension, so axis equals cnt.length at
        // the innermost level.
        axis++;
        cOffsets[axis - 1] = 0;
        while (cOffsets[axis - 1] < cnt[axis - 1]) {
            if (axis < cnt.length) {
                fillValues(cnt, cOffsets, d, dlabels, x_values, n_values, axis);
            }
            else {
                //get the three channel proportions for given shape
                Double xvalue = selectValue(cnt, cOffsets, d[0], dlabels[0], x_values[0]);
                Double yvalue = selectValue(cnt, cOffsets, d[1], dlabels[1], x_values[1]);
                Double zvalue = selectValue(cnt, cOffsets, d[2], dlabels[2], x_values[2]);

                //get alpha,theta,phi for given angle set
                double aalpha  = (((Double)n_values.elementAt(0)).doubleValue());
                double atheta  = (((Double)n_values.elementAt(1)).doubleValue());
                double aphi    = (((Double)n_values.elementAt(2)).doubleValue());

                double[] q;

                q = rotateAndScale(xvalue.doubleValue(),yvalue.doubleValue(),zvalue.doubleValue(),ObliqueGradAngles.buildRotationMatrix(aalpha,atheta,aphi),this.dacUnitsPerGauss);
                xtmp = q[0];
                ytmp = q[1];
                ztmp = q[2];
                this.channelValues[0].addElement(new Double(xtmp));
                this.channelValues[1].addElement(new Double(ytmp));
                this.channelValues[2].addElement(new Double(ztmp));
            }
            cOffsets[axis - 1]++;
        }
    }


}
