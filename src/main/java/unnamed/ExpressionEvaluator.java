/*
 * Evaluates expression trees by visiting each node and keeping intermediate values on a shared
 * Object array used as an operand stack, where top is the index of the newest entry. Every visit
 * leaves its result on the stack. Binary visitors first evaluate their left operand, then each
 * right operand in turn, and fold the two topmost entries back into one value. Integer operands
 * stay Integer when both sides are Integer and otherwise widen to Double, while Strings join in
 * addition and compare without regard to case in equality. Callers take the final value with one
 * of the pop methods and call reset between evaluations. Type and operator errors are logged to
 * MessageLog with the locator's payload as source, and some paths also throw AbortException or
 * EvalException.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;

import belvitor.SequenceElement;

import util.JpsgError;

/**
*
* <p>Stack-based evaluator of expression trees.</p>
*
*/
public class ExpressionEvaluator extends NodeVisitor {
/***** begin constructors and members *****/
    public ExpressionEvaluator(PsgVisitor scope, ParamStore vars, FunctionTable fnctns, Experiment locator) {
    	// Stores the collaborators and allocates fixed-size buffers: 128 stack slots and 16 index
    	// slots. Nothing in this class grows either array, so a push beyond slot 127 raises
    	// ArrayIndexOutOfBoundsException.
    	this.scope = scope;
        variables = vars;
        functions = fnctns;
        this.locator = locator;
        stack = new Object[128];
        // -1 marks an empty stack; every push uses ++top, so the first value lands in slot 0.
        top = -1;
        // Scratch buffer for PrimaryJalvalio visits. It is reused by every visit, and only slot 0
        // is cleared at the start of each one.
        indices = new int[16];
    }

   	public ParamStore variables;
   	/**
   	 * Consulted by FunctionCallJalvalio visits through call(name, args); whatever it returns
   	 * becomes the pushed result.
   	 */
   	public FunctionTable functions;
    /**
     * Visitor handed to SequenceElement.acceptReturn when a ResultRefJalvalio node resolves its
     * target.
     */
    public PsgVisitor scope;
    /**
     * Source of error context: errorSource returns its payload, or null when no locator was given.
     */
    public Experiment locator;
    /**
     * Operand stack. Only slots 0..top hold live values; pops lower top without nulling the slot,
     * so slots above top may still reference earlier results.
     */
    public Object [] stack;
    /**
     * Index of the topmost live entry, or -1 when the stack is empty.
     */
    public int top;
    /**
     * Holds 16 entries, while the linearisation switch in PrimaryJalvalio accepts counts from 0 to
     * 11 only.
     */
    public int [] indices;   //one index per dimension
/***** end constructors and members *****/

/***** begin utility methods *****/
    public boolean popBoolean() {
        if ( stack[top] instanceof Boolean )
            return ((Boolean) stack[top--]).booleanValue();
        // A sequence variable cannot act as a scalar. This aborts with EvalException code
        // SEQVARINXPRSSN, and top is left unchanged.
        if ( stack[top] instanceof SeqVariable )
            throw new EvalException("SEQVARINXPRSSN","SeqVar returned.");
        if (stack[top] instanceof String) {
            try {
                // The converted value overwrites the same slot, so the shared pop at the end of
                // the method reads it like any other Boolean.
                stack[top] = new Boolean((String) stack[top]);
            } catch (NumberFormatException nfe) {
                // Parameters for the CONVERSIONERR message: the offending text, the target type
                // name, the component name and the current time.
                Object [] errParams = {(String) stack[top], "Boolean", "ExpressionEval", new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                    errorSource(), "CONVERSIONERR", errParams));
                // The message is logged before the abort so that the log records the cause. top
                // was not lowered, so the String stays on the stack.
                throw new AbortException();
            }
        }
        // Reached by a converted String and by every type not handled above. A value that is not
        // Boolean fails this cast with ClassCastException.
        return ((Boolean) stack[top--]).booleanValue();
    }

    /**
     * Pops the top value as a double. A Double is returned as is, an Integer is widened (Integer 3
     * pops 3.0), and a String is parsed with Double(String), so "2.5" pops 2.5 while "abc" logs
     * CONVERSIONERR and aborts.
     */
    public double popDouble() {
        if ( stack[top] instanceof Double )
            return ((Double) stack[top--]).doubleValue();
        if (stack[top] instanceof Integer) {
            // The widened value is written back into the slot first, then popped through the
            // Double path.
            stack[top] = new Double(((Integer) stack[top]).doubleValue());
            return ((Double) stack[top--]).doubleValue();
        }
        // Sequence variables are rejected as in popBoolean, and the stack is left untouched.
        if (stack[top] instanceof SeqVariable)
            throw new EvalException("SEQVARINXPRSSN","SeqVar returned.");
        if (stack[top] instanceof String) {
            try {
                // When parsing fails, the String stays in place and top is unchanged before
                // AbortException leaves the method.
                stack[top] = new Double((String) stack[top]);
            } catch (NumberFormatException nfe) {
                Object [] errParams = {(String) stack[top], "Double", "ExpressionEval", new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                    errorSource(), "CONVERSIONERR", errParams));
                throw new AbortException();
            }
        }
        // Reached by a parsed String and by any other type; a Boolean on top, for example, fails
        // this cast with ClassCastException.
        return ((Double) stack[top--]).doubleValue();
    }

    /**
     * Pops the top value as an int. A Double is truncated toward zero by intValue, so 2.9 pops 2
     * and -2.9 pops -2. A String must parse as a whole Integer, so "7" pops 7 while "7.5" logs
     * CONVERSIONERR and aborts.
     */
    public int popInt() {
        if ( stack[top] instanceof Integer )
            return ((Integer) stack[top--]).intValue();
        if (stack[top] instanceof Double) {
            // The truncated Integer replaces the Double in its slot before the pop, mirroring the
            // widening step in popDouble.
            stack[top] = new Integer(((Double) stack[top]).intValue());
            return ((Integer) stack[top--]).intValue();
        }
        // Sequence variables are refused here too, with the same EvalException code used by the
        // other scalar pops.
        if (stack[top] instanceof SeqVariable)
            throw new EvalException("SEQVARINXPRSSN","SeqVar returned.");
        if (stack[top] instanceof String) {
            try {
                // Integer(String) accepts an optional sign and decimal digits only, so " 7" with a
                // space or "1e3" reach the handler below.
                stack[top] = new Integer((String) stack[top]);
            } catch (NumberFormatException nfe) {
                Object [] errParams = {(String) stack[top], "Integer", "ExpressionEval", new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                    errorSource(), "CONVERSIONERR", errParams));
                throw new AbortException();
            }
        }
        // A parsed String returns here; a Boolean or other type fails the cast with
        // ClassCastException.
        return ((Integer) stack[top--]).intValue();
    }

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying
     * the same message. This lets the class lookup sit inline inside the expressions every error
     * report uses.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Holds the jalvalio.JalvalioError class after the first error report looks it up. Every later
     * report reuses it.
     */
    public static Class jalvalioErrorClass;

    /**
     * Supplies the source object attached to each logged error: the locator's payload, or null
     * when the evaluator was built without a locator.
     */
    public Object errorSource() {
        Object src = null;
        if ( locator!=null)
            src = locator.getPayload();
        return src;
    }

    /**
     * Pops without any type check. Because top-- runs before the cast, a value that is not a
     * SeqVariable is already removed from the stack when ClassCastException is thrown.
     */
    public SeqVariable popSeqVar() {
        return (SeqVariable) stack[top--];
    }

    /**
     * Any value other than a sequence variable is popped as its toString() form, so Integer 5
     * yields "5", Double 2.5 yields "2.5" and Boolean true yields "true". A null entry would throw
     * NullPointerException.
     */
    public String popString() {
        if ( stack[top] instanceof SeqVariable )
            throw new EvalException("SEQVARINXPRSSN","SeqVar returned.");
        return stack[top--].toString();
    }

    /**
     * Nulls the live slots 0..top so the stack stops holding their references, then marks it
     * empty. Slots above top left over from earlier pops are not touched.
     */
    public void reset() {
        for( int i=0; i<=top; i++)
            stack[i]=null;
        top=-1;
    }
/***** end utility methods *****/

    public void visit(Expression node) {}
    /**
     * An operand term has no value of its own, and visiting it evaluates only its operand. The
     * binary visitors read term.operator themselves after this push.
     */
    public void visit(OperandTerm term) {
        term.operand.accept(this);
    }

/**
*
* Adds or subtracts the terms from left to right.
* Integers stay Integers, other numbers become Doubles; a String on either side appends.
*
*/
    public void visit(AdditiveJalvalio node) {
        double numberD,resultD;
        int numberI,resultI;

        // The first operand stays on the stack as the running result. Each child term pushes its
        // value, and the pair at top-1 (left) and top (right) is folded into a single entry, so a
        // chain like 1 + 2 - 4 is computed as (1 + 2) - 4.
        node.operand.accept(this);
        if (node.hasChildren()) {
            Enumeration en = node.children();
            while (en.hasMoreElements()) {
                OperandTerm term = (OperandTerm) en.nextElement();
                term.operand.accept(this);
                // Text takes precedence over numbers: when either side is a String, both sides
                // become text through toString, so 1 + "a" gives "1a" and "a" + 2.5 gives "a2.5".
                if ( stack[top] instanceof String || stack[top-1] instanceof String) {
                    String str0, str1;
                    // The right operand is popped first, so str1 holds the left side and str1+str0
                    // keeps the source order.
                    str0 = stack[top--].toString();
                    str1 = stack[top--].toString();
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new String(str1+str0);
                            break;
                        default:
                            // Only operator 0 (+) applies to text. Any other operator code is
                            // logged as INVALIDARG naming the accepted codes.
                            Object [] errParams = {"AdditiveJalvalio", "0(+)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                } else if ( stack[top] instanceof Integer && stack[top-1] instanceof Integer) {
                    // When both sides are Integer, the arithmetic is done in int, which wraps on
                    // overflow: 2147483647 + 1 gives -2147483648.
                    numberI = ((Integer) stack[top--]).intValue();
                    resultI = ((Integer) stack[top--]).intValue();
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Integer(resultI + numberI);
                            break;
                        case 1:
                            stack[++top] = new Integer(resultI - numberI);
                            break;
                        default:
                            Object [] errParams = {"AdditiveJalvalio", "0(+),1(-)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                } else {
                    // Mixed or Double operands are widened to double, so Integer 3 - Double 0.5
                    // pushes Double 2.5. A side that is neither type is logged as INVALIDARG and
                    // counts as 0 in the sum.
                    resultD=0;
                    numberD = 0;
                    if ( stack[top] instanceof Double )
                        numberD = ((Double) stack[top]).doubleValue();
                    else
                        if ( stack[top] instanceof Integer )
                            numberD = ((Integer) stack[top]).doubleValue();
                        else {
                            Object [] errParams = {"Additive(+,-)", "Integer or Double", stack[top].toString(), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        }
                    // top is lowered after reading each side, even when that side was rejected, so
                    // both operands leave the stack before the result is pushed.
                    top--;
                    if ( stack[top] instanceof Double )
                        resultD = ((Double) stack[top]).doubleValue();
                    else
                        if ( stack[top] instanceof Integer )
                            resultD = ((Integer) stack[top]).doubleValue();
                        else {
                            Object [] errParams = {"Additive(+,-)", "Integer or Double", stack[top].toString(), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        }
                    top--;
                    // Operator codes: 0 adds and 1 subtracts. The result is always pushed as a
                    // Double on this path, even when the sum is whole, for example 1.5 + 1.5 gives
                    // 3.0.
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Double(resultD + numberD);
                            break;
                        case 1:
                            stack[++top] = new Double(resultD - numberD);
                            break;
                        default:
                            Object [] errParams = {"AdditiveJalvalio", "0(+),1(-)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                }
            }
        }
    }

/**
*
* Must be Integer.
*
*/
    public void visit(BitwiseAndJalvalio node) {
        // Both operands must be Integer. For example, 12 & 10 pushes 8, and further children fold
        // left to right, so 12 & 10 & 4 gives 0.
        node.operand.accept(this);
        if (node.hasChildren()) {
            Enumeration en = node.children();
            while (en.hasMoreElements()) {
                Expression child = (Expression) en.nextElement();
                child.accept(this);
                // The child's value is at top and the running result at top-1; both are replaced
                // by their bitwise AND.
                if ( stack[top] instanceof Integer && stack[top-1] instanceof Integer) {
                    int numberR = ((Integer) stack[top--]).intValue();
                    int numberL = ((Integer) stack[top--]).intValue();
                    stack[++top] = new Integer(numberL & numberR);
                } else {
                    // The error text lists the right operand first, then the left, separated by "
                    // , ".
                    String str = new String(stack[top].toString()+" , "+stack[top-1].toString());
                    Object [] errParams = {"And(&)", "Integers", str, new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                        errorSource(), "INVALIDARG", errParams));
                }
            }
        }
    }

/**
*
* ConditionalAnd evaluates the left expression, then, if true, the right ones.
* Must be Boolean.
* Only if all are true, result is true; otherwise false.
*
*/
    public void visit(ConditionalAndJalvalio node) {Enumeration en;
        // With no children, the lone operand's value passes through untouched whatever its type.
        node.operand.accept(this);                      //get left result
        if (node.hasChildren()) {
            // The type check runs only when there are right operands. A non-Boolean left value is
            // logged and the method returns at once.
            if ( !(stack[top] instanceof Boolean) ) {
                Object [] errParams = {"ConditionalAnd(&&)", "Boolean", stack[top].toString(), new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                    errorSource(), "INVALIDARG", errParams));
                return;
            }
            // Short circuit on the left value: a false left operand becomes the result and no
            // child is evaluated, so calls inside later operands are not made.
            if (!((Boolean) stack[top]).booleanValue()) {
                stack[top] = new Boolean(false);
                return;
            }
            // After the left check, the loop evaluates every child even once the running value
            // becomes false, so true && false && f() still calls f().
            for( en = node.children(); en.hasMoreElements(); ) {
                Expression child = (Expression) en.nextElement();
                child.accept(this);
                // Only a Boolean child result is folded into the running value below it with &&.
                if ( stack[top] instanceof Boolean ) {
                    boolean right = ((Boolean) stack[top--]).booleanValue();
                    boolean left = ((Boolean) stack[top--]).booleanValue();
                    stack[++top] = new Boolean(left && right);
                }
            }
        }
    }

/**
*
* ConditionalOr evaluates the left expression, then, if false, the right ones.
* Must be Boolean.
* Only if all are false, result is false; otherwise true.
*
*/
    public void visit(ConditionalOrJalvalio node) {Enumeration en;
        // Mirrors ConditionalAnd: without children, the left value passes through unchanged and
        // unchecked.
        node.operand.accept(this);                      // get left value
        if (node.hasChildren()) {
            // A non-Boolean left value with children present is logged as INVALIDARG and ends the
            // visit.
            if ( !(stack[top] instanceof Boolean) ) {
                Object [] errParams = {"ConditionalOr(||)", "Boolean", stack[top].toString(), new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                    errorSource(), "INVALIDARG", errParams));
                return;
            }
            // A true left operand short-circuits: it is kept as the result and none of the
            // children is evaluated.
            if (((Boolean) stack[top]).booleanValue()) {
                stack[top] = new Boolean(true);
                return;
            }
            // Past the left check, every child is evaluated in order, and each Boolean result is
            // ORed into the running value, so false || true || f() still calls f().
            for( en = node.children(); en.hasMoreElements(); ) {
                Expression child = (Expression) en.nextElement();
                child.accept(this);
                if ( stack[top] instanceof Boolean ) {
                    boolean right = ((Boolean) stack[top--]).booleanValue();
                    boolean left = ((Boolean) stack[top--]).booleanValue();
                    stack[++top] = new Boolean(left || right);
                }
            }
        }
    }

/**
*
* Strings are compared ignoring case, Integers as ints, other numbers as Doubles.
* A Boolean is pushed.
*
*/
    public void visit(EqualityJalvalio node) {
        double numberR,numberL;
        int numberI,resultI;

        // The left operand is pushed first; each term's operand is pushed above it and the pair is
        // replaced by a Boolean.
        node.operand.accept(this);
        if (node.hasChildren()) {
            Enumeration en = node.children();
            while (en.hasMoreElements()) {
                OperandTerm term = (OperandTerm) en.nextElement();
                term.operand.accept(this);
                // Both sides must be Strings for the text comparison, which ignores case, so "Abc"
                // == "aBC" is true. A String compared with a number falls through to the numeric
                // path.
                if ( stack[top] instanceof String && stack[top-1] instanceof String) {
                    String str0, str1;
                    str0 = ((String) stack[top--]).toString();
                    str1 = ((String) stack[top--]).toString();
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Boolean(str1.equalsIgnoreCase(str0));
                            break;
                        case 1:
                            stack[++top] = new Boolean(!str1.equalsIgnoreCase(str0));
                            break;
                        default:
                            Object [] errParams = {"EqualityJalvalio", "0(==),1(!=)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                } else if ( stack[top] instanceof Integer && stack[top-1] instanceof Integer) {
                    numberI = ((Integer) stack[top--]).intValue();
                    resultI = ((Integer) stack[top--]).intValue();
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Boolean(resultI == numberI);
                            break;
                        case 1:
                            stack[++top] = new Boolean(resultI != numberI);
                            break;
                        default:
                            Object [] errParams = {"EqualityJalvalio", "0(==),1(!=)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                } else {
                    // Mixed numbers compare as doubles, so Integer 2 == Double 2.0 pushes true. A
                    // side that is neither type is logged and counts as 0.
                    numberL = 0;
                    numberR = 0;
                    if ( stack[top] instanceof Double )
                        numberR = ((Double) stack[top]).doubleValue();
                    else
                        if ( stack[top] instanceof Integer )
                            numberR = ((Integer) stack[top]).doubleValue();
                        else {
                            Object [] errParams = {"Equality(==,!=)", "Integer or Double", stack[top].toString(), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        }
                    // Each side is removed after it is read, whether or not it was accepted,
                    // before the Boolean is pushed.
                    top--;
                    if ( stack[top] instanceof Double )
                        numberL = ((Double) stack[top]).doubleValue();
                    else
                        if ( stack[top] instanceof Integer )
                            numberL = ((Integer) stack[top]).doubleValue();
                        else {
                            Object [] errParams = {"Equality(==,!=)", "Integer or Double", stack[top].toString(), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        }
                    top--;
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Boolean(numberL == numberR);
                            break;
                        case 1:
                            stack[++top] = new Boolean(numberL != numberR);
                            break;
                        default:
                            Object [] errParams = {"EqualityJalvalio", "0(==),1(!=)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                }
            }
        }
    }

/**
*
* Must be Integer.
*
*/
    public void visit(ExclusiveOrJalvalio node) {
        // Both operands must be Integer. For example, 12 ^ 10 pushes 6, and a chain folds left to
        // right, so 12 ^ 10 ^ 6 gives 0.
        node.operand.accept(this);
        if (node.hasChildren()) {
            Enumeration en = node.children();
            while (en.hasMoreElements()) {
                Expression child = (Expression) en.nextElement();
                child.accept(this);
                // The running result at top-1 and the child value at top are combined, and the
                // pair is replaced by one Integer.
                if ( stack[top] instanceof Integer && stack[top-1] instanceof Integer) {
                    int numberR = ((Integer) stack[top--]).intValue();
                    int numberL = ((Integer) stack[top--]).intValue();
                    stack[++top] = new Integer(numberL ^ numberR);
                } else {
                    // The error text lists the right operand and then the left, matching the other
                    // bitwise visitors.
                    String str = new String(stack[top].toString()+" , "+stack[top-1].toString());
                    Object [] errParams = {"ExclusiveOr(^)", "Integers", str, new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                        errorSource(), "INVALIDARG", errParams));
                }
            }
        }
    }

/**
*
* Evaluates the arguments in order and calls the function.
* A null or RuntimeVariable result is an error.
*
*/
    public void visit(FunctionCallJalvalio node) {
        Object result;
        Object [] args = null;
        Expression child;
        Enumeration en;
        int cnt = 0;

        // With no children, args stays null, so the function table receives null rather than an
        // empty array.
        if ( node.hasChildren()) {
            args = new Object [ node.childCount()];
           // Arguments are evaluated left to right and popped right after each push, so args[i]
           // holds the i-th argument's value and the stack depth is unchanged after the loop.
           for( en = node.children(); en.hasMoreElements(); ) {
               child = (Expression) en.nextElement();
               child.accept(this);
               args[cnt] = stack[top--];
               cnt++;
            }
        }
        // The name and argument array are passed to the function table, which chooses and runs the
        // function.
        result = functions.call(node.name, args);
        // A null result aborts the evaluation with NullPointerException naming the function, and
        // nothing has been pushed.
        if (result==null)
            throw new NullPointerException("Null returned from function call "+node.name+"().");
        // Runtime variables cannot enter an expression; they abort with EvalException code
        // RTVARINXPRSSN.
        if ( result instanceof RuntimeVariable)
            throw new EvalException("RTVARINXPRSSN","RtVar returned from function call "+node.name+"().");
        // Any other result is pushed as returned, without conversion, so later operators see its
        // actual type.
        stack[++top] = result;
    }

    public void visit(ValueJalvalio node) {
        // Pushes the node's stored value as it is, with no type check or conversion.
        stack[++top] = node.value;
    }

    /**
     * Visits every child in order and pops nothing, so each child's result stays on the stack for
     * the caller. Three children leave three new entries.
     */
    public void visit(SequenceJalvalio node) {Expression child; Enumeration en;
        if (node.hasChildren())
            for( en = node.children(); en.hasMoreElements(); ) {
                child = (Expression) en.nextElement();
                child.accept(this);
            }
    }

/**
*
* Must be Integer.
*
*/
    public void visit(InclusiveOrJalvalio node) {
        // Both operands must be Integer. For example, 12 | 10 pushes 14, and further children fold
        // left to right.
        node.operand.accept(this);
        if (node.hasChildren()) {
            Enumeration en = node.children();
            while (en.hasMoreElements()) {
                Expression child = (Expression) en.nextElement();
                child.accept(this);
                // The running result at top-1 and the child value at top are replaced by their
                // bitwise OR.
                if ( stack[top] instanceof Integer && stack[top-1] instanceof Integer) {
                    int numberR = ((Integer) stack[top--]).intValue();
                    int numberL = ((Integer) stack[top--]).intValue();
                    stack[++top] = new Integer(numberL | numberR);
                } else {
                    // The error text lists the right operand, then the left, as in the other
                    // bitwise visitors.
                    String str = new String(stack[top].toString()+" , "+stack[top-1].toString());
                    Object [] errParams = {"InclusiveOr(|)", "Integers", str, new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                        errorSource(), "INVALIDARG", errParams));
                }
            }
        }
    }

    public void visit(LiteralJalvalio node) {
        // kind selects which value field is pushed: 0 intValue, 1 doubleValue, 2 boolValue, 3
        // stringValue and 4 charValue.
        switch (node.kind) {
            case 0:
                stack[++top] = node.intValue;
                break;
            case 1:
                stack[++top] = node.doubleValue;
                break;
            case 2:
                stack[++top] = node.boolValue;
                break;
            case 3:
                stack[++top] = node.stringValue;
                break;
            case 4:
                stack[++top] = node.charValue;
                break;
            default:
                // Any other kind is logged as INVALIDARG and aborts the evaluation, whereas the
                // binary visitors only log a bad operator code.
                Object [] errParams = {"Literal", "Integer...String(0-4)", new Integer(node.kind), new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                    errorSource(), "INVALIDARG", errParams));
                throw new AbortException();
        }
    }

    public void visit(MultiplicativeJalvalio node) {
        double numberR,numberL; int numberI,resultI;

        // The left operand is pushed first, and each term folds into it, so 12 / 3 * 2 is computed
        // as (12 / 3) * 2 = 8.
        node.operand.accept(this);
        if (node.hasChildren()) {
            Enumeration en = node.children();
            while (en.hasMoreElements()) {
                OperandTerm term = (OperandTerm) en.nextElement();
                term.operand.accept(this);
                // Both Integer: int arithmetic. Division truncates toward zero and % keeps the
                // sign of the left side, so 7 / 2 = 3, -7 / 2 = -3 and -7 % 2 = -1. A zero Integer
                // divisor throws ArithmeticException.
                if ( stack[top] instanceof Integer && stack[top-1] instanceof Integer) {
                    numberI = ((Integer) stack[top--]).intValue();
                    resultI = ((Integer) stack[top--]).intValue();
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Integer(resultI * numberI);
                            break;
                        case 1:
                            stack[++top] = new Integer(resultI / numberI);
                            break;
                        case 2:
                            stack[++top] = new Integer(resultI % numberI);
                            break;
                        default:
                            Object [] errParams = {"MultiplicativeJalvalio", "0(*),1(/),2(%)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                } else {
                    // Mixed or Double operands are widened to double. Here 7.0 / 2 gives 3.5, a
                    // zero divisor gives Infinity or NaN instead of an exception, and % is the
                    // floating remainder, so 7.5 % 2 gives 1.5.
                    numberL = 0;
                    numberR = 0;
                    if ( stack[top] instanceof Double )
                        numberR = ((Double) stack[top]).doubleValue();
                    else
                        if ( stack[top] instanceof Integer )
                            numberR = ((Integer) stack[top]).doubleValue();
                        else {
                            Object [] errParams = {"Multiplicative(*,/,%)", "Integer or Double", stack[top].toString(), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        }
                    // Each side leaves the stack after it is read; a rejected side has been logged
                    // and counts as 0.
                    top--;
                    if ( stack[top] instanceof Double )
                        numberL = ((Double) stack[top]).doubleValue();
                    else
                        if ( stack[top] instanceof Integer )
                            numberL = ((Integer) stack[top]).doubleValue();
                        else {
                            Object [] errParams = {"Multiplicative(*,/,%)", "Integer or Double", stack[top].toString(), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        }
                    top--;
                    // Operator codes: 0 multiplies, 1 divides and 2 takes the remainder, matching
                    // the Integer branch above.
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Double(numberL * numberR);
                            break;
                        case 1:
                            stack[++top] = new Double(numberL / numberR);
                            break;
                        case 2:
                            stack[++top] = new Double(numberL % numberR);
                            break;
                        default:
                            Object [] errParams = {"MultiplicativeJalvalio", "0(*),1(/),2(%)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                }
            }
        }
    }

    public void visit(GroupJalvalio node) {
        // Parentheses add no value of their own: the inner expression's result is the group's
        // result.
        node.inner.accept(this);
    }

    public void visit(PrimaryJalvalio node) {
        int linearIndex = 0, numImplicitIndices = 0,len,i;

        // The operand must evaluate to a SeqVariable. It is popped and replaced by the single
        // element that the indices select.
        node.operand.accept(this);
        if ( stack[top] instanceof SeqVariable ) {
            SeqVariable child = (SeqVariable) stack[top--];
            // Clearing the first slot lets a variable with no indices at all read element 0.
            indices[0]=0;
            // Explicit indices: each index expression is evaluated, truncated to int (Double 2.7
            // becomes 2) and stored in order. Despite its name, numImplicitIndices counts these
            // explicit indices as well.
            if (node.hasChildren()) {                //explicit
                Enumeration en = node.children();
                while (en.hasMoreElements()) {
                    Expression expr = (Expression) en.nextElement();
                    expr.accept(this);
                    if ( stack[top] instanceof Double)
                        indices[numImplicitIndices]=((Double) stack[top]).intValue();
                    else if ( stack[top] instanceof Integer)
                        indices[numImplicitIndices]=((Integer) stack[top]).intValue();
                    else {
                        Object [] errParams = {"Primary indices", "Double,Integer ", stack[top].toString(), new java.util.Date()};
                        MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        throw new AbortException();
                    }
                    top--;
                    numImplicitIndices++;
                }
            } else if ( child.hasChildren() ) {             //implicit..
                Enumeration en = child.childElements();
                while (en.hasMoreElements()) {
                    SeqVariable indexVar = (SeqVariable) en.nextElement();
                    indices[numImplicitIndices]=indexVar.depth();
                    numImplicitIndices++;
                }
            }
            // When getStep(0) is positive, each index is wrapped by its dimension length, so index
            // 5 in a dimension of length 3 becomes 2. Java's % keeps the sign, so -1 stays -1, and
            // a length of 0 or less leaves the index unchanged.
            if (child.getStep(0)>0)
                if (numImplicitIndices>0)
                    for (i=0;i<numImplicitIndices;i++) {
                        len=child.getDimension(i);
                        if (len>0) {
                            indices[i]=indices[i] % len; // into the range.
                        }
                    }
            // each index is scaled by the product of the dimensions before it; no index selects element 0.
            switch (numImplicitIndices) {                 
                // A single index is used directly as the linear position, and with none, the
                // cleared slot 0 gives position 0.
                case 1:
                case 0: linearIndex=indices[0];  break;
                // For dimensions 4 x 3, indices (2,1) give 2 + 1*4 = 6. Three indices (1,2,1) over
                // 4 x 3 x 5 give 1 + 2*4 + 1*4*3 = 21.
                case 2: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0);   break;
                case 3: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1);  break;
                case 4: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1)+  indices[3]* child.getDimension(0)*
                                      child.getDimension(1)*    child.getDimension(2);      break;
                case 5: linearIndex=  indices[0]+            indices[1]*       child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1)+  indices[3]* child.getDimension(0)*
                                      child.getDimension(1)*     child.getDimension(2)+      indices[4]* child.getDimension(0)*child.getDimension(1)*child.getDimension(2)* child.getDimension(3);
                                      break;
                case 6: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1)+  indices[3]* child.getDimension(0)*
                                      child.getDimension(1)*    child.getDimension(2)+      indices[4]* child.getDimension(0)*child.getDimension(1)*child.getDimension(2)* child.getDimension(3)+
                                      indices[5]* child.getDimension(0)*  child.getDimension(1)*  child.getDimension(2)* child.getDimension(3)*child.getDimension(4);   break;
                case 7: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1)+  indices[3]* child.getDimension(0)*
                                      child.getDimension(1)*    child.getDimension(2)+      indices[4]* child.getDimension(0)*child.getDimension(1)*child.getDimension(2)* child.getDimension(3)+
                                      indices[5]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)+
                                      indices[6]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5);  break;
                case 8: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1)+  indices[3]* child.getDimension(0)*
                                      child.getDimension(1)*    child.getDimension(2)+      indices[4]* child.getDimension(0)*child.getDimension(1)*child.getDimension(2)* child.getDimension(3)+
                                      indices[5]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)+
                                      indices[6]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)+
                                      indices[7]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)*
                                      child.getDimension(6); break;
                case 9: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1)+  indices[3]* child.getDimension(0)*
                                      child.getDimension(1)*    child.getDimension(2)+      indices[4]* child.getDimension(0)*child.getDimension(1)*child.getDimension(2)* child.getDimension(3)+
                                      indices[5]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)+
                                      indices[6]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)+
                                      indices[7]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)*    child.getDimension(6)+
                                      indices[8]* child.getDimension(0)*  child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)* 
                                           child.getDimension(6)*child.getDimension(7); break;
                case 10: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1)+  indices[3]* child.getDimension(0)*
                                      child.getDimension(1)*    child.getDimension(2)+      indices[4]* child.getDimension(0)*child.getDimension(1)*child.getDimension(2)* child.getDimension(3)+
                                      indices[5]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)+
                                      indices[6]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)+
                                      indices[7]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)*    child.getDimension(6)+
                                      indices[8]* child.getDimension(0)*  child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)* 
                                      child.getDimension(6)*child.getDimension(7)+    indices[9]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)*
                                      child.getDimension(6)* child.getDimension(7)*   child.getDimension(8); break;
                case 11: linearIndex=  indices[0]+           indices[1]*        child.getDimension(0)+   indices[2]*         child.getDimension(0)*    child.getDimension(1)+  indices[3]* child.getDimension(0)*
                                       child.getDimension(1)*    child.getDimension(2)+      indices[4]* child.getDimension(0)*child.getDimension(1)*child.getDimension(2)* child.getDimension(3)+
                                       indices[5]* child.getDimension(0)*child.getDimension(1)* child.getDimension(2)* child.getDimension(3)*child.getDimension(4)+
                                       indices[6]* child.getDimension(0)*child.getDimension(1)* child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)+
                                       indices[7]* child.getDimension(0)*child.getDimension(1)* child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)*child.getDimension(6)+
                                       indices[8]* child.getDimension(0)*child.getDimension(1)* child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)* 
                                       child.getDimension(6)*child.getDimension(7)+  indices[9]* child.getDimension(0)* child.getDimension(1)*   child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)*
                                       child.getDimension(6)* child.getDimension(7)* child.getDimension(8)+    indices[10]* child.getDimension(0)* child.getDimension(1)*  
                                       child.getDimension(2)* child.getDimension(3)*child.getDimension(4)*child.getDimension(5)*  child.getDimension(6)* child.getDimension(7)* child.getDimension(8)*
                                       child.getDimension(9); break;
                // More than eleven indices is logged as INDEXOVRFLO with the variable's dimension
                // count and name, then aborts.
                default: {
                        Object [] errParams = {new Double(child.getDimensionCount()), child.getName(), new java.util.Date()};
                        MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                        errorSource(), "INDEXOVRFLO", errParams));
                        throw new AbortException();
                }
            }
            // The element at the computed position replaces the variable on the stack.
            try {
                stack[++top] = child.getValue(linearIndex);
            } catch (IndexOutOfBoundsException ie) {
                String chldName = child.getName();
                Object [] errParams = {new Integer(linearIndex), chldName, new Double(child.getValueCount()), new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                    errorSource(), "INDEXOUTOFBOUNDS", errParams));
                throw ie;
            }
        } else {
            // The operand was not a sequence variable: it is logged as INVALIDARG and stays on the
            // stack as it is.
            Object [] errParams = {"PrimaryPrefix", "variable", stack[top].toString(), new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                errorSource(), "INVALIDARG", errParams));
        }
    }


/**
*
* Pushes the value the reference resolves to in the scope.
*
*/
    public void visit(ResultRefJalvalio node) {
        // Resolves the target element by double dispatch, with scope as the visitor, and pushes
        // whatever comes back, including null, without any type check.
        SequenceElement ref = node.getTarget();
        Object reslt1 = ref.acceptReturn(scope);
        stack[++top] = reslt1;
    }


/**
*
* Integers are compared as ints, other numbers as Doubles. A Boolean is pushed.
*
*/
    public void visit(RelationalJalvalio node) {
        double numberR,numberL;
        int numberI,resultI;

        // Operator codes: 0 is <, 1 is >, 2 is >= and 3 is <=, each applied as left op right.
        node.operand.accept(this);
        if (node.hasChildren()) {
            Enumeration en = node.children();
            while (en.hasMoreElements()) {
                OperandTerm term = (OperandTerm) en.nextElement();
                term.operand.accept(this);
                // Both Integer: exact int comparison, so 3 < 5 pushes true.
                if ( stack[top] instanceof Integer && stack[top-1] instanceof Integer) {
                    numberI = ((Integer) stack[top--]).intValue();
                    resultI = ((Integer) stack[top--]).intValue();
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Boolean(resultI < numberI);
                            break;
                        case 1:
                            stack[++top] = new Boolean(resultI > numberI);
                            break;
                        case 2:
                            stack[++top] = new Boolean(resultI >= numberI);
                            break;
                        case 3:
                            stack[++top] = new Boolean(resultI <= numberI);
                            break;
                        default:
                            Object [] errParams = {"RelationalJalvalio", "0(<),1(>),2(>=),3(<=)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                } else  {
                    // Mixed numbers compare as doubles, so Integer 3 >= Double 2.5 pushes true. A
                    // side that is neither type is logged as INVALIDARG and counts as 0.
                    numberL=0;
                    numberR=0;
                    if ( stack[top] instanceof Double )
                        numberR = ((Double) stack[top]).doubleValue();
                    else
                        if ( stack[top] instanceof Integer )
                            numberR = ((Integer) stack[top]).doubleValue();
                        else {
                            Object [] errParams = {"Relational(<,>,<=,>=)", "Integer or Double", stack[top].toString(), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        }
                    // Both sides are removed after they are read, whether accepted or not, before
                    // the Boolean result is pushed.
                    top--;
                    if ( stack[top] instanceof Double )
                        numberL = ((Double) stack[top]).doubleValue();
                    else
                        if ( stack[top] instanceof Integer )
                            numberL = ((Integer) stack[top]).doubleValue();
                        else {
                            Object [] errParams = {"Relational(<,>,<=,>=)", "Integer or Double", stack[top].toString(), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                        }
                    top--;
                    switch (term.operator) {
                        case 0:
                            stack[++top] = new Boolean(numberL < numberR);
                            break;
                        case 1:
                            stack[++top] = new Boolean(numberL > numberR);
                            break;
                        case 2:
                            stack[++top] = new Boolean(numberL >= numberR);
                            break;
                        case 3:
                            stack[++top] = new Boolean(numberL <= numberR);
                            break;
                        default:
                            Object [] errParams = {"RelationalJalvalio", "0(<),1(>),2(>=),3(<=)", new Integer(term.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                                errorSource(), "INVALIDARG", errParams));
                            break;
                    }
                }
            }
        }
    }

/**
*
* Must be Double, Boolean or Integer corresponding to the operator.
*
*/
    public void visit(UnaryJalvalio node) {
        // The operand is evaluated and its type decides which operators apply: ~ needs an Integer,
        // ! a Boolean, and - an Integer or Double. Operator 2 leaves any accepted value untouched.
        node.operand.accept(this);
        if ( stack[top] instanceof Integer || stack[top] instanceof Boolean) {
            switch (node.operator) {
                case 0: {
                    if ( stack[top] instanceof Integer) {
                        int numberI = ((Integer) stack[top--]).intValue();
                        // Bitwise complement equals -n-1, so ~5 pushes -6 and ~-1 pushes 0.
                        stack[++top] = new Integer(~numberI);
                    } else {
                        Object [] errParams = {"Unary(~)", "Integer", stack[top].toString(), new java.util.Date()};
                        MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                            errorSource(), "INVALIDARG", errParams));
                    }
                    break;
                }
                case 1:
                    // The Boolean on top is replaced by its negation, so !true pushes false.
                    if ( stack[top] instanceof Boolean) {
                        boolean numberB = ((Boolean) stack[top--]).booleanValue();
                        stack[++top] = new Boolean(!numberB);
                    } else {
                        Object [] errParams = {"Unary(!)", "Boolean", stack[top].toString(), new java.util.Date()};
                        MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                            errorSource(), "INVALIDARG", errParams));
                    }
                    break;
                case 2: break;
                case 3:
                    if ( stack[top] instanceof Integer) {
                        int numberI = ((Integer) stack[top--]).intValue();
                        // Integer negation wraps at the minimum value, so -(-2147483648) stays
                        // -2147483648; other values simply flip sign, so 4 becomes -4.
                        stack[++top] = new Integer(-1*numberI);
                    } else {
                        Object [] errParams = {"Unary(-)", "Integer", stack[top].toString(), new java.util.Date()};
                        MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                            errorSource(), "INVALIDARG", errParams));
                    }
                    break;
                default:
                    Object [] errParams = {"UnaryJalvalio", "0(~),1(!),2,3(-)", new Integer(node.operator), new java.util.Date()};
                        MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                            errorSource(), "INVALIDARG", errParams));
                        break;
            }
        } else if ( stack[top] instanceof Double)
            switch (node.operator) {
                // A Double cannot take ~ or !; the error is logged and the Double stays on the
                // stack.
                case 0:
                case 1: {
                    Object [] errParams = {"Unary(~,!)", "Integer or Boolean", stack[top].toString(), new java.util.Date()};
                        MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                            errorSource(), "INVALIDARG", errParams));
                        break;
                }
                case 2: break;
                case 3: {
                    // A Double accepts only operators 2 and 3, so -(2.5) pushes -2.5.
                    double numberI = ((Double) stack[top--]).doubleValue();
                    stack[++top] = new Double(-1.0*numberI);
                    break;
                }
                default:
                    Object [] errParams = {"UnaryJalvalio", "0(~),1(!),2,3(-)", new Integer(node.operator), new java.util.Date()};
                        MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                            errorSource(), "INVALIDARG", errParams));
                        break;
            }
        else {
            // Strings, sequence variables and other types are rejected for every operator and
            // remain on the stack unchanged.
            Object [] errParams = {"Unary(~,!,-)", "Double,Integer or Boolean", stack[top].toString(), new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass!=null ? jalvalioErrorClass : (jalvalioErrorClass=classForName("jalvalio.JalvalioError")),
                errorSource(), "INVALIDARG", errParams));
        }
    }
}
