/*
 * Gives the experiment console a set of helper functions, each registered by name against this
 * instance: picking a character or field from a string, testing a y/Y flag, finding the max, min
 * or arrayed state of a named sequence variable, taking the max of numbers, and fetching channel
 * flags. Bad input is reported by building a JpsgError through JpsgError.makeError, using
 * expState.getPayload() as the location element, and adding it to MessageLog. The string helpers
 * then clamp and go on, while the variable lookups throw ProcessingException. expState must be
 * set, through the Experiment constructor or setExpState, before any method that reads it.
 */
package util;

import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Logger;
import unnamed.HardwareConnection;
import unnamed.RuntimeVariable;
import unnamed.Experiment;
import unnamed.TransmitterChannel;
import unnamed.AmpChannel;
import unnamed.MessageLog;
import unnamed.ProcessingException;
import unnamed.SeqVariable;
import unnamed.RcvrChannel;
import unnamed.ScanControl;

public class SpecialMethods {

 /**
  * Shared experiment that supplies the named variables and the payload used as the error location;
  * it stays null after the no-arg constructor, so lookups and error reports fail until setExpState
  * is called.
  */
 public Experiment expState = null;

 /**
  * Lazily filled with util.JpsgError the first time any method logs an error, then reused by every
  * later report.
  */
 private static Class jpsgErrorClass;


 /**
  * Registers nothing with any console and leaves expState null.
  */
 public SpecialMethods () {

 }

 /**
  * The experiment's console must be a HardwareConnection; each function name is registered against
  * this instance.
  */
 public SpecialMethods(Experiment aExperiment) {
  expState = aExperiment;
  // The console must be a HardwareConnection or this cast throws ClassCastException before
  // anything is registered.
  HardwareConnection hw = (HardwareConnection) expState.getConsole();
  hw.registry.register("simMax", this);
  hw.registry.register("rcvrOnFlag", this);
  hw.registry.register("blankOnFlag", this);
  hw.registry.register("FsqFreq", this);
  hw.registry.register("getField", this);
  hw.registry.register("getChar", this);
  hw.registry.register("yflag", this);
  hw.registry.register("isArrayed", this);
  hw.registry.register("getMaxValue", this);
  hw.registry.register("getMinValue", this);
 }

 public SeqVariable FsqFreq(ScanControl sc) {
  // Returns whatever the experiment's variable table holds under "oslsfrq"; the ScanControl
  // argument is not used.
  SeqVariable freqParam = (SeqVariable)
                    expState.getVariables().get("oslsfrq");
  return(freqParam);
 }

 public RuntimeVariable blankOnFlag(AmpChannel ac) {
  // The amp channel must really be a TransmitterChannel, otherwise ClassCastException.
  TransmitterChannel tchan = (TransmitterChannel) ac;
  RuntimeVariable retVar = tchan.getAmpBlankFlagCopy();
  return(retVar);
 }

 /**
  * Load a class by name, rethrowing a missing class as NoClassDefFoundError.
  */
 private static Class classForName(String name) {
   try {
     return Class.forName(name);
   } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
 }

 public String getChar(String cstr) {
  // Defaults to the first character, since indexes here are 1-based.
  return(getChar(cstr, 1));
 }

 /**
  * The index is 1-based and clamped to [1, length], e.g. ("abc", 0) logs INVALIDSTRINDEX and
  * returns "a", while ("abc", 5) returns "c" with no message; an empty string logs INVALIDVALUE
  * and returns a single space.
  */
 public String getChar(String cstr, int index) {
  int fLen = cstr.length();
  char[] fch = new char[1];

  if (fLen < 1) {
   Object[] tObj = new Object[3];
   tObj[0] = "getChar";
   tObj[1] = cstr;
   tObj[2] = new Date();
      // Format args are the function name, the offending string and a timestamp, after the
      // location args that makeError adds.
      MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                                 jpsgErrorClass :
                                                 (jpsgErrorClass = classForName("util.JpsgError"))),
                                                expState.getPayload(),
                                                "INVALIDVALUE",
                        tObj));
     return(new String(" ") );
  }

  if (index < 1) {
   Object[] tObj = new Object[4];
   tObj[0] = "getChar";
   tObj[1] = new Integer(index);
   tObj[2] = cstr;
   tObj[3] = new Date();
   MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                              jpsgErrorClass :
                                              (jpsgErrorClass = classForName("util.JpsgError"))),
                                             expState.getPayload(),
                                             "INVALIDSTRINDEX",
                             tObj));
  }
  // The low index is only reported above; clamping here lets the call still return a character.
  if (index < 1)
   index = 1;

  // Overshooting the end is clamped silently, with no message logged.
  if (index > fLen)
   index = fLen;

  // Converts the 1-based index to Java's 0-based charAt.
  fch[0] = cstr.charAt(index - 1);
  return(new String(fch));
 }

 public String getChar(String cstr, Double index) {
  // intValue truncates toward zero, so an index of 2.9 selects the second character.
  return(getChar(cstr, index.intValue()));
 }

 public String getChar(String cstr, Integer index) {
  return(getChar(cstr, index.intValue()));
 }

 /**
  * Splits on StringTokenizer's default whitespace delimiters and uses a 1-based field index;
  * because the loop keeps the last token read, ("a b c", 5) returns "c" without any message.
  */
 public String getField(String fstr, int index) {
  String retstr = "";


  StringTokenizer st = new StringTokenizer(fstr);
  for (int i = 0; (i < index) && (st.hasMoreTokens()) ; i++) {
   retstr = st.nextToken();
  }
  // The result is empty only when no token was read, that is when the index is 0 or less or the
  // string holds no tokens; INVALIDSTRINDEX is then logged and "" is returned.
  if (retstr.length() < 1) {
   Object[] tObj = new Object[4];
   tObj[0] = "getField";
   tObj[1] = new Integer(index);
   tObj[2] = fstr;
   tObj[3] = new Date();
   MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                              jpsgErrorClass :
                                              (jpsgErrorClass = classForName("util.JpsgError"))),
                                             expState.getPayload(),
                                             "INVALIDSTRINDEX",
                             tObj));
  }
  return(new String(retstr));
 }

 public String getField(String fstr, Double index) {
  return(getField(fstr, index.intValue()));
 }

 public String getField(String fstr, Integer index) {
  return(getField(fstr, index.intValue()));
 }


 /**
  * Scans the variable's values for the largest by compareTo, e.g. [3, 7, 5] gives 7.0; the values
  * must be mutually comparable, and the list must have a first element for get(0).
  */
 public java.lang.Double getMaxValue(String pName) {
  java.lang.Double returnValue = null;
  SeqVariable param = (SeqVariable)
                    expState.getVariables().get(pName);
  if (param != null ) {
   java.util.List theList = param.getValues();
   Comparable max = (Comparable) theList.get(0);
   java.util.Iterator itr = theList.iterator();
   while (itr.hasNext() ) {
    Comparable acomp = (Comparable) itr.next();
    // Only a strictly larger value replaces max, so with ties the earlier element is kept.
    if (max.compareTo(acomp) < 0) {
     max = acomp;
    }
   } // End of While loop.
   Object tObj = max;
   // Integer maxima are widened to Double so callers always get a Double back.
   if (tObj instanceof Double)
    returnValue = new Double(((Double) tObj).doubleValue());
   else if (tObj instanceof Integer)
    returnValue = new Double(((Integer) tObj).doubleValue());
   else {
       Object[] objArr = new Object[3];
       objArr[0] = pName;
       objArr[1] = "Double or Integer";
       objArr[2] = new Date();
          MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                                     jpsgErrorClass :
                                                     (jpsgErrorClass = classForName("util.JpsgError"))),
                                                    expState.getPayload(),
                                                    "PARAMWRONGTYPE",
                            objArr));
       // Any other element type is logged as PARAMWRONGTYPE and then aborts processing.
       throw new ProcessingException("SpecialMethods.getMaxValue");
      }
  } else {
      Object[] objArr = new Object[2];
      objArr[0] = pName;
      objArr[1] = new Date();
         MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                                    jpsgErrorClass :
                                                    (jpsgErrorClass = classForName("util.JpsgError"))),
                                                   expState.getPayload(),
                                                   "PARAMNOTFOUND",
                           objArr));
      // An unknown variable name is logged as PARAMNOTFOUND before aborting, so null is never
      // returned.
      throw new ProcessingException("SpecialMethods.getMaxValue");
     }
  return(returnValue);
 }

 /**
  * Mirrors getMaxValue with the comparison reversed, so [3, 7, 5] gives 3.0; the same
  * PARAMWRONGTYPE and PARAMNOTFOUND handling applies.
  */
 public java.lang.Double getMinValue(String pName){
  java.lang.Double returnValue = null;
  SeqVariable param = (SeqVariable)
                    expState.getVariables().get(pName);
  if (param != null ) {
   java.util.List theList = param.getValues();
   Comparable min = (Comparable) theList.get(0);
   java.util.Iterator itr = theList.iterator();
   while (itr.hasNext() ) {
    Comparable acomp = (Comparable) itr.next();
    if (min.compareTo(acomp) > 0) {
     min = acomp;
    }
   } // End of While loop.
   Object tObj = min;
   if (tObj instanceof Double)
    returnValue = new Double(((Double) tObj).doubleValue());
   else if (tObj instanceof Integer)
     returnValue = new Double(((Integer) tObj).doubleValue());
   else {
       Object[] objArr = new Object[3];
       objArr[0] = pName;
       objArr[1] = "Double or Integer";
       objArr[2] = new Date();
          MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                                     jpsgErrorClass :
                                                     (jpsgErrorClass = classForName("util.JpsgError"))),
                                                    expState.getPayload(),
                                                    "PARAMWRONGTYPE",
                            objArr));
       throw new ProcessingException("SpecialMethods.getMinValue");
      }
  } else {
      Object[] objArr = new Object[2];
      objArr[0] = pName;
      objArr[1] = new Date();
         MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                                    jpsgErrorClass :
                                                    (jpsgErrorClass = classForName("util.JpsgError"))),
                                                   expState.getPayload(),
                                                   "PARAMNOTFOUND",
                           objArr));
      throw new ProcessingException("SpecialMethods.getMinValue");
        }
  return(returnValue);

 }

 /**
  * True only when the variable holds more than one value; a list of one or zero values gives
  * false, and an unknown name logs PARAMNOTFOUND and throws.
  */
 public java.lang.Boolean isArrayed(String pName) {
  java.lang.Boolean returnValue = null;
  int count = -1;
  SeqVariable param = (SeqVariable)
                    expState.getVariables().get(pName);
  if (param != null ) {
   java.util.List theList = param.getValues();
   count = theList.size();
   returnValue = new Boolean(count > 1);
  } else {
      Object[] objArr = new Object[2];
      objArr[0] = pName;
      objArr[1] = new Date();
         MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                                    jpsgErrorClass :
                                                    (jpsgErrorClass = classForName("util.JpsgError"))),
                                                   expState.getPayload(),
                                                   "PARAMNOTFOUND",
                           objArr));
      throw new ProcessingException("SpecialMethods.isArrayed");
        }

  return(returnValue);
 }

 public RuntimeVariable rcvrOnFlag(ScanControl sc) {
  // The ScanControl must be a RcvrChannel, otherwise ClassCastException.
  RcvrChannel rchan = (RcvrChannel) sc;
  RuntimeVariable runVar = rchan.getOnFlag();
  return(runVar);
 }

 /**
  * Replaces the experiment used for lookups and error locations; it does not register functions
  * with the new experiment's console.
  */
 public void setExpState(Experiment exp) {
  expState = exp;
 }

 //-------------------------------------
 //     simMax( ) methods
 //-------------------------------------
 public Double simMax(Double in1, Double in2) {

  // Fixed-arity versions fold Math.max pairwise, so a NaN argument makes the result NaN and a null
  // argument throws NullPointerException on unboxing.
  double a1 = in1.doubleValue();
  double a2 = in2.doubleValue();
  double a3 = Math.max(a1, a2);
  Double rval = new Double(a3);

  return(rval);
 }

 public Double simMax(Double in1, Double in2, Double in3) {

  double a1 = in1.doubleValue();
  double a2 = in2.doubleValue();
  double a3 = in3.doubleValue();
  double a4 = Math.max(a1, a2);
  double maxVal = Math.max(a3, a4);
  Double rval = new Double(maxVal);

  return(rval);
 }

 public Double simMax(Double in1, Double in2, Double in3, Double in4) {

  double a1 = in1.doubleValue();
  double a2 = in2.doubleValue();
  double a3 = in3.doubleValue();
  double a4 = Math.max(a1, a2);
  double a5 = Math.max(a3, a4);
  double a6 = in4.doubleValue();
  double maxVal = Math.max(a5, a6);
  Double rval = new Double(maxVal);

  return(rval);
 }

 public Double simMax(Double in1, Double in2, Double in3, Double in4,
                  Double in5) {
  double a1 = in1.doubleValue();
  double a2 = in2.doubleValue();
  double a3 = in3.doubleValue();
  double a4 = Math.max(a1, a2);
  double a5 = Math.max(a3, a4);
  double a6 = in4.doubleValue();
  double a7 = Math.max(a5, a6);
  double a8 = in5.doubleValue();

  double maxVal = Math.max(a7, a8);
  Double rval = new Double(maxVal);

  return(rval);
 }

 public Double simMax(Double in1, Double in2, Double in3, Double in4,
                  Double in5, Double in6) {
  double a1 = in1.doubleValue();
  double a2 = in2.doubleValue();
  double a3 = in3.doubleValue();
  double a4 = Math.max(a1, a2);
  double a5 = Math.max(a3, a4);
  double a6 = in4.doubleValue();
  double a7 = Math.max(a5, a6);
  double a8 = in5.doubleValue();
  double a9 = Math.max(a7, a8);
  double a10 = in6.doubleValue();
  double maxVal = Math.max(a9, a10);
  Double rval = new Double(maxVal);

  return(rval);
 }

 public Double simMax(Double in1, Double in2, Double in3, Double in4,
                  Double in5, Double in6, Double in7) {

  double a1 = in1.doubleValue();
  double a2 = in2.doubleValue();
  double a3 = in3.doubleValue();
  double a4 = Math.max(a1, a2);
  double a5 = Math.max(a3, a4);
  double a6 = in4.doubleValue();
  double a7 = Math.max(a5, a6);
  double a8 = in5.doubleValue();
  double a9 = Math.max(a7, a8);
  double a10 = in6.doubleValue();
  double a11 = Math.max(a9, a10);
  double a12 = in7.doubleValue();
  double maxVal = Math.max(a11, a12);
  Double rval = new Double(maxVal);

  return(rval);
 }

 public Double simMax(Double in1, Double in2, Double in3, Double in4,
                  Double in5, Double in6, Double in7, Double in8) {

  double a1 = in1.doubleValue();
  double a2 = in2.doubleValue();
  double a3 = in3.doubleValue();
  double a4 = Math.max(a1, a2);
  double a5 = Math.max(a3, a4);
  double a6 = in4.doubleValue();
  double a7 = Math.max(a5, a6);
  double a8 = in5.doubleValue();
  double a9 = Math.max(a7, a8);
  double a10 = in6.doubleValue();
  double a11 = Math.max(a9, a10);
  double a12 = in7.doubleValue();
  double a13 = Math.max(a11, a12);
  double a14 = in8.doubleValue();
  double maxVal = Math.max(a13, a14);
  Double rval = new Double(maxVal);

  return(rval);
 }

 /**
  * Returns the largest Double in the vector, e.g. [2.0, 9.5, 4.0] gives 9.5; an empty vector is
  * logged at debug level and yields 0.0, and any non-Double element throws ClassCastException.
  */
 public Double simMax(Vector inputList) {
  Double retVal;
  Double currVal;
  int argCount = inputList.size();
     if (argCount < 1 ) {
     Logger.debug("simMax: No Arguments in List....");
   retVal = new Double(0);
   return(retVal);
  } else {
   Enumeration enuml = inputList.elements();
   currVal  = (Double) enuml.nextElement();
   double maxVal = currVal.doubleValue();
   if ( argCount > 1) {
    // The second element is handled before the loop, but it is folded the same way as the rest.
    currVal = (Double) enuml.nextElement();
    maxVal = Math.max(maxVal, currVal.doubleValue());
    while (enuml.hasMoreElements()) {
     currVal = (Double) enuml.nextElement();
     maxVal = Math.max(maxVal, currVal.doubleValue());
    }
   }
   retVal = new Double(maxVal);
   return(retVal);
   }
 }
    //-------------------------------------
    // End of simMax( ) methods
    //-------------------------------------

 public Boolean yflag(String fstr) {
  // Tests the first character by default.
  return(yflag(fstr, 1));
 }

 /**
  * Uses the same 1-based clamping as getChar and returns true only if the chosen character is 'y'
  * or 'Y', e.g. ("nyn", 2) is true and ("ny", 9) clamps to 2 and is also true; an empty string
  * logs INVALIDVALUE and returns false.
  */
 public Boolean yflag(String fstr, int index) {
  int fLen = fstr.length();
  boolean retval = false;


  if (fLen < 1) {
   Object[] tObj = new Object[3];
   tObj[0] = "yflag";
   tObj[1] = fstr;
   tObj[2] = new Date();
      MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                                 jpsgErrorClass :
                                                 (jpsgErrorClass = classForName("util.JpsgError"))),
                                                expState.getPayload(),
                                                "INVALIDVALUE",
                        tObj));
     return(new Boolean(retval) );
  }

  if (index < 1) {
   Object[] tObj = new Object[4];
   tObj[0] = "yflag";
   tObj[1] = new Integer(index);
   tObj[2] = fstr;
   tObj[3] = new Date();
   MessageLog.addMessage(JpsgError.makeError((jpsgErrorClass != null ?
                                              jpsgErrorClass :
                                              (jpsgErrorClass = classForName("util.JpsgError"))),
                                             expState.getPayload(),
                              "INVALIDSTRINDEX",
                              tObj));
   // Unlike getChar, the index is reset inside the reporting block; a high index is still clamped
   // silently below.
   index = 1;
  }

  if (index > fLen)
   index = fLen;

  char flagChar = fstr.charAt(index - 1);
  retval = flagChar == 'y' || flagChar == 'Y';
  return(new Boolean(retval));
 }

 public Boolean yflag(String fstr, Double index) {
  // intValue truncates the Double index toward zero before the 1-based lookup.
  return(yflag(fstr, index.intValue()));
 }

 public Boolean yflag(String fstr, Integer index) {
  return(yflag(fstr, index.intValue()));
 }

}
