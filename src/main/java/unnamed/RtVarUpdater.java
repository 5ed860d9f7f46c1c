/*
 * Pushes a SeqVariable's values through an AbstractParamHandler. apply creates either one runtime
 * variable or a table from the values and records it as the variable's default. updateTable later
 * refreshes that default from the current values. Each path converts the values with fromObject or
 * fromVector and returns without doing anything when the conversion gives null.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////
///
///  R T V A R U P D A T E R
///
public class RtVarUpdater {

	/**
	 * Converts values and creates or updates the runtime variables and tables.
	 */
	public AbstractParamHandler	seqContext;
	public SeqVariable		rtVar;
	
	public RtVarUpdater(SeqVariable rtVar, AbstractParamHandler sc) {
		this.rtVar 		= rtVar;
		this.seqContext = sc;
	
	}

	/**
	 * Returns null for a null or empty vector. Integer elements are copied as they are; any other
	 * element must be a Double and is truncated, so 2.7 becomes 2.
	 */
	public static int[] toIntArray(Vector list){
		int[] ret = null;
		  if (list != null && list.size()>0){
			    ret = new int[list.size()];
			    int i = 0;
			    for (Enumeration e = list.elements() ; e.hasMoreElements() ;i++) {
			    	Object o = e.nextElement();
			    	if (o instanceof Integer)
			    		ret[i] = ((Integer)o).intValue();
			    	else
			    		ret[i] = ((Double)o).intValue();
			    }
			  }
			  return ret;
	}

	public void	apply() {

		
		ScaledIntArray		dv;
		RtTable	addTable;
		
		int			dim[], step[];
		
		// A complete variable or one with a single value becomes a
		// runtime variable; otherwise its values are sent as a table.
		
		if (rtVar.isComplete() || rtVar.getValueCount() == 1 ) {
	
			dv = seqContext.fromObject(rtVar.getValue(0));
			
			if (dv == null) return;

			RuntimeVariable rtVar2 = null;
			// The first default uses the plain name. With one default already recorded, a variable
			// x requests x__1, so each request gets its own name.
			if (rtVar.getDefaultCount() == 0) {
				rtVar2 = seqContext.request(rtVar.getName(), dv);	
			} else {
				rtVar2 = seqContext.request(rtVar.getName()+"__"+rtVar.getDefaultCount(), dv);		
			} 
				
			rtVar.addDefault(rtVar2);
			
		} else {
			
			dv = seqContext.fromVector(rtVar.getValues());
			if (dv == null) return;
			
			rtVar.getDimensionCount();
			rtVar.getChildCount();
			
			// Dimensions and steps are passed as int arrays and may be null when the variable has
			// none.
			dim		= toIntArray(rtVar.getDimensions());
			step	= toIntArray(rtVar.getSteps());
			addTable = seqContext.sendCommand(dv, dim, step);
			rtVar.addDefault(addTable);
		}


	}

        public AbstractParamHandler getContext(){
        
         return seqContext;
        }

        /**
         * Expects the default that apply recorded. A RuntimeVariable default needs exactly one
         * value and gets it through respond; otherwise the default is treated as an RtTable and
         * refilled with the values, dimensions and steps.
         */
        public void updateTable() {
                RtTable table;
                if (rtVar.getDefault() instanceof RuntimeVariable){
                  if(rtVar.getValueCount() != 1) {
                    System.out.println("Invalid Update rtvar > 1 value: var = "+rtVar.getName());
                    return;
                  }
                  ScaledIntArray dv = seqContext.fromObject(rtVar.getValue(0));
                  if (dv == null) return;					
                  RuntimeVariable  a = (RuntimeVariable)rtVar.getDefault();
                  seqContext.respond(a, dv);
                } else {
                  ScaledIntArray dv = seqContext.fromVector(rtVar.getValues());
                  if (dv == null) return;

                  rtVar.getDimensionCount(); 
                  rtVar.getChildCount();
                  int[] dim		= toIntArray(rtVar.getDimensions());
                  int[] step	= toIntArray(rtVar.getSteps());
                  table = (RtTable)rtVar.getDefault();
                  seqContext.execute(table, dv, dim, step);
                  
                }
        }
}
