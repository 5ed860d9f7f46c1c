/*
 * Produces DAC values for a gradient along one chosen logical axis of a rotated frame and packs
 * them into a single clamped command array. computeValues combines gradientSpec with three angle
 * specs through ValueTable, and for each row uses rotateForAxis to put the amplitude on the
 * rotation matrix column picked by axis. encodeGradients then encodes one triple or the whole
 * list. getHeader and buildHeader emit command words naming axis and the three channel
 * controllers, and DAC scaling here divides a fixed full scale by gmax instead of asking each
 * channel.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

public class ImageObliqueGradient extends ObliqueGradient2 implements HwCntrlInterface{
    
    public static int idCounter = 1;
    /**
     * Selects the rotation matrix column in rotateForAxis: 0 the first, 1 the second, any other
     * value the third. The same value is also written into both headers.
     */
    public int axis;
    public String name = new String("OblSwImgGradient_" + idCounter++);

    public ImageObliqueGradient(int axis,NumericVariable gradientSpec, Vector axisSpecs,Vector channels,double[] gmax){

     super(channels,gmax);
     this.axis = axis;
     // computeDacUnits is overridden in this class, so this call and the one made inside the
     // superclass constructor both use the dacmax/gmax formula below rather than each channel's
     // scaleValue.
     super.dacUnitsPerGauss = computeDacUnits(super.gmax,channels);
     this.gradientSpec = gradientSpec;
     // Holds three angle specs; computeValues reads elements 1 to 3 of each table row as alpha,
     // theta and phi.
     this.axisSpecs = axisSpecs;
}
/**
 * Each ValueTable result is one combination of the amplitude and the three angles, in the order
 * they were added to v, and yields one triple per channel. dims, offsets and values come from the
 * table's labels, offsets and elements, so the accessors describe that same layout.
 */
public void computeValues(){
    Vector v = new Vector(4);
    v.addElement(this.gradientSpec);
    v.addElement(this.axisSpecs.elementAt(0));
    v.addElement(this.axisSpecs.elementAt(1));
    v.addElement(this.axisSpecs.elementAt(2));

    ValueTable t = new ValueTable(v);
    this.channelValues[0] = new Vector(t.getResultCount());
    this.channelValues[1] = new Vector(t.getResultCount());
    this.channelValues[2] = new Vector(t.getResultCount());

    for (int resultId = 0;resultId < t.getResultCount() ;resultId++) {
     Vector result = (Vector)t.getResult(resultId);

     double r       = ((Double)result.elementAt(0)).doubleValue();
     double aalpha  = ((Double)result.elementAt(1)).doubleValue();
     double atheta  = ((Double)result.elementAt(2)).doubleValue();
     double aphi    = ((Double)result.elementAt(3)).doubleValue();
     double[] q;

     // Only the amplitude along the selected axis is rotated: axis 1, r 2 and identity R give (0,
     // 2, 0) before scaling.
     q = rotateForAxis(axis,r,ObliqueGradAngles.buildRotationMatrix(aalpha,atheta,aphi), this.dacUnitsPerGauss);
     this.channelValues[0].addElement(new Double(q[0]));
     this.channelValues[1].addElement(new Double(q[1]));
     this.channelValues[2].addElement(new Double(q[2]));
  }

  this.dims   = t.getLabels();
  this.offsets = t.getOffsets();
  this.values = t.getElements();
 }

 public static java.lang.Class classForName (String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
 }

/**
 * Both entry points recompute values from the current specs and return a Vector holding the single
 * ScaledIntArray built by encodeGradients.
 */
public    Vector getValuesFor(Double o){
        computeValues();
        return encodeGradients();
    }

public  Vector decode(Vector v){
        computeValues();
        return encodeGradients();
    }

//encode triaxial gradient into encode:
// |  x  |  y  | z  |

public ScaledIntArray encodeTriaxGradient(Vector xgrad, Vector ygrad, Vector zgrad){
    // Packs every triple into one ScaledIntArray of 3 * ngrads values in the order x0, y0, z0, x1
    // and so on. ygrad and zgrad must hold at least as many entries as xgrad.
    int ngrads = xgrad.size();
    // These flags span all channels and triples in one call, so only the first too-small and the
    // first too-big value get a warning; later ones are clamped without one.
    boolean gramin = false;
    boolean gramax = false;
    final String[] chnlName = {"x", "y", "z"};
    final double gmin = -524288.0 ;	/* Lower gradient limit */
    // Equal to dacmax in computeDacUnits, so a gradient of gmax gauss along one channel maps to
    // about this bound.
    final double gmax = 524287.0 ;
    double doubleData;
    int[]  igrad = new int[3];

    ScaledIntArray oblGradCode =
       new ScaledIntArray("gradient", 3 * ngrads, 3);
       Double[] grads  = new Double[3];

       for(int gradIndex =0; gradIndex < ngrads; gradIndex++){
           grads[0] = (Double) xgrad.elementAt(gradIndex);
           grads[1] = (Double) ygrad.elementAt(gradIndex);
           grads[2] = (Double) zgrad.elementAt(gradIndex);

           for(int chnIndex = 0; chnIndex <= 2; chnIndex++){
                doubleData  = grads[chnIndex].doubleValue();
                // check low limit
                if (doubleData < gmin) {
                    if (!gramin) {
                        Object[] messageArguments = {
                            "PfgTriaxHWCntrl",
                            chnlName[chnIndex],
                            new Double(doubleData),
                            new Double(gmin),
                            new Date() };
                        MessageLog
                            .addMessage(JpsgError
                            .makeError(
                                ( hwCntrlWarningClass != null ? hwCntrlWarningClass : (hwCntrlWarningClass = classForName("galneLin.hwcntrl.HwCntrlWarning")) ),
                                ( PulseSequenceConsole.instance.currentValue() ),
                                "GRAD2SMALL",
                                messageArguments));
                        gramin = true;
                    }
                    igrad[chnIndex] = (int) gmin;
                }

                // check max limit
                else if (doubleData > gmax) {
                    if (!gramax) {
                        Object[] messageArguments = {
                            "PfgTriaxHWCntrl",
                            chnlName[chnIndex],
                            new Double(doubleData),
                            new Double(gmax),
                            new Date() };
                        MessageLog
                            .addMessage(JpsgError
                            .makeError(
                                ( hwCntrlWarningClass != null ? hwCntrlWarningClass : (hwCntrlWarningClass = classForName("galneLin.hwcntrl.HwCntrlWarning")) ),
                                ( PulseSequenceConsole.instance.currentValue() ),
                                "GRAD2BIG",
                                messageArguments));
                        gramax = true;
                    }
                    igrad[chnIndex] = (int) gmax;
                }

                // otherwise OK
                else igrad[chnIndex] = (int) doubleData;
                
                // The (int) cast truncates toward zero: 1234.9 gives 1234 and -1234.9 gives -1234.
                oblGradCode.addValue(igrad[chnIndex]);   //store grad steps
                
           }
     }
     return oblGradCode;  //return code gen object
}

    /**
      * @param gradientValues is an array of gradients for triaxial gradient scaled by gmax: x[0],y[1],z[2]
      * @return ScaledIntArray containing one enCoded value for triaxial gradient
      */
public ScaledIntArray encodeObliqueGradient(Double[] gradientValues){

    // Appends the three clamped channel values in x, y, z order. Unlike encodeTriaxGradient, every
    // out-of-range channel is warned about, and the warning carries the whole input array rather
    // than the single value.
    final String[] chnlName = {"x", "y", "z"};
    final double gmin = -524288.0 ;	/* Lower gradient limit */
    final double gmax = 524287.0 ;
    double doubleData;

    ScaledIntArray oblGradCode =
       new ScaledIntArray("oblimggrad", 3, 3);

    int[]  igrad = new int[3];
    for(int chnIndex = 0; chnIndex <= 2; chnIndex++){
        //getdouble data
        doubleData  = gradientValues[chnIndex].doubleValue();
        // check low limit
        if (doubleData < gmin) {
            Object[] messageArguments = {
                    "OblSwImgGradient",
                    chnlName[chnIndex],
                    gradientValues,
                    new Double(gmin),
                    new Date() };
                MessageLog
                   .addMessage(JpsgError
                    .makeError(
                         ( hwCntrlWarningClass != null ? hwCntrlWarningClass : (hwCntrlWarningClass = classForName("galneLin.hwcntrl.HwCntrlWarning")) ),
                         ( PulseSequenceConsole.instance.currentValue() ),
                         "GRAD2SMALL",
                         messageArguments));
                // Replacing the value with the bound lets the shared cast below handle all three
                // cases.
                doubleData = gmin;
            }
        // check max limit
        else if (doubleData > gmax) {
            Object[] messageArguments = {
                "OblSwImgGradient",
                chnlName[chnIndex],
                gradientValues,
                new Double(gmax),
                new Date() };
                MessageLog
                   .addMessage(JpsgError
                    .makeError(
                         ( hwCntrlWarningClass != null ? hwCntrlWarningClass : (hwCntrlWarningClass = classForName("galneLin.hwcntrl.HwCntrlWarning")) ),
                         ( PulseSequenceConsole.instance.currentValue() ),
                         "GRAD2BIG",
                         messageArguments));
                    doubleData = gmax;
            }
        // set iGrad and add to oblique Gradient Stream
            igrad[chnIndex] = (int) doubleData;
            oblGradCode.addValue(igrad[chnIndex]);   //store grad steps
        }

            return oblGradCode;  //return code gen object
    }

/**
 * Chooses the encoding from the x list: more than one value means every triple is packed by
 * encodeTriaxGradient, otherwise only the first triple goes to encodeObliqueGradient. The result
 * holds exactly one ScaledIntArray, unlike the base class, which returns one per channel. An empty
 * x list throws ArrayIndexOutOfBoundsException.
 */
public Vector encodeGradients(){

        Vector gradCmdVector = new Vector(1);
        ScaledIntArray compoundData;
        // generate a compound command
        if( channelValues[0].size() > 1)  // Triaxial Gradient
            compoundData = encodeTriaxGradient(this.channelValues[0],this.channelValues[1],this.channelValues[2]);
        else{ //Oblique
            Double[] tmpVal = new Double[3];
            tmpVal[0] = (Double)this.channelValues[0].elementAt(0);
            tmpVal[1] = (Double)this.channelValues[1].elementAt(0);
            tmpVal[2] = (Double)this.channelValues[2].elementAt(0);
            compoundData = encodeObliqueGradient(tmpVal);
        }

    gradCmdVector.addElement(compoundData);

return gradCmdVector; 

}

/**
 * Writes 25, 2, axis and the given index, then the controller id of each of the first three
 * entries of channels in list order. channels needs at least three GradChannel entries.
 */
public CmdStream getHeader(int index){
        CmdStream obliqGradHeader = new CmdStream(40);
        obliqGradHeader.addCmd(25);
        obliqGradHeader.addCmd(2);
        obliqGradHeader.addCmd(axis);  //control for x,y or z axis
        obliqGradHeader.addCmd(index);
        GradChannel chn;
        for(int i = 0; i <= 2; i++ ){
            chn         = (GradChannel)this.channels.elementAt(i);
            obliqGradHeader.addCmd(chn.getController().getId());
        }
         return obliqGradHeader;
}

/**
 * Emits two commands in one stream: 23 with the step data and offset, then 27 with axis, the same
 * offset and the three controller ids in channels order.
 */
public CmdStream buildHeader(int maxZsteps, int[] zStepArg, int zStepNumberOffset){
        int nSteps = zStepArg.length;
        CmdStream cmdstr =
            new CmdStream(9 + nSteps + 36);
        cmdstr.addCmd(23);
        // 3 + nSteps matches the number of words that follow before 27: maxZsteps, nSteps, the
        // nSteps entries and zStepNumberOffset. For example, two steps give 5.
        cmdstr.addCmd(3+nSteps);
        cmdstr.addCmd(maxZsteps);
        cmdstr.addCmd(nSteps);
        for ( int i = 0; i < nSteps; i++) {
            cmdstr.addCmd(zStepArg[i]);
        }
        cmdstr.addCmd(zStepNumberOffset);
        //Begin Oblique Stream Commands
        cmdstr.addCmd(27);
        cmdstr.addCmd(2);
        cmdstr.addCmd(axis);
        cmdstr.addCmd(zStepNumberOffset);
        GradChannel chn;
        for(int i = 0; i <= 2; i++ ){
            chn   = (GradChannel)this.channels.elementAt(i);
            cmdstr.addCmd(chn.getController().getId());
        }
         return cmdstr;
    }



  /**
   * Same as rotateAndScale with g placed on one logical axis: takes column axis of R times g, then
   * multiplies each component by its channel's factor.
   */
  public static double[] rotateForAxis(int axis, double g, double[][] R, double[] dacUnitsPerGauss){
        double[] absObliqueMagnitudes = new double[3];
        if(axis == 0){
           absObliqueMagnitudes[0] = g * R[0][0];
           absObliqueMagnitudes[1] = g * R[1][0];
           absObliqueMagnitudes[2] = g * R[2][0];
        }
        else if(axis == 1){
           absObliqueMagnitudes[0] = g * R[0][1];
           absObliqueMagnitudes[1] = g * R[1][1];
           absObliqueMagnitudes[2] = g * R[2][1];
        }else{
           absObliqueMagnitudes[0] = g * R[0][2];
           absObliqueMagnitudes[1] = g * R[1][2];
           absObliqueMagnitudes[2] = g * R[2][2];
        }
        absObliqueMagnitudes[0] = (dacUnitsPerGauss[0] * absObliqueMagnitudes[0]);
        absObliqueMagnitudes[1] = (dacUnitsPerGauss[1] * absObliqueMagnitudes[1]);
        absObliqueMagnitudes[2] = (dacUnitsPerGauss[2] * absObliqueMagnitudes[2]);
        return absObliqueMagnitudes;
    }

/**
 * Scales each channel so that gmax gauss maps to dacmax; gmax 10 gives 52428.7 DAC units per
 * gauss. A non-positive gmax is only logged, and the division still runs.
 */
public double[] computeDacUnits(double[] gmax,Vector chnList){

    double[]dacUnitsPerGauss = new double[3];

    for(int i = 0; i <= 2; i++){
       if(gmax[i] <= 0.0){
           Object[] messageArguments = { "setDacUnitsPerGauss: Invalid gmax.", new Date() };
           MessageLog.addMessage
               (JpsgError.makeError
                (( consoleErrorClass5 != null ? consoleErrorClass5 : (consoleErrorClass5 = classForName("galneLin.ConsoleError")) ), (PulseSequenceConsole.instance
                                              .currentValue()),
                 "STRINGMSG",
                 messageArguments));
        }
    }
    //dac units have 19 bits of resolution
    final double dacmax = 524287.0;
    dacUnitsPerGauss[0] =  (dacmax/gmax[0]);
    dacUnitsPerGauss[1] = (dacmax/gmax[1]);
    dacUnitsPerGauss[2] = (dacmax/gmax[2]);

        return dacUnitsPerGauss;
    }

 /**
  * Resolved on the first error or warning through classForName and reused afterwards.
  */
 public static java.lang.Class consoleErrorClass5 = null;
 public static java.lang.Class  hwCntrlWarningClass = null;
}
