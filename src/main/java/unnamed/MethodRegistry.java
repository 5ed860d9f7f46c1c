/*
 * Maps names to objects and calls methods on them by reflection, falling back to static methods of
 * java.lang.Math. call first tries the registered object under the name, invoking its method of
 * that same name, then tries Math. invokeMethod derives parameter types from the argument values,
 * using primitive types for Math. On a miss it retries with Integer and Long arguments widened to
 * double, or to boxed Double for simMax. The static mathClass and doubleClass caches are filled by
 * loadClass on first use.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

public
class MethodRegistry implements FunctionTable {
    /**
     * Keyed by method name; each value is the object whose same-named public method call invokes.
     */
    public Hashtable methods;
    /**
     * Stays null until the first lookup loads it; both caches are shared by all instances.
     */
    public static Class mathClass = null;
    public static Class doubleClass = null;

    public
    MethodRegistry() {
        methods = new Hashtable(23);
    }

    public
    Object invokeMethod(Class klass, Object realObj, String methodName,
                        Object[] args) {
        Method method = null;
        Object obj    = null;
        Object objRet = null;

        // A null args array gives a warning and a null result; an empty array passes and looks up
        // a method with no parameters.
        if (args==null) {
            Logger.warn(new StringBuffer("Method ").append(methodName)
                          .append(" must have at least one argument.")
                          .toString());
            return null;
        }

        Class[] argTypes = new Class[args.length];
        // For Math, wrapper types become primitives, so a Double argument finds abs(double). Other
        // classes are looked up with the exact runtime classes, and getMethod needs an exact
        // match: a method declared with int or Object parameters is not found for an Integer
        // argument.
        if (klass == (MethodRegistry.mathClass!=null? 
                      MethodRegistry.mathClass :
                      (MethodRegistry.mathClass = loadClass("java.lang.Math"))))
        {
            String name;
            for (int i = 0;  i < args.length; ++i) {
                name = args[i].getClass().getName();
                if (args[i] instanceof Double) {
                    argTypes[i] = Double.TYPE;
                } else if (args[i] instanceof Integer) {
                    argTypes[i] = Integer.TYPE;
                } else if (args[i] instanceof Long) {
                    argTypes[i] = Long.TYPE;
                } else if (args[i] instanceof Boolean) {
                    argTypes[i] = Boolean.TYPE;
                } else {
                    argTypes[i] = args[i].getClass();
                }
            }
        } else {
            String name;
            for (int i = 0;  i < args.length; ++i) {
                name = args[i].getClass().getName();
                argTypes[i] = args[i].getClass();
            }
        }


        try {
            method = klass.getMethod(methodName, argTypes);
        } catch (NoSuchMethodException t) {

            // Only Math or a method named simMax gets the widening retry; any other miss returns
            // null without logging.
            if ((klass == (MethodRegistry.mathClass!=null?
                           MethodRegistry.mathClass :
                           (MethodRegistry.mathClass=loadClass("java.lang.Math"))))
                ||  methodName.equals("simMax"))
            {
                // this substitution only works for Math methods
                // or simMax
                String name;
                for (int i = 0;  i < args.length; ++i) {
                    name = args[i].getClass().getName();

                    if (args[i] instanceof Integer) {
                        // promote it
                        args[i] = new Double(((Integer) args[i]).doubleValue());
                        if (methodName.equals("simMax")) {
                            argTypes[i] = (MethodRegistry.doubleClass!=null ?
                                   MethodRegistry.doubleClass :
                                   (MethodRegistry.doubleClass=
                                        loadClass("java.lang.Double")));
                        } else {
                            argTypes[i] = Double.TYPE;
                        }
                    } else if (args[i] instanceof Long) {
                        // promote it
                        args[i] = new Double(((Long) args[i]).doubleValue());
                        if (methodName.equals("simMax")) {
                            argTypes[i] = (MethodRegistry.doubleClass!=null ?
                                    MethodRegistry.doubleClass :
                                    (MethodRegistry.doubleClass=
                                         loadClass("java.lang.Double")));
                        } else {
                            argTypes[i] = Double.TYPE;
                        }
                    }
                }
                try {
                    method = klass.getMethod(methodName, argTypes);
                } catch (NoSuchMethodException t2) {
                    String cName = klass.getName();
                    // Logs the failed signature, one simple type name per line, such as double and
                    // then ",  double" for a two-argument Math call.
                    Logger.error(new StringBuffer("No Method '").append(methodName)
                                  .append("' found in Special class or class ")
                                  .append(cName)
                                  .append(" with arguments of:   ")
                                  .toString());
                    String argName;
                    for (int i = 0;  i < args.length;  ++i) {
                        argName = simpleName(argTypes[i].getName());
                        if (i != 0) argName = new StringBuffer(",  ")
                                                  .append(argName)
                                                  .toString();
                        Logger.error(argName);
                    }
                    Logger.warn(" ");
                    return null;
                }
            } else {
                return null;
            }
        }
                
        try {
            // With no target object, klass is passed as the receiver; Method.invoke ignores the
            // receiver for static methods such as Math's.
            if (realObj != null) {
                objRet = method.invoke(realObj, args);
            } else {
                objRet = method.invoke(klass, args);
            }
        } catch (IllegalAccessException e) {
            // Access failures and exceptions thrown by the invoked method are printed and give
            // null, the same result as a missing method.
            System.out.println(e);
        } catch (InvocationTargetException e) {
            System.out.println(e);
        }
        return objRet;        
    }


    /**
     *     Invoke the method associated with the name argument.
     *     The name could refer to a special (registered), or one
     *     in the Java Math class.   This routine uses java.lang.reflection
     *     to invoke the method.   When it can't find the Method it attempts
     *     to cast method arguments.  Currently only INT and LONG to double
     *     casts are done.
     * 
     */
    public
    Object call(String name, Object[] args) {
        Object obj, objRet;

        objRet = obj = null;

        if (methods.containsKey(name)) {
            // The registered object's own class is searched for a public method with the same name
            // as the key.
            obj = methods.get(name);
            objRet = invokeMethod(obj.getClass(), obj, name, args);
        }

        // A null result, whether from a missing method, a void method or a real null return, sends
        // the call on to Math.
        if (objRet != null) return objRet;

        objRet = invokeMethod((MethodRegistry.mathClass != null?
                               MethodRegistry.mathClass :
                               (MethodRegistry.mathClass=loadClass("java.lang.Math"))),
                              null, name, args);

        return objRet;
    }


    public
    void dumpEntries() {
        String key;
        // Hashtable enumeration order is unspecified, so entries print in no fixed order.
        Enumeration list = methods.keys();

        while (list.hasMoreElements()) {
            key = (String) list.nextElement();
            String objType = (methods.get(key)).getClass().getName();
            System.out.println(new StringBuffer("Key: ").append(key)
                                    .append(" Object is a ").append(objType)
                                    .toString());
        }
    }


    public
    void register(String name, Object obj) {
        // The first registration of a name wins; later ones are logged at level 1 and dropped.
        if (! methods.containsKey(name)) {
            String objName = obj.getClass().getName();
            methods.put(name, obj);
        } else {
            Logger.log(1, new StringBuffer("The Method ").append(name)
                          .append(" is already present.").toString());
        }
    }


    public static
    Class loadClass(String fname) {
        Class clas;
        try {
            // A missing class is rethrown as NoClassDefFoundError, an Error that handlers catching
            // Exception do not catch.
            clas = Class.forName(fname);
        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clas;
    }


    public
    String simpleName(String className) {
	String packageName = className;
	// Strips the package prefix: java.lang.Double becomes Double, and a name without a dot comes
	// back unchanged.
	int lastDot = className.lastIndexOf('.');
	if (lastDot != -1) {
	    packageName = className.substring(lastDot+1);
	}
	return packageName;
    }

}
