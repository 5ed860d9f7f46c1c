/*
 * Looks up the numeric variable behind a phase dimension. setArgs stores the dim name in slot 0,
 * and getDimValue maps that name through the shared phase table to a variable name, then fetches
 * that variable from the shared symbol table. Both tables are static, so setSymbolTable and
 * setPhaseTable set them once for all instances, and they must be set before getDimValue runs with
 * a dim argument.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.DefaultDoubleVariable;
import unnamed.MessageLog;
import unnamed.Logger;
import unnamed.NumericVariable;
import unnamed.ParamStore;
import unnamed.PsgVisitor;
import unnamed.ProcessingException;
import unnamed.SeqVariable;
import unnamed.StringVariable;

import util.JpsgError;

public class GetPhaseParamElement extends SequenceElement {

   public static ParamStore symbolTable = null;
   public static PhaseTableMngr phaseTable = null;

   public GetPhaseParamElement() {
      super("GetPhaseParam");
   }

   /**
    * Dispatches through the visitor's generic visitSequenceElement callback.
    */
   public void accept(PsgVisitor vis) {
      vis.visitSequenceElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 1:
				setArg("dim", (Argument)vec.elementAt(0), 0);
				break;
			default:
   			Object[] errorInfo={name, new Double(1), new Double(vec.size()), new Date()};
            MessageLog.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass=loadClass("belvitor.SequenceElementError")), this,
			                                           "INVALIDNUMARGS", errorInfo));
		      return;
		}
	}
   public SeqVariable getDimValue() {
      SeqVariable value = null;

      Argument arg = getArg(0);
      String name=null;
      // The dim argument must hold a StringVariable, and its first string is taken as the dim
      // name.
      if (arg != null)
         name = ((StringVariable) arg.getVariable()).stringValueAt(0);

      // A missing argument or an unknown dim falls through to the zero default; when arg is null,
      // the short-circuit keeps phaseTable from being touched.
      if (arg != null && phaseTable.hasDim(name)) {
         String phaseVarName = phaseTable.getPhaseName(name);

         // A known dim whose variable is absent is an error: it is logged as VARNOTFOUND, written
         // to the debug log and thrown as ProcessingException, so the caller gets no default
         // value.
         if (symbolTable.containsKey(phaseVarName)) {
            value = (NumericVariable) symbolTable.get(phaseVarName);
         } else {
   			Object[] errorInfo = { phaseVarName, new Date() };
            MessageLog.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass=loadClass("belvitor.SequenceElementError")), this,
			                                            "VARNOTFOUND", errorInfo));
            Logger.debug(new StringBuffer("GetPhaseParam: Dim var not found: " + phaseVarName).toString());
            throw new ProcessingException(new StringBuffer(
                                             "GetPhaseParam: Dim var not found: " + phaseVarName).
                                          toString());
         }
      } else {
         // The default is a new double variable holding the single value 0.0.
         value = new DefaultDoubleVariable();
         value.addValue(new Double(0L));
      }
      return value;
   }

   public static void setSymbolTable(ParamStore t) {
      symbolTable = t;
   }
   public static void setPhaseTable(PhaseTableMngr t) {
      phaseTable = t;
   }

   public static Class errorClass;
   public static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
