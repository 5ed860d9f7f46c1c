/*
 * Reads named parameter records from a ParameterReader into a ParamStore until readName returns
 * null or a read throws IOException. Each record supplies a name, units, a type code and a value
 * vector in that order, and values in usec are first scaled to sec. loadParameters creates
 * variables for new names and resets existing ones, giving each a single dimension sized to its
 * value count with step 0, then calls update on the store. updateParameters changes only names
 * already present and hands the values over through setValuesAndNotify.
 */
package unnamed;

import java.io.IOException;
import java.util.Observer;
import java.util.Vector;

public final class ParameterLoader {
   public static final void loadParameters(ParamStore variables,
                                           ParameterReader parameterReader,
                                           Observer observer)
      throws java.io.IOException
   {
      boolean done = false;

      // An IOException from any read is logged and ends the loop. Records handled before it stay
      // applied, and the exception is not passed on to the caller.
      while (!done) {
         try {
            String name = parameterReader.readName();
            if (name == null) {
               done = true;
            }
            else {
               // The three reads after readName keep this order because each consumes the next
               // part of the record. units must be non-null for the compareTo calls below.
               String units = parameterReader.readUnits();
               int aType = parameterReader.readType();
               Vector values = parameterReader.readValues();
               if (units.compareTo("usec") == 0) {
                  Logger.log(3, "Changing: "+name+ " from usec to sec");
                  // scaleValues returns a new vector, so a value of 250 usec is stored as about
                  // 0.00025 sec.
                  values = scaleValues(values, 1e-6);
                  units = "sec";
               }
               if (!variables.containsKey(name)) 
               {                  
                  SeqVariable mySeqVar;
                  // Type code 2 gets a StringVariable and any other code gets a DoubleVariable;
                  // the code itself is then stored by setType.
                  if(aType==2) {
                     mySeqVar = new StringVariable(name);
                  } else 
                  {
                     mySeqVar = new DoubleVariable(name);
                  }
                  mySeqVar.setType(aType);
                  mySeqVar.setValues(values);
                  // The observer is attached only when a variable is first created. The reset
                  // branch below leaves the observers the variable already has.
                  mySeqVar.addObserver(observer);
                  if(units.compareTo("MHz")==0) {
                     Logger.log(3, "Var: "+name+" units: "+units+" value: "+mySeqVar.doubleValueAt(0));
                  }
                  mySeqVar.setLabel(units);
                  // Three values give dimension 0 a size of 3 and set step 0 to 0. With no values,
                  // no dimension or step is added.
                  if (mySeqVar.getValueCount() > 0) {
                     mySeqVar.addDimension();
                     mySeqVar.setDimension(0, mySeqVar.getValueCount());
                     mySeqVar.addStep();
                     mySeqVar.setStep(0,0);
                  }
                  variables.put(name, mySeqVar);
               }                
               else {
                  Logger.log(3,"OverRidding Present Values of: "+name);
                  SeqVariable mySeqVar = (SeqVariable)(variables.get(name));
                  mySeqVar.setType(aType);
                  mySeqVar.setValues(values);
                  mySeqVar.setLabel(units);
                  // Children, dimensions and steps are cleared before the single dimension and
                  // step are rebuilt, so a reload keeps none of the old shape.
                  mySeqVar.clearChildren();
                  mySeqVar.clearDimensions();
                  mySeqVar.clearSteps();
                  if (mySeqVar.getValueCount() > 0) {
                     mySeqVar.addDimension();
                     mySeqVar.setDimension(0, mySeqVar.getValueCount());
                     mySeqVar.addStep();
                     mySeqVar.setStep(0,0);
                  }
               }                  
               // Called for both new and overridden names, once the variable is in its final
               // state.
               variables.update(name);
            }
         } catch (IOException e) {
            Logger.error(e);
            done = true; 
         }
      }  
   }

   /**
    * Each element must be a Double, or the cast throws ClassCastException. The input vector is
    * left unchanged, and a scaled copy of the same size is returned.
    */
   private static final Vector scaleValues(Vector values, double scaleFactor) {
         int sz = values.size();
         Vector retVal = new Vector(sz);
         for(int i=0;i<sz;i++) {
            double dVal = ((Double)(values.elementAt(i))).doubleValue();
            dVal *= scaleFactor;
            retVal.addElement( new Double(dVal));
         }
         return retVal;
  }

   public static final void updateParameters(ParamStore variables,
                                             ParameterReader parameterReader)
      throws java.io.IOException
   {
      boolean done = false;

      while (!done) {
         try {
            String name = parameterReader.readName();
            if (name == null) {
               done = true;
            }
            else {
               String units = parameterReader.readUnits();
               int aType = parameterReader.readType();
               Vector values = parameterReader.readValues();
               if (units.compareTo("usec") == 0) {
                  Logger.log(3, "Changing: "+name+ " from usec to sec");
                  units = "sec";
                  values = scaleValues(values, 1e-6);
               }
               // Unlike loadParameters, an unknown name only produces a warning and nothing is
               // created.
               if (variables.containsKey(name)) 
               {                  
                  Logger.log(3, "Update Present Values of: "+name);
                  SeqVariable mySeqVar = (SeqVariable)(variables.get(name));
                  mySeqVar.setType(aType);
                  mySeqVar.setLabel(units);
                  if (values.size() > 0)
                  {
                     // Existing dimensions and steps are reused rather than cleared. One is added
                     // only when none exists, then index 0 is set to the new value count; with an
                     // empty vector the old shape stays as it was.
                     if (mySeqVar.getDimensionCount() == 0) 
                     {
                        mySeqVar.addDimension();
                     }
                     mySeqVar.setDimension(0, values.size());
                     if (!mySeqVar.hasSteps()) 
                     {
                        mySeqVar.addStep();
                     }
                     mySeqVar.setStep(0,0);
                  }
                  // Values are set after the shape is adjusted, through setValuesAndNotify instead
                  // of the setValues used in loadParameters.
                  mySeqVar.setValuesAndNotify(values);
               }                  
               else {
                  Logger.warn("Parameter: '"+name+"' is not present in symbol table"+
                            ", Update skipped");
               }
            }
         } catch (IOException e) {
            Logger.error(e);
            done = true; 
         }
      }  
   }
}
