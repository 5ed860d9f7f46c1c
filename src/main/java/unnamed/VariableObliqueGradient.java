/*
 * Turns a table of gradient amplitudes and angle triples into per-channel DAC values. ValueTable
 * combines gradientSpec with the three axisSpecs, and each result row (amplitude, alpha, theta,
 * phi) yields one entry in each channelValues list. The layout published through dims, offsets and
 * values comes from that table.
 */
package unnamed;

import java.util.Vector;

public class VariableObliqueGradient extends ObliqueGradient2 {
    
    public static int idCounter = 1;
    public String name;

     public VariableObliqueGradient(NumericVariable gradientSpec, Vector axisSpecs, Vector channels, double[] gmax){
        super(channels,gmax);
        name = new String("OblSwVaGradient_" + idCounter++);
        this.gradientSpec = gradientSpec;
        this.axisSpecs = axisSpecs;
}
public void computeValues(){

    Vector v = new Vector(4);
    v.addElement(gradientSpec);
    v.addElement(axisSpecs.elementAt(0));
    v.addElement(axisSpecs.elementAt(1));
    v.addElement(axisSpecs.elementAt(2));

    ValueTable t = (new ValueTable(v));

    this.channelValues[0] = new Vector(t.getResultCount());
    this.channelValues[1] = new Vector(t.getResultCount());
    this.channelValues[2] = new Vector(t.getResultCount());

    for (int resultId = 0;resultId < t.getResultCount() ;resultId++) {
     Vector result = (Vector)t.getResult(resultId);

     double r = ((Double)result.elementAt(0)).doubleValue();
     double aalpha  = ((Double)result.elementAt(1)).doubleValue();
     double atheta  = ((Double)result.elementAt(2)).doubleValue();
     double aphi    = ((Double)result.elementAt(3)).doubleValue();
     double[] q;

     // The amplitude sits only on the logical z axis, so the result is r times the third column of
     // the rotation matrix, then scaled per channel.
     q = rotateAndScale(0.0d,0.0d, r, ObliqueGradAngles.buildRotationMatrix(aalpha,atheta,aphi), this.dacUnitsPerGauss);
     this.channelValues[0].addElement(new Double(q[0]));
     this.channelValues[1].addElement(new Double(q[1]));
     this.channelValues[2].addElement(new Double(q[2]));
  }

  this.dims   = t.getLabels();
  this.offsets = t.getOffsets();
  this.values = t.getElements();
 }
}
