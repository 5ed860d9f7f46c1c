/*
 * Carries out one assignment into a sequence variable, either from an expression run through an
 * ExpressionEvaluator or from another variable. applyAssignment is the entry point: it picks the
 * expression or variable path, and when evaluation signals a sequence-valued result it first
 * aligns the two variables' index children and dimensions with syncVariables. Indexed targets are
 * walked by recursive loops that set each index child through ignore() and turn the resulting
 * index values into a flat column-major offset with computeOffset. Index, variable and arithmetic
 * failures are logged to MessageLog as errors tied to sequenceElement and then surface as
 * AbortException.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import belvitor.SequenceElement;

import util.JpsgError;

// type codes used by the variables: 0 integer, 1 double, 2 string, 3 boolean
public class VariableAssigner {
   // current index value of each child while computing an element offset
   public static int coefficients[] = new int[16];
   /**
    * Passed as the source element of every error this class logs.
    */
   public SequenceElement sequenceElement;

   /**
    * Assignment target; the evaluate methods also check whether it is already complete to decide
    * their arithmetic fallback.
    */
   public SeqVariable variable;

   public Vector cache;

   /**
    * A non-null value selects the expression path in applyAssignment.
    */
   public Expression expression;
      // expression to assign to variable

   public SeqVariable fallbackVariable;

   /**
    * Expressions are visited with it through accept(); the evaluate methods then pop the result,
    * and applyAssignment pops a sequence variable from it after SEQVARINXPRSSN.
    */
   public ExpressionEvaluator context;
      // expression evaluation context

   public static Class sequenceElementErrorClass;

   /**
    * Target-only form, with no expression and no source variable.
    */
   public VariableAssigner(SequenceElement e, SeqVariable v) {
      this.sequenceElement = e;
      this.variable = v;
      this.expression = null;
      this.fallbackVariable = null;
      this.context = null;
      this.cache = null;
   }

   /**
    * Variable-to-variable form: dv is the target and av is the source that applyAssignment's else
    * branch copies.
    */
   public VariableAssigner(SequenceElement e, SeqVariable dv, SeqVariable av) {
      this.sequenceElement = e;
      this.variable = dv;
      this.expression = null;
      this.fallbackVariable = av;
      this.context = null;
      this.cache = null;
   }

   /**
    * Expression form; ctx must be non-null, because every evaluate method pops its result from
    * context.
    */
   public VariableAssigner(SequenceElement e, SeqVariable v, Expression exp, ExpressionEvaluator ctx) {
      this.sequenceElement = e;
      this.variable = v;
      this.expression = exp;
      this.fallbackVariable = null;
      this.context = ctx;
      this.cache = null;
   }

   // accumulate the elements of sv into tv, iterating over the indices of sv
   public void assignRange(SeqVariable tv, SeqVariable sv) {
      // sumElements adds the dimension sizes, so this test fails when there are no dimensions or
      // every dimension is 0; such sources, and sources without index children, take the scalar
      // path at offset 0.
      if (this.sumElements(sv) >= 1 && sv.getChildCount() > 0) {
         // ti holds the running index for each dimension, si its loop limit (0 means the index is
         // fixed and not looped), and sb marks the boolean indices that must be reset afterwards.
         int[] ti = new int[sv.getDimensionCount()];
         int[] si = new int[sv.getDimensionCount()];
         boolean[] sb = new boolean[sv.getDimensionCount()];
         int ix;
         for (ix = 0; ix < sv.getDimensionCount(); ++ix) {
            ti[ix] = 0;
            si[ix] = 0;
            sb[ix] = false;

            // An integer index sweeps the full dimension, from 0 up to sv's size at ix.
            if (sv.getChild(ix) instanceof IntVariable) {
               si[ix] = sv.getDimension(ix);
               ((IntVariable)sv.getChild(ix)).intValue = 0;
            } else if (sv.getChild(ix) instanceof BooleanVariable) {
               // An unset boolean index (-1) is swept over 0 and 1; one that already holds a value
               // keeps it, with si left at 0 so the loop does not move it.
               if (((BooleanVariable)sv.getChild(ix)).state == -1) {
                  si[ix] = 2;
                  sb[ix] = true;
                  ((BooleanVariable)sv.getChild(ix)).state = 0;
               }
            } else {
               // Any other child type cannot act as an index: log INVALIDINDEX with its name,
               // numeric type and the time, then abort.
               Object[] x = new Object[3];
               x[0] = ((SeqVariable)sv.getChild(ix)).getName();
               x[1] = Double.valueOf(((SeqVariable)sv.getChild(ix)).getType());
               x[2] = new Date();
               MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDINDEX", x));

               throw new AbortException();
            }
         }

         // Recursion starts at the last dimension, so dimension 0 varies fastest.
         this.assignLoop(tv, sv, ti, si, sv.getDimensionCount() - 1);
         // Return swept boolean indices to unset so that later assignments sweep them again.
         for (ix = 0; ix < sv.getDimensionCount(); ++ix) {
            if (sb[ix]) {
               ((BooleanVariable)sv.getChild(ix)).state = -1;
            }
         }
      } else {
         // Unlike the indexed path, which adds into tv, this path overwrites tv's element 0 with
         // sv's value converted to tv's type.
         this.assignScalar(tv, 0, sv, 0);
      }
   }

   // add the element si of sv to the element ti of tv
   public void assignElement(SeqVariable tv, int ti, SeqVariable sv, int si) {
      // Accumulates instead of copying: tv[ti] becomes tv[ti] + sv[si], read in tv's type; for
      // example, 2.5 plus 1.0 stores 3.5. Targets of type 2 or 3 are left unchanged.
      if (tv.getType() == 1) {
         double d = sv.doubleValueAt(si);
         tv.setValue(Double.valueOf(d + tv.doubleValueAt(ti)), ti);
      } else if (tv.getType() == 0) {
         int i = sv.intValueAt(si);
         tv.setValue(Integer.valueOf(i + tv.intValueAt(ti)), ti);
      }
   }

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
    * can load the error class inline.
    */
   public static Class classForName(String string) {
      try {
         return Class.forName(string);
      } catch (ClassNotFoundException x) {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }

   /**
    * After the evaluator is reset, a target that is already complete yields false instead of
    * failing; otherwise the ArithmeticException propagates, and applyAssignment reports it as
    * UNDEFINEDVAL.
    */
   public boolean evaluateBoolean(Expression exp) {
      try {
         exp.accept(context);
      } catch (ArithmeticException e) {
         context.reset();
         if (variable.isComplete()) {
            return false;
         }
         throw e;
      }
      return context.popBoolean();
   }

   /**
    * Same fallback as evaluateBoolean, with 0.0 as the default.
    */
   public double evaluateDouble(Expression exp) {
      try {
         exp.accept(context);
      } catch (ArithmeticException e) {
         context.reset();
         if (variable.isComplete()) {
            return 0.0;
         }
         throw e;
      }
      return context.popDouble();
   }

   /**
    * Same fallback as evaluateBoolean, with 0 as the default.
    */
   public int evaluateInt(Expression exp) {
      try {
         exp.accept(context);
      } catch (ArithmeticException e) {
         context.reset();
         if (variable.isComplete()) {
            return 0;
         }
         throw e;
      }
      return context.popInt();
   }

   /**
    * There is no ArithmeticException fallback here, so any failure propagates to the caller.
    */
   public String evaluateString(Expression exp) {
      exp.accept(context);
      return context.popString();
   }

   // assign the expression to every element of tv
   public void assignExpression(SeqVariable tv, Expression exp) {
      // Same index setup as assignRange, but driven by tv's own children and dimensions.
      if (this.sumElements(tv) >= 1 && tv.getChildCount() > 0) {
         int[] ti = new int[tv.getDimensionCount()];
         int[] si = new int[tv.getDimensionCount()];
         boolean[] sb = new boolean[tv.getDimensionCount()];

         for (int ix = 0; ix < tv.getDimensionCount(); ++ix) {
            ti[ix] = 0;
            si[ix] = 0;
            sb[ix] = false;

            if (tv.getChild(ix) instanceof IntVariable) {
               si[ix] = tv.getDimension(ix);
               ((IntVariable)tv.getChild(ix)).intValue = 0;
            } else if (tv.getChild(ix) instanceof BooleanVariable) {
               if (((BooleanVariable)tv.getChild(ix)).state == -1) {
                  si[ix] = 2;
                  sb[ix] = true;
                  ((BooleanVariable)tv.getChild(ix)).state = 0;
               }
            } else {
               Object[] x = new Object[3];
               x[0] = ((SeqVariable)tv.getChild(ix)).getName();
               x[1] = Double.valueOf(((SeqVariable)tv.getChild(ix)).getType());
               x[2] = new Date();
               MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDINDEX", x));

               throw new AbortException();
            }
         }
         // The finally block resets swept boolean indices even when evaluation throws, so a failed
         // assignment does not leave them at a swept value.
         try {
            try {
               assignExpressionLoop(tv, exp, ti, si, tv.getDimensionCount() - 1);
            } catch (EvalException e) {
               throw e;
            }

         } finally {
            int ix;
            for (ix = 0; ix < tv.getDimensionCount(); ++ix) {
               if (sb[ix]) {
                  ((BooleanVariable)tv.getChild(ix)).state = -1;
               }
            }
         }

      } else {
         // Without usable indices, the expression is evaluated once into element 0.
         assignValue(tv, exp, 0);

      }
   }

   // evaluate the expression and store it as element ti of tv
   public void assignValue(SeqVariable tv, Expression exp, int ti) {
      // Dispatch on tv's type code: 1 is double, 3 is boolean, 0 is int, and any other code is
      // treated as string.
      if (tv.getType() == 1) {
         double d = evaluateDouble(exp);

         Double val = Double.valueOf(d);
         // NaN or infinity is rejected as an ArithmeticException. Because it is thrown after
         // evaluateDouble returns, it bypasses the complete-target fallback, and applyAssignment
         // reports it as UNDEFINEDVAL.
         if (val.isNaN() || val.isInfinite())
            throw new ArithmeticException();

         tv.setValue(val, ti);

      } else if (tv.getType() == 3) {
         boolean b = evaluateBoolean(exp);
         tv.setValue(Boolean.valueOf(b), ti);
      } else if (tv.getType() == 0) {
         int i = evaluateInt(exp);
         tv.setValue(Integer.valueOf(i), ti);
      } else {
         String s = evaluateString(exp);
         tv.setValue(new String(s), ti);
      }
   }

   /**
    * Each logged error path ends in AbortException, so callers see either the assignment carried
    * out or that exception.
    */
   public void applyAssignment() {
      if (expression != null) {

         // expression assignment

         try {
            // An EvalException with code SEQVARINXPRSSN means the expression produced a whole
            // sequence variable; that case is redone below as an indexed copy.
            assignExpression(variable, expression);
         }
            catch (NullPointerException x) {

            // the expression refers to an invalid variable

            ExpressionStringBuilder eb = new ExpressionStringBuilder(sequenceElement);
            // The expression is rendered back to text for the error message.
            expression.accept(eb);

            Object[] msgData = new Object[2];
            msgData[0] = eb.toString();
            msgData[1] = new Date();

            MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDVAR", msgData));

            throw new AbortException();
         }
            catch (IndexOutOfBoundsException x) {

            // the expression uses an index out of bounds

            ExpressionStringBuilder eb = new ExpressionStringBuilder(sequenceElement);
            expression.accept(eb);

            Object[] msgData = new Object[2];
            msgData[0] = eb.toString();
            msgData[1] = new Date();

            MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDVAR", msgData));

            throw new AbortException();
         }
            catch (ArithmeticException x) {

            // evaluation yields an undefined value

            ExpressionStringBuilder eb = new ExpressionStringBuilder(sequenceElement);
            expression.accept(eb);

            Object[] msgData = new Object[2];
            msgData[0] = eb.toString();
            msgData[1] = new Date();

            MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "UNDEFINEDVAL", msgData));

            throw new AbortException();
         }
            catch (EvalException x) {
            // The code is compared without regard to case. Any other code is not rethrown: it only
            // marks the target complete, and this is the only setComplete call in the class.
            if (x.getCode().equalsIgnoreCase("SEQVARINXPRSSN")) {

               // evaluation detected a sequence variable

               SeqVariable rhs = context.popSeqVar();
               // The target first gains the source's index children and their dimension ranges, so
               // assignIndexed then loops over the source's full extent.
               syncVariables(rhs, variable);

               // assign potentially indexed variables by element

               try {
                  assignIndexed(variable, rhs);
               }
               catch (NullPointerException e) {

                  // the source refers to an invalid variable

                  Object[] msgData = new Object[2];
                  // Here the failure is named by the source variable, not by the expression.
                  msgData[0] = rhs.toString();
                  msgData[1] = new Date();

                  MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDVAR", msgData));

                  throw new AbortException();
               }
               catch (IndexOutOfBoundsException e) {

                  // the source uses an index out of bounds

                  Object[] msgData = new Object[2];
                  msgData[0] = rhs.toString();
                  msgData[1] = new Date();

                  MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDVAR", msgData));

                  throw new AbortException();
               }

            } else

               // mark the variable as set

               variable.setComplete(true);
         }
      } else {

         // variable to variable assignment

         // assign potentially indexed variables by element

         try {
            // fallbackVariable is the source supplied to the three-argument constructor.
            assignIndexed(variable, fallbackVariable);
         }
         catch (NullPointerException x) {

            // the source refers to an invalid variable

            Object[] msgData = new Object[2];
            msgData[0] = fallbackVariable.toString();
            msgData[1] = new Date();

            MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDVAR", msgData));

            throw new AbortException();
         }
            catch (IndexOutOfBoundsException x) {

            // the source uses an index out of bounds

            Object[] msgData = new Object[2];
            msgData[0] = fallbackVariable.toString();
            msgData[1] = new Date();

            MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDVAR", msgData));

            throw new AbortException();
         }
      }
   }

   // flat offset of the element selected by the current index values
   public int computeOffset(SeqVariable sv) {
      // With no index children, the offset stays 0.
      int ix = 0;
      int res = 0;
      if (sv.hasChildren()) {

         // Each child's depth() is its current index, so a child shared by two variables moves
         // both of their offsets together.
         for (Enumeration eo = sv.childElements(); eo.hasMoreElements();) {
            SeqVariable ed = (SeqVariable)eo.nextElement();
            VariableAssigner.coefficients[ix++] = ed.depth();
         }
         // Column-major layout: index k is scaled by the product of dimensions 0 to k-1. For
         // dimensions [3,4] and indices (2,1), the offset is 2 + 1*3 = 5.
         switch (ix) {
            case 0 :
            case 1 :
               res = VariableAssigner.coefficients[0];
               break;
            case 2 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0);
               break;
            case 3 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1);
               break;
            case 4 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1) + VariableAssigner.coefficients[3] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2);
               break;
            case 5 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1) + VariableAssigner.coefficients[3] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) + VariableAssigner.coefficients[4] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3);
               break;
            case 6 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1) + VariableAssigner.coefficients[3] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) + VariableAssigner.coefficients[4] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) + VariableAssigner.coefficients[5] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4);
               break;
            case 7 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1) + VariableAssigner.coefficients[3] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) + VariableAssigner.coefficients[4] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) + VariableAssigner.coefficients[5] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) + VariableAssigner.coefficients[6] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5);
               break;
            case 8 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1) + VariableAssigner.coefficients[3] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) + VariableAssigner.coefficients[4] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) + VariableAssigner.coefficients[5] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) + VariableAssigner.coefficients[6] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) + VariableAssigner.coefficients[7] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6);
               break;
            case 9 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1) + VariableAssigner.coefficients[3] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) + VariableAssigner.coefficients[4] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) + VariableAssigner.coefficients[5] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) + VariableAssigner.coefficients[6] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) + VariableAssigner.coefficients[7] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) + VariableAssigner.coefficients[8] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) * sv.getDimension(7);
               break;
            case 10 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1) + VariableAssigner.coefficients[3] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) + VariableAssigner.coefficients[4] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) + VariableAssigner.coefficients[5] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) + VariableAssigner.coefficients[6] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) + VariableAssigner.coefficients[7] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) + VariableAssigner.coefficients[8] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) * sv.getDimension(7) + VariableAssigner.coefficients[9] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) * sv.getDimension(7) * sv.getDimension(8);
               break;
            case 11 :
               res = VariableAssigner.coefficients[0] + VariableAssigner.coefficients[1] * sv.getDimension(0) + VariableAssigner.coefficients[2] * sv.getDimension(0) * sv.getDimension(1) + VariableAssigner.coefficients[3] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) + VariableAssigner.coefficients[4] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) + VariableAssigner.coefficients[5] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) + VariableAssigner.coefficients[6] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) + VariableAssigner.coefficients[7] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) + VariableAssigner.coefficients[8] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) * sv.getDimension(7) + VariableAssigner.coefficients[9] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) * sv.getDimension(7) * sv.getDimension(8) + VariableAssigner.coefficients[10] * sv.getDimension(0) * sv.getDimension(1) * sv.getDimension(2) * sv.getDimension(3) * sv.getDimension(4) * sv.getDimension(5) * sv.getDimension(6) * sv.getDimension(7) * sv.getDimension(8) * sv.getDimension(9);
               break;
            // More than ten index children are not handled: log INDEXOVRFLO with the dimension
            // count and the name, then abort.
            default :
               Object[] x = new Object[3];
               x[0] = (double)sv.getDimensionCount();
               x[1] = sv.getName();
               x[2] = new Date();

               MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INDEXOVRFLO", x));

               throw new AbortException();
         }
      }
      return res;
   }

   /**
    * Sums the dimension sizes rather than multiplying them; for [3,4] it returns 7. Callers only
    * compare it with 1, so it only tells whether any dimension is non-empty.
    */
   public int sumElements(SeqVariable sv) {
      int res = 0;
      for (int ix = 0; ix < sv.getDimensionCount(); ++ix)
         res += sv.getDimension(ix);

      return res;
   }

   /**
    * Returns the target as a plain Object.
    */
   public Object getVariable() {
      return variable;
   }

   /**
    * A nested loop written as recursion from dimension ix down to 0. Dimensions with a limit set
    * their index child through ignore() for each value, fixed dimensions pass straight through,
    * and at dimension 0 one element of sv is added into tv at the current offsets. For dimensions
    * [2,3] this visits six element pairs, with dimension 0 changing fastest.
    */
   public void assignLoop(SeqVariable tv, SeqVariable sv, int[] ti, int[] si, int ix) {
      if (ix > 0) {
         int cnt = ix - 1;
         if (si[ix] > 0) {
            SeqVariable isv = (SeqVariable)sv.getChild(ix);
            // The index children come from sv, so tv's offset follows them only where tv shares
            // those children.
            while (ti[ix] < si[ix]) {
               isv.ignore(ti[ix]);
               this.assignLoop(tv, sv, ti, si, cnt);
               ti[ix]++;
            }
         } else {
            this.assignLoop(tv, sv, ti, si, cnt);
         }
      } else {
         if (si[ix] > 0) {
            SeqVariable osv = (SeqVariable)sv.getChild(ix);
            while (ti[ix] < si[ix]) {
               osv.ignore(ti[ix]);
               this.assignElement(tv, this.computeOffset(tv), sv, this.computeOffset(sv));
               ti[ix]++;
            }
         } else {
            this.assignElement(tv, this.computeOffset(tv), sv, this.computeOffset(sv));
         }
      }
      // The counter must be reset because ti is shared across the recursion; without this, the
      // next outer iteration would start this dimension at its limit and skip it.
      ti[ix] = 0;
   }

   /**
    * Same traversal as assignLoop, but over tv's own children, evaluating the expression afresh
    * for each element after its indices are set.
    */
   public void assignExpressionLoop(SeqVariable tv, Expression exp, int[] ti, int[] si, int ix) {
      if (ix > 0) {
         int cnt = ix - 1;
         if (si[ix] > 0) {
            SeqVariable isv = (SeqVariable)tv.getChild(ix);
            while (ti[ix] < si[ix]) {
               isv.ignore(ti[ix]);
               this.assignExpressionLoop(tv, exp, ti, si, cnt);
               ti[ix]++;
            }
         } else {
            this.assignExpressionLoop(tv, exp, ti, si, cnt);
         }
      } else {
         if (si[ix] > 0) {
            SeqVariable osv = (SeqVariable)tv.getChild(ix);
            while (ti[ix] < si[ix]) {
               osv.ignore(ti[ix]);
               this.assignValue(tv, exp, this.computeOffset(tv));
               ti[ix]++;
            }
         } else {
            this.assignValue(tv, exp, this.computeOffset(tv));
         }
      }
      ti[ix] = 0;
   }

   /**
    * Same traversal as assignExpressionLoop, but each element is copied from sv at the offset its
    * indices give in sv.
    */
   public void fillLoop(SeqVariable tv, SeqVariable sv, int[] ti, int[] si, int ix) {
      if (ix > 0) {
         int cnt = ix - 1;
         if (si[ix] > 0) {
            SeqVariable isv = (SeqVariable)tv.getChild(ix);
            while (ti[ix] < si[ix]) {
               isv.ignore(ti[ix]);
               this.fillLoop(tv, sv, ti, si, cnt);
               ti[ix]++;
            }
         } else {
            this.fillLoop(tv, sv, ti, si, cnt);
         }
      } else {
         if (si[ix] > 0) {
            SeqVariable osv = (SeqVariable)tv.getChild(ix);
            while (ti[ix] < si[ix]) {
               osv.ignore(ti[ix]);
               this.assignScalar(tv, this.computeOffset(tv), sv, this.computeOffset(sv));
               ti[ix]++;
            }
         } else {
            this.assignScalar(tv, this.computeOffset(tv), sv, this.computeOffset(sv));
         }
      }
      ti[ix] = 0;
   }

   /**
    * For each index child of av that is also a child of dv, copies av's dimension size and step
    * into dv. The first match overwrites outright, even shrinking dv (a size of 4 becomes 3);
    * later matches of a child already handled can only enlarge it. Nothing happens when av is dv
    * or has no children.
    */
   public void mergeMax(SeqVariable dv, SeqVariable av) {
      // Records the children already handled during this call.
      Vector appended = new Vector(3);
      SeqVariable targ = av;
      // indexed item extension
      if (targ != dv && targ.hasChildren()) {
         for (int ix = 0; ix < targ.getChildCount(); ++ix) {
            SeqVariable dchld = (SeqVariable)targ.getChild(ix);
            for (int six = 0; six < dv.getChildCount(); ++six)
               if (dchld == (SeqVariable)dv.getChild(six)) {

               // extend target dimension range to accommodate indexing variables

                  boolean ins = true;
                  for (int aix = 0; aix < appended.size() && ins; ++aix) {
                     if (dchld == (SeqVariable)appended.elementAt(aix)) {
                        ins = false;
                     }
                  }
                  if (ins) {
                     dv.setDimension(six, targ.getDimension(ix));
                     dv.setStep(six, targ.getStep(ix));
                     appended.addElement(dchld);
                  } else if (dv.getDimension(six) < targ.getDimension(ix)) {
                     dv.setDimension(six, targ.getDimension(ix));
                     dv.setStep(six, targ.getStep(ix));
                  }
               }
         }
      }
   }

   // add to av every child of dv that av does not have yet
   public void removeAbsent(SeqVariable dv, SeqVariable av) {
      // Matches children by object identity and appends the missing ones in dv's order.
      Enumeration eo = dv.childElements();
      while (eo.hasMoreElements()) {
         SeqVariable d = (SeqVariable)eo.nextElement();
         boolean found = false;
         Enumeration eo1 = av.childElements();
         while (eo1.hasMoreElements()) {
            SeqVariable a = (SeqVariable)eo1.nextElement();
            if (d == a) {
               found = true;
            }
         }
         if (!found) {
            av.addChild(d);
         }
      }
   }

   // copy sv into tv element by element
   public void assignIndexed(SeqVariable tv, SeqVariable sv) {
      // Same index setup as assignExpression, driven by the target's children.
      if (this.sumElements(tv) >= 1 && tv.getChildCount() > 0) {
         int[] ti = new int[tv.getDimensionCount()];
         int[] si = new int[tv.getDimensionCount()];
         boolean[] sb = new boolean[tv.getDimensionCount()];
         int ix;
         for (ix = 0; ix < tv.getDimensionCount(); ++ix) {
            ti[ix] = 0;
            si[ix] = 0;
            sb[ix] = false;
            if (tv.getChild(ix) instanceof IntVariable) {
               si[ix] = tv.getDimension(ix);
               ((IntVariable)tv.getChild(ix)).intValue = 0;
            } else if (tv.getChild(ix) instanceof BooleanVariable) {
               if (((BooleanVariable)tv.getChild(ix)).state == -1) {
                  si[ix] = 2;
                  sb[ix] = true;
                  ((BooleanVariable)tv.getChild(ix)).state = 0;
               }
            } else {
               Object[] x = new Object[3];
               x[0] = ((SeqVariable)tv.getChild(ix)).getName();
               x[1] = Double.valueOf(((SeqVariable)tv.getChild(ix)).getType());
               x[2] = new Date();
               MessageLog.addMessage(JpsgError.makeError((sequenceElementErrorClass != null ? sequenceElementErrorClass : (sequenceElementErrorClass = classForName("belvitor.SequenceElementError"))), sequenceElement, "INVALIDINDEX", x));

               throw new AbortException();
            }
         }
         // Copies each target element from the source at the offset that the same index values
         // give there.
         this.fillLoop(tv, sv, ti, si, tv.getDimensionCount() - 1);
         for (ix = 0; ix < tv.getDimensionCount(); ++ix) {
            if (sb[ix]) {
               ((BooleanVariable)tv.getChild(ix)).state = -1;
            }
         }
      } else {
         // Scalar copy into element 0.
         this.assignScalar(tv, 0, sv, 0);
      }
   }

   // copy the element si of sv to the element ti of tv
   private void assignScalar(SeqVariable tv, int ti, SeqVariable sv, int si) {
      // Converts through the source accessor that matches tv's type; type 2 and any other code are
      // copied as a string.
      if (tv.getType() == 1) {
         double d = sv.doubleValueAt(si);
         tv.setValue(Double.valueOf(d), ti);
      } else if (tv.getType() == 3) {
         boolean b = sv.booleanValueAt(si);
         tv.setValue(Boolean.valueOf(b), ti);
      } else if (tv.getType() == 0) {
         int i = sv.intValueAt(si);
         tv.setValue(Integer.valueOf(i), ti);
      } else {
         String s = sv.stringValueAt(si);
         tv.setValue(new String(s), ti);
      }
   }

   /**
    * Order matters: lhs must first receive rhs's index children, or mergeMax would find no shared
    * child to resize.
    */
   public void syncVariables(SeqVariable rhs, SeqVariable lhs) {
      removeAbsent(rhs, lhs);
      mergeMax(lhs, rhs);
   }
}
