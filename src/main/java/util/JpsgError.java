package util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import belvitor.SequenceElement;

import unnamed.ResultException;
import unnamed.EngineError;

/**
 * JpsgError is a base class for errors in jpsg.
 *             This class provides the mechanism for building
 *             and extracting errors.
 */
public class JpsgError {

 /**
  * A static HashMap of ResourceBundles, keyed by class name
  */
 public static HashMap rbundles = new HashMap(17);

 /**
  * List of Message Keys and corresponding Format Args Lists
  */
 public List MsgeKeyList;
 public List FormatArgsList;

 /**
  * Lazily filled cache of the Class for java.lang.Object; both lookup loops stop when they climb
  * to it, so Object itself is never searched.
  */
 private static Class objectClass;


  /**
    * JpsgError Constructor
    */
 public JpsgError() {
  MsgeKeyList = null;
  FormatArgsList = null;
 }

 /**
  * JpsgError Constructor
  * @param keys List of key ids for message resource strings, should have
  *                   the same length as the arg list
  * @param args List of args for the corresponding keys
  */
 public JpsgError(List keys, List args) {
  MsgeKeyList = keys;
  FormatArgsList = args;
 }


 /**
  * Joins the args with ", " and shows each null as "Null", e.g. {"a", null, 3} gives "a, Null, 3".
  * An empty array gives an empty string.
  */
 private String argsToString(Object[] args) {
  String argStr;
  StringBuffer retStr = new StringBuffer();
  for (int i = 0; i < args.length; i++) {
   argStr = null;
   Object temp = args[i];
   if (temp != null)
     argStr = temp.toString();
   else
     argStr = "Null";
   if (i == 0)
      retStr = new StringBuffer(argStr);
   else
      retStr.append(new StringBuffer(", ").append(argStr).toString());
  }
  return(retStr.toString());
 }


 /**
  * Build an List version of an array.
  * @param arr  The array to build a list from
  * @return The newly created List object
  */
 public static List buildList(Object[] arr) {
  // Copies the array into a new list in the same order; the list is presized to the array length.
  int len = arr.length;
  List retList = new ArrayList(len);
  for (int i = 0; i < len; i++)
      retList.add(arr[i]);
  return(retList);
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

 /**
  * display the message built from the resources of this error
  */
 public void display() {
  System.out.println(this.toString());
 }

 /**
  * display the message using the PSGerrors property
  *  from the given Exception.
  */
 public static void display(Throwable e) {
  ResourceBundle rbundle;
  try {
   // Without a PSGerrors bundle there is nothing to format with, so the raw stack trace is printed
   // instead.
   rbundle = ResourceBundle.getBundle("PSGerrors");
  } catch (MissingResourceException rex){
       e.printStackTrace(System.err);
       return;
  }
  msgout(rbundle, e, null);
 }

 /**
  *  Display the message for the given exception and its detail
  *  using the PSGerrors property.
  */
 public static void display(ResultException re) {
  ResourceBundle rbundle;
  try {
   rbundle = ResourceBundle.getBundle("PSGerrors");
  } catch (MissingResourceException rex){
       re.printStackTrace(System.err);
       return;
  }
  msgout(rbundle, re, re.getDetail());
 }
 
 /**
  *  Display the message for the given error and its detail
  *  using the PSGerrors property.
  */
 public static void display(EngineError re) {
  ResourceBundle rbundle;
  try {
   rbundle = ResourceBundle.getBundle("PSGerrors");
  } catch (MissingResourceException rex){
       re.printStackTrace(System.err);
       return;
  }
  msgout(rbundle, re, re.getDetail());
 }



 /**
  * Generate an argument list for errors identifying
  *             the location of an element.
  * @return A List object with error format arg info.
  */
 public static List genERRORLOCArgs(Object element) {
   // Always returns six entries in a fixed positional order: line, column, label, id flag, id
   // text, file name. Message patterns index into this order, so entries must not be reordered.
   // Null gives (-1, 0.0, "Unknown", 1.0, "Unknown", "Unknown").
   List retList = null;
   String defaultLabel = null;

   if (element == null){
       retList = new ArrayList(6);
       retList.add(new Integer(-1));
       retList.add(new Double(0));
       retList.add("Unknown");
       retList.add(new Double(1));
       defaultLabel = "Unknown";
       retList.add(defaultLabel);
       defaultLabel = "Unknown";
       retList.add(defaultLabel);
   }else {
     if(element instanceof SequenceElement){
       // For a SequenceElement with no id, the flag is 0.0 and the id text slot holds null. When
       // an id is present, the flag is 1.0 and the slot holds the id as a string.
       defaultLabel = null;
         retList = new ArrayList(6);
         SequenceElement se = (SequenceElement) element;
             retList.add(new Integer(se.getParseLine()));
             retList.add(new Double(se.getParseColumn()));
             retList.add(se.getLabel());
         Integer id = se.getId();
           if(id != null){
             retList.add(new Double(1));
             defaultLabel = id.toString();
           }else{
             retList.add(new Double(0));
           }
             retList.add(defaultLabel);
             retList.add(se.getParseFileName());
     }else{
       // Any other object gets the same shape as the null case, with "Not A SequenceElement" as
       // label and "NA" in both text slots.
       retList = new ArrayList(6);
       retList.add(new Integer(-1));
       retList.add(new Double(0));
       retList.add("Not A SequenceElement");
       retList.add(new Double(1));
       defaultLabel = "NA";
       retList.add(defaultLabel);
       defaultLabel = "NA";
       retList.add(defaultLabel);
     }
   }


   return(retList);
 }

 /**
  * Generate an argument list for runtime errors identifying
  *             the location of an element.
  * @return A List object with runtime error format arg info.
  */
 public static List genRUNTIMEERRORLOCArgs(Object element) {
  // Builds the same list as genERRORLOCArgs; it is a separate entry point only.
  return(genERRORLOCArgs(element));
 }

 /**
  * Generate an argument list for warnings identifying
  *             the location of an element.
  * @return A List object with warning format arg info.
  */
 public static List genWARNLOCArgs(Object element) {
  return(genERRORLOCArgs(element));
 }


 /**
  * Make an error object.
  * @param eclass The error class to make
  * @param element  A SequenceElement Object
  * @param key   Key to error message string.
  * @param argArr   Arguments for error message string.
  */
 public static Object makeError(Class eclass,
                  Object element, String key, Object[] argArr) {
  // The key and arg lists are parallel: index 0 pairs "ERRORLOC" with the location args, and index
  // 1 pairs the caller's key with its args. eclass needs an accessible no-argument constructor. If
  // instantiation fails, the exception is swallowed and null is returned; if eclass is not a
  // JpsgError, the cast throws.
  List keyList = null;
  List argList = null;
  JpsgError err = null;
  keyList = new ArrayList(2);
  argList = new ArrayList(2);
  keyList.add("ERRORLOC");
  keyList.add(key);
  argList.add(genERRORLOCArgs(element));
  argList.add(buildList(argArr));
  try {
    err = (JpsgError) eclass.newInstance();
    err.setKeyList(keyList);
    err.setArgList(argList);
   } catch (InstantiationException iEx) {
  } catch (IllegalAccessException aEx) {
  }
  return(err);
 }

 /**
  * Make an warning object.
  * @param wclass The error class to make
  * @param element  A SequenceElement Object
  * @param key   Key to warning message string.
  * @param argArr   Arguments for warning message string.
  */
 public static Object makeWarning(Class wclass,
                  Object element, String key, Object[] argArr) {
  // Same as makeError, but slot 0 uses the "WARNLOC" key.
  List keyList = null;
  List argList = null;
  JpsgError warn = null;
  keyList = new ArrayList(2);
  argList = new ArrayList(2);
  keyList.add("WARNLOC");
  keyList.add(key);
  argList.add(genWARNLOCArgs(element));
  argList.add(buildList(argArr));
  try {
    warn = (JpsgError) wclass.newInstance();
    warn.setKeyList(keyList);
    warn.setArgList(argList);
  } catch (InstantiationException iEx) {
  } catch (IllegalAccessException aEx) {
  }
  return(warn);
 }


 /**
  * Use a given resource bundle to find an error string give a throwable,
  *                   then format the message with the proper args.
  * The Resources keys are built up from the class name of the throwable
  * (or of one of its superclasses) with a detail value appended to it.
  * @param rbundle The resource bundle to use.
  * @param e The Throwable object, used for determining resource key
  * @param detail a given detail value
  */
 public static void msgout(ResourceBundle rbundle, Throwable e, String detail) {
  // Resource keys are the class name plus "." plus the detail, e.g. detail "7" looks up "x.Y.7",
  // then the same suffix on each superclass name. A null detail means the bare class name is used.
  // Pattern args are {0} the suffix including its dot, {1} the exception message or "", and {2}
  // the current date.
  String key;
  String str;
  String tStr;
  String msgStr;
  Class cl = e.getClass();
  Object obj[];
  if (detail == null)
     key = new String("");
  else
     key = new String((new StringBuffer(".")).append(detail.toString()).toString());
  str = null;
  while ((str == null) && (cl != (objectClass != null ? objectClass :
                      (objectClass = classForName("java.lang.Object"))))) {
   try {
    str = rbundle.getString(new StringBuffer(String.valueOf(cl.getName())).append(key).toString());
   } catch (MissingResourceException mrex) {
    cl = cl.getSuperclass();
   }
  }
  // No class up to Object had an entry, so the stack trace is printed and nothing is formatted.
  if (str == null) {
   e.printStackTrace(System.err);
   return;
  }
  tStr = e.getMessage();
  if (tStr == null)
   tStr = "";
  msgStr = tStr;

  obj = new Object[3];
  obj[0] = key;
  obj[1] = msgStr;
  obj[2] = new Date();
  System.out.println(MessageFormat.format(str, obj));
 }

 /**
  * Parse an element to get the position information.
  * @return An array list of position information or
  *              null if the element is not a sequence element.
  */
 public static List parseErrorPos(Object element) {
  // Entry order is label, id, line, file, column. This differs from genERRORLOCArgs, and the id is
  // the raw Integer, which may be null.
  List retList = null;
  if(element instanceof SequenceElement){
       SequenceElement se = (SequenceElement) element;
       retList = new ArrayList(5);
       // Label, Id, Line #, File Name, Column #
       retList.add(se.getLabel());
       retList.add(se.getId());
       retList.add(new Integer(se.getParseLine()));
       retList.add(se.getParseFileName());
       retList.add(new Double(se.getParseColumn()));
  }
  return(retList);
 }

 /**
  * Set the List of format args for this JpsgError object.
  * @param arr  A list of arguments
  */
 public void setArgList(List arr){
   FormatArgsList = arr;
 }

 /**
  * Set the List of keys for this JpsgError object.
  * @param arr  A list of key values
  */
 public void setKeyList(List arr){
     MsgeKeyList = arr;
 }

 /**
  * To String Method for this JpsgError class.
  * @return a string built from the resources of this error.
  */
 public String toString() {
  // MsgeKeyList must be set and non-empty, and FormatArgsList must hold a List at each key's
  // index. Each key's formatted text is appended with no separator between them.
  String key;
  String className = null;
  String str;
  StringBuffer retStr = null;
  Object obj[] = null;
  Class cl = null;
  int eleCount = MsgeKeyList.size();
  for(int i = 0; i < eleCount; i++ ){
    key = (String) MsgeKeyList.get(i);
    cl = this.getClass();
    str = null;
    // Look the key up in the bundle of this class, then of each superclass
    while ((str == null) && (cl != (objectClass != null ? objectClass :
                      (objectClass = classForName("java.lang.Object"))))) {
       try{
         className = cl.getName();
         ResourceBundle rbundle;
         // Bundles are named by class name and cached in the shared static map. A missing bundle
         // throws MissingResourceException, which moves the search on to the superclass, just as a
         // missing key does. Only bundles that were found are cached.
         if (!rbundles.containsKey(className)) {
           rbundle = ResourceBundle.getBundle(className);
           if (rbundle != null)
             rbundles.put(className, rbundle);
         } else {
           rbundle = (ResourceBundle) rbundles.get(className);
         }


         str = rbundle.getString(key);
       } catch (MissingResourceException mrex) {
        cl = cl.getSuperclass();
       }
    }
    try {
      if (str == null) {
    // If the key is in no bundle of the hierarchy, a descriptive line naming the key and its args
    // is emitted instead of failing.
    String tempArgStr = argsToString((((List) FormatArgsList.get(i)).toArray()));
    String tStr = new StringBuffer("Key: '").append(key).append("' with Args: ").append(tempArgStr).append(" was not found in the any resource bundles.").toString();
    if (i == 0)
        retStr = new StringBuffer(tStr);
    else
        retStr.append(tStr);
   } else {
    obj = ((List) FormatArgsList.get(i)).toArray();
    if (i == 0)
        retStr = new StringBuffer(MessageFormat.format(str, obj));
    else
        retStr.append(MessageFormat.format(str, obj));
       }
      } catch (Exception forEx) {
       if (retStr == null)
           retStr = new StringBuffer();
       String temp = getClass().getName();
       retStr.append(new StringBuffer("Format/Arg Mismatch:  ").append(temp).append(":\n").toString());
       retStr.append(new StringBuffer("  ResourceBundle:  ").append(className).append(".propeties\n").toString());
       retStr.append(new StringBuffer("  MsgeKey: ").append(key).append("\n").toString());
       retStr.append(new StringBuffer("  Format: ").append(str).append("\n").toString());
           String tempstr = argsToString(((List) (FormatArgsList.get(i))).toArray() );
       retStr.append(new StringBuffer("  Args: ").append(tempstr).append("\n").toString());
      }
   } // End of for loop over Format Errors for this JpsgError
  return(retStr.toString());
 }


} // End of JpsgError class
