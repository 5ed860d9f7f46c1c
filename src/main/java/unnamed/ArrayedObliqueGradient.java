/*
 * Turns each value of gradientSpec into one DAC triple. The value is used for all three logical
 * axes, rotated by the default matrix from ObliqueGradAngles, scaled per channel and appended to
 * channelValues, and the array layout is copied from gradientSpec.
 */
package unnamed;

import java.util.Vector;

public class ArrayedObliqueGradient extends ObliqueGradient2 {
    
    public static int idCounter = 1;
    
    public String name;

    public ArrayedObliqueGradient(NumericVariable gradientSpec, Vector channels, double[] gmax){
        super(channels,gmax);
        name = new String("OblSwMaGradient_" + idCounter++);
        this.gradientSpec = gradientSpec;
    }

public void computeValues(){

        this.channelValues[0] = new Vector(this.gradientSpec.getValueCount());
        this.channelValues[1] = new Vector(this.gradientSpec.getValueCount());
        this.channelValues[2] = new Vector(this.gradientSpec.getValueCount());

  double absGauss;
  double[] q;
  
  for ( int i = 0; i < this.gradientSpec.getValueCount() ; i++){
   absGauss = (gradientSpec.doubleValueAt(i));
   // With identity R and value 2, each channel gets 2 times its dacUnitsPerGauss.
   q = rotateAndScale(absGauss,absGauss,absGauss,ObliqueGradAngles.getDefaultMatrix(),this.dacUnitsPerGauss);
   this.channelValues[0].addElement(new Double(q[0]));
   this.channelValues[1].addElement(new Double(q[1]));
   this.channelValues[2].addElement(new Double(q[2]));
  }
  
  this.dims = this.gradientSpec.getDimensions();
  this.offsets = this.gradientSpec.getSteps();
  this.values = this.gradientSpec.getChildren();
 }
}
