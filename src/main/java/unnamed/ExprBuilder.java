/*
 * Turns a parsed syntax tree into a tree of sequence elements and the expression objects that
 * serve as their arguments, visiting child nodes through accept(this). The visits pass results to
 * one another through the static array valueStack and its index stackTop: a child visit pushes its
 * value, and the caller reads the top slot, then pops it or overwrites it with a compound built
 * around it. Statement visits create an element, register it with the experiment and attach it
 * under currentParent. While the element's body is visited, that element becomes currentParent,
 * and the previous parent is restored afterwards. The fields nameOnly and argument decide how
 * visit(EmptyNode) treats an identifier, and visit(GroupExpr) empties the stack after each
 * statement. Problems found by the checks here are logged to MessageLog as JpsgError messages, and
 * the walk continues.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import belvitor.AssignElement;
import belvitor.AssignInterface;
import belvitor.ElseElement;
import belvitor.ForElement;
import belvitor.GetPhaseParamElement;
import belvitor.IfElement;
import belvitor.ListElement;
import belvitor.ParallelEventElement;
import belvitor.ParseArrayElement;
import belvitor.ParseErrorElement;
import belvitor.ParseFileElement;
import belvitor.PulseSequenceElement;
import belvitor.SequenceElement;
import belvitor.WhileElement;

import util.JpsgError;

/*
* Walks the parsed syntax tree, building sequence elements and expressions.
* Intermediate values are passed between the visit methods on a value stack.
*/

public class ExprBuilder extends ExprWalker implements ExprVisitor{

    /**
     * Symbol table taken from the experiment at construction. visit(EmptyNode) and
     * visit(FunctionCall) look names up in it, and visit(LocalVarDecl) and visit(FunctionCall) add
     * new variables to it.
     */
    public ParamStore variables;
    /**
     * Turns an element name into a SequenceElement in visit(CallStatement) and
     * visit(ArgumentNode), where a null result marks the name as unknown. It is also handed to
     * execute by the parse and sequence statements.
     */
    public SequenceElementFactory factory;
    /**
     * Receives the elements created here through addElement, including ParseErrorElement
     * placeholders that are never attached to the tree. Branch lists of parallel statements and
     * GetPhaseParamElement results are not added to it.
     */
    public Experiment experiment;
    /**
     * Argument currently being filled. While it is non-null, visit(EmptyNode) resolves identifiers
     * and records each variable it finds on it. Statement visits set it before visiting an
     * argument expression and clear it afterwards.
     */
    public Argument argument;
    /**
     * While true, visit(EmptyNode) pushes the identifier text itself. visit(CallStatement) and
     * visit(ArgumentNode) set it only around visiting the element name.
     */
    public boolean nameOnly;
    /**
     * Top of the element tree. Outermost statements are added to it because currentParent starts
     * here.
     */
    public ListElement rootList;
    /**
     * Element that new statements are added to. Statement visits cast it to ListElement before
     * addChild, so any element installed here while a body is visited has to be a ListElement.
     * Each statement with a body replaces it for the body and restores it from the element's
     * parent afterwards.
     */
    public SequenceElement currentParent;
    /**
     * Position of the most recent token seen, copied into new elements and error placeholders so
     * that messages point into the source. It stays -1 until a token has been visited.
     */
    public int parseLine = -1;
    public int parseColumn;
    /**
     * Value stack shared by all ExprBuilder instances because it is static. Pushes write
     * valueStack[++stackTop] without a bound check, so no more than 512 values can be pending at
     * once.
     */
    public static Object[] valueStack = new Object[512];
    /**
     * Index of the top value, -1 when the stack is empty. visit(GroupExpr) resets it to -1 after
     * each statement, which discards anything left pushed.
     */
    public static int stackTop = -1;
    /**
     * This field and the next are filled lazily by the conditional expressions at each makeError
     * or makeWarning call, on the first error or warning, and are reused afterwards.
     */
    public static Class parserErrorClass;
    public static Class parserWarningClass;

    /**
     * Source name copied into elements. It stays Unknown until setParseFileName is called, so it
     * has to be set before the walk for positions to carry the real file name.
     */
    public String parseFileName = new String("Unknown");

    /**
     * Builds into a fresh ListElement root. The experiment must be non-null because its variable
     * table is read here.
     */
    public ExprBuilder(SequenceElementFactory spec, Experiment expt) {
        super();
        factory = spec;
        experiment = expt;
        variables = experiment.getVariables();
        argument = null;
        nameOnly = false;
        rootList = new  ListElement();
        currentParent = rootList;
    }

    /**
     * Same setup as the other constructor, except that statements are appended to the given list,
     * so the result of this walk joins an existing element tree.
     */
    public ExprBuilder(SequenceElementFactory spec, Experiment expt, ListElement par) {
        super();
        factory = spec;
        experiment = expt;
        variables = experiment.getVariables();
        argument = null;
        nameOnly = false;
        rootList = par;
        currentParent = rootList;
    }

    /**
     * Callers use this inside the conditional expressions that lazily fill parserErrorClass and
     * parserWarningClass. Rethrowing as the unchecked NoClassDefFoundError lets those expressions
     * stand inline without a try block.
     */
    public static Class classForName(String parserError) {
        try {
            return(Class.forName(parserError));
        } catch (ClassNotFoundException e) {
            // This will only happen if the class name used is
            // invalid - i.e. a coding error
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /*
    Wraps a plain value (variable, number, boolean or string) in an Expression.
    */
    private Expression createTerm(Object op) {
        // Stays null for any type not listed, including a null op. After INVALIDARG is logged, the
        // null is returned, and callers add it as an operand as is.
        Expression operand = null;
        if(op instanceof SeqVariable) {
            // A variable becomes a PrimaryJalvalio over a ValueJalvalio. This is the same shape
            // visit(FunctionCall) builds for a variable with subscripts, only without children.
            operand = new PrimaryJalvalio(
                              new ValueJalvalio((SeqVariable)op));
        }
        else if(op instanceof Double) {
            operand = new LiteralJalvalio((Double)op);
        }
        else if(op instanceof Integer) {
            operand = new LiteralJalvalio((Integer)op);
        }
        else if(op instanceof Boolean) {
            operand = new LiteralJalvalio((Boolean)op);
        }
        else if(op instanceof String) {
            operand = new LiteralJalvalio((String)op);
        }
        else {
            // The parameters carry the context name, the accepted types, the rejected value and
            // the current time.
            Object[] errorParams = {
                "createTermJalvalio",
                "variable,double,int,boolean or string",
                op,
                new Date()};

            JpsgError err;

            err = (JpsgError)JpsgError.makeError(
                              parserErrorClass != null ?
                              parserErrorClass :
                              (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                              createErrorElement("createTermJalvalio"),
                              "INVALIDARG",
                              errorParams);

            MessageLog.addMessage(err);
        }

        return operand;
    }

    /**
     * Creates a placeholder element at the current parse position for an error message to point
     * at. It is registered with the experiment but never added to currentParent, so it has no
     * place in the element tree.
     */
    private SequenceElement createErrorElement(String name) {
        SequenceElement elem = new ParseErrorElement(name);

        elem.setParseLine(parseLine);
        elem.setParseColumn(parseColumn);
        elem.setParseFileName(parseFileName);

        experiment.addElement(elem);

        return elem;
    }

    public ListElement getRootList() {
        return rootList;
    }

    /**
     * Clears the slot so that the popped object is no longer referenced from the static array.
     * There is no underflow check: with stackTop at -1 the index is -1 and the array access
     * throws.
     */
    private void popValue() {
        valueStack[stackTop] = null;
        stackTop--;
    }

    /**
     * Replaces backslash escapes in s. For the four characters a, backslash, t, b, the backslash
     * is found at index 1 and the two characters become one tab. The next search starts at 1 and
     * finds nothing, giving a, tab, b. A backslash as the last character makes charAt read past
     * the end and throw StringIndexOutOfBoundsException.
     */
    public static String unescape(String s) {
        String escapeChar = "\\"; // Literal back slash
        String newlineChar = "\n"; // Literal newline char
        String tabChar = "\t"; // Literal tab char
        String crChar = "\r"; // Literal char return
        String ffChar = "\f"; // Literal form feed

        boolean foundEsc = true;
        int i = 0;

        while(foundEsc) {
            // Each pass searches from i and rebuilds the string through a new StringBuffer, so a
            // string with k escapes is copied k times.
            int inEscape = s.indexOf(escapeChar, i);

            if(inEscape >= 0) {
                StringBuffer sb = new StringBuffer(s);
                char escChar = sb.charAt(inEscape+1);

                switch(escChar) {
                    case 't':
                        sb.replace(inEscape, inEscape+2, tabChar);
                        // Here and in the next three cases, the replacement character now occupies
                        // inEscape and is not a backslash. Restarting the search there skips
                        // nothing and cannot find the same escape again.
                        i = inEscape;
                        break;

                    case 'f':
                        sb.replace(inEscape, inEscape+2, ffChar);
                        i = inEscape;
                        break;

                    case 'r':
                        sb.replace(inEscape, inEscape+2, crChar);
                        i = inEscape;
                        break;

                    case 'n':
                        sb.replace(inEscape, inEscape+2, newlineChar);
                        i = inEscape;
                        break;

                    case '"':
                        // Removing the backslash leaves the quote at inEscape, and the quote is
                        // not a backslash, so restarting there is enough.
                        sb.deleteCharAt(inEscape);
                        i = inEscape;
                        break;

                    case '\\':
                        sb.deleteCharAt(inEscape);
                        // After the first backslash of a pair is deleted, the second one sits at
                        // inEscape. Starting past it keeps it from being read as the start of a
                        // new escape, so two backslashes become one.
                        i = inEscape+1;
                        break;

                    default:
                        // Unknown escapes keep both characters, and the search resumes after the
                        // backslash so that the loop moves on.
                        Logger.warn("Esc char not handled in string: " +
                                          sb.toString());

                        i = inEscape+1;
                        break;
                }

                s = sb.toString();
            }
            else
                foundEsc = false;
        }

        return s;
    }

    /**
    <code>setParseFileName</code> sets the name of the file currently being
    parsed.  This name is used for error messages when referring to a
    particular line number.

    @param name name of the file currently being parsed.
    */
    public void setParseFileName(String name) {
        parseFileName = name;
    }

    /**
     * Folds "head op operand op operand ..." into one AdditiveJalvalio. The head is pushed first,
     * and each tail operand replaces the previous value on the stack. After the loop the single
     * remaining slot is overwritten with the compound, so the net effect is one pushed value. Raw
     * values are wrapped through createTerm, and each operand keeps node2.count in its
     * OperandTerm.
     */
    public void visit(AdditiveExpr node) {
        // Trace for head a with tail operands 2 and b: the SeqVariable a is pushed and wrapped
        // through createTerm as the first operand, then popped. Next 2 is pushed, added as an
        // OperandTerm and popped. Then b is pushed and added, and finally its slot is overwritten
        // with the compound, one slot above where the walk started.
        node.head.accept(this);

        // With an empty tail, the head's own value is left on top unchanged. A raw Integer,
        // Double, Boolean, String or SeqVariable can therefore reach the caller unwrapped.
        if (node.tail.hasChildren()) {
            AdditiveJalvalio addExpr;

            // A value that is already an Expression is used as is. Anything else goes through
            // createTerm, which returns null for unsupported types.
            if (valueStack[stackTop] instanceof Expression) {
                addExpr = new AdditiveJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                addExpr = new AdditiveJalvalio(operand);
            }

            Enumeration e = node.tail.elements();

            while (e.hasMoreElements()) {
                // Each tail entry is cast to CountedNode. Its operand is the node visited, and its
                // count is stored with it without being examined here.
                CountedNode node2 = (CountedNode)e.nextElement();

                // Each operand replaces the previous value on the stack
                popValue();
                node2.operand.accept(this);

                OperandTerm exprWrapper;

                if (valueStack[stackTop] instanceof Expression) {
                    exprWrapper = new OperandTerm(
                                          (Expression)valueStack[stackTop],
                                          node2.count);
                }

                else {
                    Expression operand2 = createTerm(
                                                       valueStack[stackTop]);

                    exprWrapper = new OperandTerm(
                                          operand2,
                                          node2.count);
                }

                addExpr.addChild(exprWrapper);
            }

            valueStack[stackTop] = addExpr;
        }
    }

    /**
     * Same folding as visit(AdditiveExpr), producing a BitwiseAndJalvalio. Tail items are
     * visited directly, with no OperandTerm wrapper or count.
     */
    public void visit(AndExpr node) {
        node.head.accept(this);

        if (node.tail.hasChildren()) {
            BitwiseAndJalvalio andExpr;

            if (valueStack[stackTop] instanceof Expression) {
                andExpr = new BitwiseAndJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                andExpr = new BitwiseAndJalvalio(operand);
            }

            Enumeration e = node.tail.elements();

            while (e.hasMoreElements()) {
                // The compound already holds the earlier value, so popping before each visit keeps
                // this expression at one slot above the starting depth.
                popValue();
                ((Node2)e.nextElement()).accept(this);

                if (valueStack[stackTop] instanceof Expression) {
                    andExpr.addChild((Expression)valueStack[stackTop]);
                }

                else {
                    andExpr.addChild(
                                createTerm(valueStack[stackTop]));
                }
            }

            valueStack[stackTop] = andExpr;
        }
    }

    /**
     * Behaviour depends on what the caller left on top. A Vector collects each argument as an
     * Argument. A FunctionCallJalvalio takes each argument as a child expression. Otherwise the
     * arguments are only visited. In the first two cases every argument value is popped, so the
     * Vector or call stays on top.
     */
    public void visit(FormulaNode node) {
        // The stackTop >= 0 test keeps an empty stack from being indexed at -1.
        if((stackTop >= 0) &&
                        (valueStack[stackTop] instanceof Vector)) {
            Argument argObj = new Argument();
            Vector vec = (Vector)valueStack[stackTop];

            // Setting argument makes visit(EmptyNode) resolve identifiers in this argument and
            // record the variables they name on argObj.
            argument = argObj;
            node.head.accept(this);

            if (valueStack[stackTop] instanceof Expression) {
                argObj.setValue(valueStack[stackTop]);
            }

            else {
                argObj.setValue(valueStack[stackTop]);
            }

            // Arguments are appended in source order: the head first, then each entry of args.
            vec.addElement(argObj);
            argument = null;
            // Dropping the argument's value puts the Vector back on top, both for the next
            // argument and for the caller that pushed it.
            popValue();

            if (node.args.hasChildren()) {
                Enumeration arguments = node.args.elements();

                while (arguments.hasMoreElements()) {
                    // Only item 1 of each ArgumentList entry is visited; the other items are
                    // skipped.
                    Node2 args1 = ((ArgumentList)arguments.nextElement()).getItem(1);

                    Argument argObj2 = new Argument();
                    argument = argObj2;
                    args1.accept(this);

                    if (valueStack[stackTop] instanceof Expression) {
                        argObj2.setValue(valueStack[stackTop]);
                    }

                    else {
                        argObj2.setValue(valueStack[stackTop]);
                    }

                    vec.addElement(argObj2);
                    argument = null;
                    popValue();
                }
            }
        }
        else if ( (stackTop >= 0) &&
                        (valueStack[stackTop] instanceof FunctionCallJalvalio)) {
            // In this file, a FunctionCallJalvalio is pushed only by visit(CallStatement) and
            // visit(ArgumentNode), for a name the factory did not know.
            FunctionCallJalvalio functionCall = (FunctionCallJalvalio)
                                                      valueStack[stackTop];

            // The argument field is not changed in this branch, so identifiers are resolved or
            // left as names according to whatever value it already holds.
            node.head.accept(this);

            if (valueStack[stackTop] instanceof Expression) {
                functionCall.addChild((Expression)valueStack[stackTop]);
            }

            else {
                functionCall.addChild(
                                 createTerm(valueStack[stackTop]));
            }

            // Popping after each argument leaves the FunctionCallJalvalio on top, where
            // visit(CallStatement) or visit(ArgumentNode) checks for it afterwards.
            popValue();

            if (node.args.hasChildren()) {
                Enumeration e = node.args.elements();

                while (e.hasMoreElements()) {
                    Node2 node2 = (Node2)e.nextElement();

                    // In this branch, args entries are visited directly, not through getItem(1) as
                    // in the Vector branch.
                    node2.accept(this);

                    if (valueStack[stackTop] instanceof Expression) {
                        functionCall.addChild((Expression)valueStack[stackTop]);
                    }

                    else {
                        functionCall.addChild(
                                         createTerm(valueStack[stackTop]));
                    }

                    popValue();
                }
            }
        }
        else {
            // Nothing is collected or popped here. For a head and two arguments that each push one
            // value, three values remain, with the last argument on top.
            node.head.accept(this);

            if (node.args.hasChildren()) {
                Enumeration e = node.args.elements();

                while (e.hasMoreElements()) {
                    Node2 node2 = (Node2)e.nextElement();

                    node2.accept(this);
                }
            }
        }
    }

    public void visit(ArrayStatement node) {
        Vector argsList = null;

        // Token start and stop are stored as line and column for this element and for any error
        // raised while its arguments are visited.
        parseLine = node.token.start;
        parseColumn = node.token.stop;

        ParseArrayElement element = new ParseArrayElement();
        element.setParseLine(parseLine);
        element.setParseColumn(parseColumn);
        element.setParseFileName(parseFileName);

        experiment.addElement(element);

        if (node.arguments.isPresent()) {
            // The empty Vector on top switches visit(FormulaNode) into collecting mode, so each
            // argument arrives as an Argument appended to it.
            valueStack[++stackTop] = new Vector();

            node.arguments.accept(this);

            // If the arguments left something else on top, EXPECTVEC is logged and the element
            // receives null arguments.
            if(valueStack[stackTop] instanceof Vector) {
                argsList = (Vector)valueStack[stackTop];
            }
            else {
                JpsgError err;

                Object[] errorParams = {valueStack[stackTop],
                                        new Date()};

                err = (JpsgError)JpsgError.makeError(
                                  parserErrorClass != null ?
                                  parserErrorClass :
                                  (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                  element,
                                  "EXPECTVEC",
                                  errorParams);

                MessageLog.addMessage(err);
            }

            element.setArgs(argsList);

            // Removes the Vector, or whatever was on top in the error case, restoring the depth
            // from before the push.
            popValue();
        }

        // The element is linked to the current parent only through setParent. expandArray receives
        // the variables and that parent, and it returns the element the body is added to.
        element.setParent(currentParent);
        currentParent = element.expandArray(variables, (ListElement)currentParent);

        node.body.accept(this);
        currentParent = element.getParent();
    }

    public void visit(AssignmentExpr node) {
        // A ForElement on top means this assignment is a for-loop init or increment. The qualifier
        // is visited with argument cleared, so visit(EmptyNode) pushes the bare name instead
        // of reporting VARNOTFOUND. visit(FunctionCall) then binds or creates the loop
        // variable. The assigned value is left pushed for visit(ForStatement) to read.
        if(stackTop >= 0 &&
                        valueStack[stackTop] instanceof ForElement) {
            Argument argument2;

            // The caller's Argument is held aside while the target is visited and put back for the
            // value. The value's identifiers are therefore recorded on the Argument of the
            // for-loop part.
            argument2 = argument;
            argument = null;

            node.qualifier.accept(this);

            // Removes the target name left by visit(FunctionCall), so the ForElement is on top
            // again while the value is visited.
            popValue();

            argument = argument2;
            node.argument.accept(this);

            return;
        }

        // An AssignElement is pushed so the qualifier's visit(FunctionCall) binds the target
        // variable to it.
        AssignElement setOn = new AssignElement();

        // The position comes from the name token rather than from parseLine and parseColumn.
        setOn.setParseLine(node.name.start);
        setOn.setParseColumn(node.name.stop);

        setOn.setParseFileName(parseFileName);

        experiment.addElement(setOn);

        valueStack[++stackTop] = setOn;

        node.qualifier.accept(this);
        // The first pop removes the target name that visit(FunctionCall) leaves on top, and the
        // second removes setOn itself.
        popValue();
        popValue();

        Argument argObj;
        argObj = new Argument();
        // The value gets its own Argument, so identifiers in it are resolved and recorded there.
        argument = argObj;

        node.argument.accept(this);

        // The AssignElement receives a one-entry Vector holding the value's Argument. The target
        // has already been bound through setTarget.
        Vector vec = new Vector();

        if (valueStack[stackTop] instanceof Expression) {
            argObj.setValue(valueStack[stackTop]);
        }

        else {
            argObj.setValue(valueStack[stackTop]);
        }

        vec.addElement(argObj);

        setOn.setArgs(vec);
        argument = null;

        ((ListElement)currentParent).addChild(setOn);
        setOn.setParent(currentParent);

        // Pops the assigned value. Together with the two pops above, the non-loop path leaves
        // stackTop where it was on entry.
        popValue();
    }

    /**
     * Statements are visited in order, so the elements they add to currentParent appear in source
     * order.
     */
    public void visit(CompoundStatement node) {
        if (node.value.hasChildren()) {
            Enumeration e = node.value.elements();

            while (e.hasMoreElements()) {
                Node2 node2 = (Node2)e.nextElement();

                node2.accept(this);
            }
        }
    }

    public void visit(BooleanLiteral node) {
        // Save current position so that error messages will match
        // the source file

        parseLine = ((NamedNode)node.token.value).start;
        parseColumn = ((NamedNode)node.token.value).stop;

        // Kinds 0 and 2 give true, and kinds 1 and 3 give false. Any other kind pushes nothing,
        // leaving the previous top for the caller to read.
        switch(node.token.kind) {
            case 0:
            case 2:
                valueStack[++stackTop] = new Boolean(true);
                break;

            case 1:
            case 3:
                valueStack[++stackTop] = new Boolean(false);
                break;

            default:
                break;
        }
    }

    /**
     * Top-level items are visited in order. At this point currentParent is the root list chosen by
     * the constructor, so the elements they attach go there.
     */
    public void visit(CompilationUnit node) {
        if (node.items.hasChildren()) {
            Enumeration e = node.items.elements();

            while (e.hasMoreElements()) {
                Node2 node2 = (Node2)e.nextElement();

                node2.accept(this);
            }
        }
    }

    /**
     * Same folding as visit(AdditiveExpr), producing a ConditionalAndJalvalio without
     * OperandTerm wrappers.
     */
    public void visit(ConditionalAndExpr node) {
        node.head.accept(this);

        if (node.tail.hasChildren()) {
            ConditionalAndJalvalio andExpr;

            if (valueStack[stackTop] instanceof Expression) {
                andExpr = new ConditionalAndJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                andExpr = new ConditionalAndJalvalio(operand);
            }

            Enumeration e = node.tail.elements();

            while (e.hasMoreElements()) {
                popValue();
                ((Node2)e.nextElement()).accept(this);

                if (valueStack[stackTop] instanceof Expression) {
                    andExpr.addChild((Expression)valueStack[stackTop]);
                }

                else {
                    andExpr.addChild(
                                createTerm(valueStack[stackTop]));
                }
            }

            valueStack[stackTop] = andExpr;
        }
    }

    /**
     * Same folding as visit(AdditiveExpr) over node.statements, producing a
     * ConditionalOrJalvalio.
     */
    public void visit(ConditionalOrExpr node) {
        node.head.accept(this);

        if (node.statements.hasChildren()) {
            ConditionalOrJalvalio condOrExpr;

            if (valueStack[stackTop] instanceof Expression) {
                condOrExpr = new ConditionalOrJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                condOrExpr = new ConditionalOrJalvalio(operand);
            }

            Enumeration e = node.statements.elements();

            while (e.hasMoreElements()) {
                popValue();
                ((Node2)e.nextElement()).accept(this);

                if (valueStack[stackTop] instanceof Expression) {
                    condOrExpr.addChild((Expression)valueStack[stackTop]);
                }

                else {
                    condOrExpr.addChild(
                                createTerm(valueStack[stackTop]));
                }
            }

            valueStack[stackTop] = condOrExpr;
        }
    }

    public void visit(CallStatement node) {
        String genericCall = null;

        Vector vec = null;
        JpsgError err;
        Object[] errorParams;
        Object o = null;
        SequenceElement element;

        // The statement's position is taken before the name is visited. visit(EmptyNode) then
        // moves it to the name token, which is the position the element and errors below carry.
        parseLine = node.token.start;
        parseColumn = node.token.stop;

        // Push the element name itself instead of resolving it as a variable
        nameOnly = true;
        // With nameOnly set, visit(EmptyNode) pushes the raw String. The factory lookup needs
        // the name, not a variable.
        node.head.accept(this);
        nameOnly = false;
        // The cast relies on the head pushing a String, which visit(EmptyNode) does while nameOnly
        // is set.
        genericCall = (String)valueStack[stackTop];
        popValue();

        // vec is still null, so the factory sees no arguments; they are attached afterwards with
        // setArgs.
        element = factory.createElement(genericCall, vec);

        // An unknown name logs INVALIDELEM against a placeholder error element, and the walk
        // continues with a FunctionCallJalvalio in place of an element.
        if(element == null) {
            errorParams = new Object[] {genericCall, new Date()};

            err = (JpsgError)JpsgError.makeError(
                              parserErrorClass != null ?
                              parserErrorClass :
                              (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                              createErrorElement("ElementFunctionExpression"),
                              "INVALIDELEM",
                              errorParams);

            MessageLog.addMessage(err);
            // An unknown element name becomes a FunctionCallJalvalio on the stack, so its arguments
            // can still be collected by visit(FormulaNode).
            valueStack[++stackTop] = new FunctionCallJalvalio(genericCall);
        }

        else {
            element.setParseLine(parseLine);
            element.setParseColumn(parseColumn);
            element.setParseFileName(parseFileName);

            // Only a recognised element is registered here and, at the end, attached to
            // currentParent.
            experiment.addElement(element);
        }

        if (node.tail.isPresent()) {
            if(element != null) {
                // visit(FormulaNode) appends one Argument per argument to this Vector.
                valueStack[++stackTop] = new Vector();
                node.tail.accept(this);

                if(valueStack[stackTop] instanceof Vector) {
                    vec = (Vector)valueStack[stackTop];
                }
                else {
                    JpsgError err2;

                    Object[] errorParams2 = {valueStack[stackTop],
                                             new Date()};

                    err2 = (JpsgError)JpsgError.makeError(
                                       parserErrorClass != null ?
                                       parserErrorClass :
                                       (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                       element,
                                       "EXPECTVEC",
                                       errorParams2);

                    MessageLog.addMessage(err2);
                }

                // vec is null if the EXPECTVEC error was logged.
                element.setArgs(vec);

                // Pops the Vector, so a recognised element leaves the stack as it found it.
                popValue();
            }
            else {
                // With the FunctionCallJalvalio on top, visit(FormulaNode) adds each argument to
                // it as a child expression.
                node.tail.accept(this);

                // Leave the thing on the stack
                if(valueStack[stackTop] instanceof FunctionCallJalvalio) {
                    // A FunctionCallJalvalio still on top is left there as the statement's value.
                    // The element-adding step below is skipped, and there is no element to add
                    // anyway.
                    return;
                }

                // Anything else on top means the arguments were not collected into the call.
                // FUNCEXPRES is logged, and the top value stays where it is.
                errorParams = new Object[] {
                    "ElementFunctionJalvalio",
                    valueStack[stackTop],
                    new Date()};

                err = (JpsgError)JpsgError.makeError(
                                  parserErrorClass != null ?
                                  parserErrorClass :
                                  (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                  createErrorElement("ElementFunctionExpression"),
                                  "FUNCEXPRES",
                                  errorParams);

                MessageLog.addMessage(err);
            }
        }

        // Attachment comes after setArgs, so the element joins the tree with its arguments in
        // place. An unknown name without arguments leaves its FunctionCallJalvalio pushed and adds
        // nothing to the tree.
        if(element != null) {
            ((ListElement)currentParent).addChild(element);
            element.setParent(currentParent);
        }
    }

    /**
     * Same folding as visit(AdditiveExpr), producing an EqualityJalvalio whose operands carry
     * node2.count.
     */
    public void visit(EqualityExpr node) {
        node.head.accept(this);

        if (node.tail.hasChildren()) {
            EqualityJalvalio equalityExpr;

            if (valueStack[stackTop] instanceof Expression) {
                equalityExpr = new EqualityJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                equalityExpr = new EqualityJalvalio(operand);
            }

            Enumeration e = node.tail.elements();

            while (e.hasMoreElements()) {
                // count is passed to OperandTerm as is; this method does not look at it.
                CountedNode node2 = (CountedNode)e.nextElement();

                popValue();
                node2.operand.accept(this);

                OperandTerm exprWrapper;

                if (valueStack[stackTop] instanceof Expression) {
                    exprWrapper = new OperandTerm(
                                          (Expression)valueStack[stackTop],
                                          node2.count);
                }

                else {
                    Expression operand2 = createTerm(
                                                       valueStack[stackTop]);

                    exprWrapper = new OperandTerm(
                                          operand2,
                                          node2.count);
                }

                equalityExpr.addChild(exprWrapper);
            }

            valueStack[stackTop] = equalityExpr;
        }
    }

    /**
     * Same folding as visit(AdditiveExpr), producing an ExclusiveOrJalvalio.
     */
    public void visit(ExclusiveOrExpr node) {
        node.head.accept(this);

        if (node.tail.hasChildren()) {
            ExclusiveOrJalvalio xorExpr;

            if (valueStack[stackTop] instanceof Expression) {
                xorExpr = new ExclusiveOrJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                xorExpr = new ExclusiveOrJalvalio(operand);
            }

            Enumeration e = node.tail.elements();

            while (e.hasMoreElements()) {
                popValue();
                ((Node2)e.nextElement()).accept(this);

                if (valueStack[stackTop] instanceof Expression) {
                    xorExpr.addChild((Expression)valueStack[stackTop]);
                }

                else {
                    xorExpr.addChild(
                                createTerm(valueStack[stackTop]));
                }
            }

            valueStack[stackTop] = xorExpr;
        }
    }

    /**
     * Forwards to the inner node, so the stack effect is exactly the inner node's.
     */
    public void visit(WrapperNode node) {
        node.inner.accept(this);
    }

    public void visit(ForStatement node) {
        parseLine = node.head.start;
        parseColumn = node.head.stop;

        ForElement forLoop = new ForElement();

        forLoop.setParseLine(node.head.start);
        forLoop.setParseColumn(node.head.stop);
        forLoop.setParseFileName(parseFileName);

        experiment.addElement(forLoop);

        // forLoop stays on the stack while init, test and increment are visited. This is how
        // visit(AssignmentExpr) and visit(FunctionCall) recognise assignments there as
        // loop-variable updates. forLoop itself is popped before the body is visited.
        valueStack[++stackTop] = forLoop;

        // The three Arguments go into vec in a fixed order (init, test, increment), which is the
        // order setArgs receives them in.
        Vector vec = new Vector();
        Argument argObj = new Argument();

        // Each part gets a fresh Argument set as the current one, so identifiers in that part are
        // recorded on it.
        argument = argObj;
        node.init.accept(this);

        // Stores whatever the part left on top; an assignment part leaves its assigned value
        // there.
        argObj.setValue(valueStack[stackTop]);

        vec.addElement(argObj);
        argument = null;
        // Pops the part's value so that the ForElement is on top again for the next part.
        popValue();

        argObj = new Argument();
        argument = argObj;
        node.test.accept(this);

        argObj.setValue(valueStack[stackTop]);

        vec.addElement(argObj);
        argument = null;
        popValue();

        argObj = new Argument();
        argument = argObj;
        node.increment.accept(this);

        argObj.setValue(valueStack[stackTop]);

        vec.addElement(argObj);
        argument = null;
        popValue();

        // Once the three parts are stored, the ForElement itself is popped, returning the stack to
        // its depth on entry.
        forLoop.setArgs(vec);
        popValue();

        ((ListElement)currentParent).addChild(forLoop);
        forLoop.setParent(currentParent);

        // The body's statements attach to forLoop. Afterwards the parent is restored from
        // forLoop.getParent(), which the setParent call above set to the previous currentParent.
        currentParent = forLoop;
        node.body.accept(this);

        currentParent = forLoop.getParent();
    }

    public void visit(ArgumentNode node) {
        Vector vec = null;
        Object o = null;
        SequenceElement element;

        nameOnly = true;

        // The name is pushed as a raw String rather than resolved as a variable, because it is
        // looked up in the factory.
        node.name.accept(this);

        nameOnly = false;

        // visit(EmptyNode) also updated parseLine and parseColumn, so the element created
        // below carries the name's position.
        String methodName = (String)valueStack[stackTop];

        popValue();

        // Called with a null argument list; arguments are attached with setArgs below once they
        // are collected.
        element = factory.createElement(methodName, vec);

        // An unknown name produces no error here. The FunctionCallJalvalio pushed in its place
        // becomes the expression value and collects the arguments.
        if(element == null) {
            FunctionCallJalvalio expr = new FunctionCallJalvalio(methodName);

            valueStack[++stackTop] = expr;
        }

        else {
            element.setParseLine(parseLine);
            element.setParseColumn(parseColumn);
            element.setParseFileName(parseFileName);

            // Other elements are registered and stand in the expression as a ResultRefJalvalio
            // pointing at them. A GetPhaseParamElement is neither registered nor pushed here. Its
            // value is pushed only after its arguments are set, so without arguments it pushes
            // nothing.
            if(!(element instanceof GetPhaseParamElement)) {
                experiment.addElement(element);

                ResultRefJalvalio itsValue = new ResultRefJalvalio(element);

                valueStack[++stackTop] = itsValue;
            }
        }

        if (node.arguments.isPresent()) {
            if(element != null) {
                // The Vector sits above the ResultRefJalvalio while visit(FormulaNode) fills it.
                valueStack[++stackTop] = new Vector();

                node.arguments.accept(this);

                if(valueStack[stackTop] instanceof Vector) {
                    vec = (Vector)valueStack[stackTop];
                }
                else {
                    JpsgError err;

                    Object[] errorParams = {valueStack[stackTop],
                                            new Date()};

                    err = (JpsgError)JpsgError.makeError(
                                      parserErrorClass != null ?
                                      parserErrorClass :
                                      (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                      element,
                                      "EXPECTVEC",
                                      errorParams);

                    MessageLog.addMessage(err);
                }

                element.setArgs(vec);

                // Popping the Vector leaves the ResultRefJalvalio on top as this expression's
                // value.
                popValue();

                // The phase parameter's value, not a ResultRefJalvalio, is what the surrounding
                // expression sees.
                if(element instanceof GetPhaseParamElement) {
                    valueStack[++stackTop] = ((GetPhaseParamElement)element).getDimValue();
                }

            } else {
                // With no element, the FunctionCallJalvalio is on top, so visit(FormulaNode) adds
                // the arguments to it as children.
                node.arguments.accept(this);

                // Leave the thing on the stack
                if(valueStack[stackTop] instanceof FunctionCallJalvalio) {
                    return;
                }

                // Reaching here means something else ended up on top, so FUNCEXPRES is logged and
                // the top value is left as is.
                JpsgError err;

                Object[] errorParams = {
                    valueStack[stackTop],
                    new Date()};

                err = (JpsgError)JpsgError.makeError(
                                  parserErrorClass != null ?
                                  parserErrorClass :
                                  (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                  createErrorElement("FunctionExpression"),
                                  "FUNCEXPRES",
                                  errorParams);

                MessageLog.addMessage(err);
            }
        }
    }

    public void visit(EmptyNode node) {
        String ident = node.name.toString();

        // Every identifier updates the position, so whatever is created next points at this name.
        parseLine = node.name.start;
        parseColumn = node.name.stop;

        // Name mode takes precedence over argument resolution: the text is pushed even while
        // argument is set.
        if(nameOnly) {
            valueStack[++stackTop] = ident;
            return;
        }

        if(argument != null) {
            // When found, the variable is recorded on the current Argument and the SeqVariable
            // itself is pushed.
            if(variables.containsKey(ident)) {
                argument.addVariable((SeqVariable)variables.get(ident));

                valueStack[++stackTop] = (SeqVariable)variables.get(ident);
                return;
            }
            else {
                JpsgError err;

                Object[] errorParams;

                errorParams = new Object[] {ident, new Date()};

                err = (JpsgError)JpsgError.makeError(
                                  parserErrorClass != null ?
                                  parserErrorClass :
                                  (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                  createErrorElement("Id"),
                                  "VARNOTFOUND",
                                  errorParams);

                MessageLog.addMessage(err);

                // When missing, the name is pushed anyway after VARNOTFOUND, so the caller still
                // finds exactly one new value on top.
                valueStack[++stackTop] = ident;
            }
        } else {
            // Outside arguments the bare name is pushed and resolved later by
            // visit(FunctionCall).
            valueStack[++stackTop] = ident;
        }
    }

    public void visit(IfStatement node) {
        parseLine = node.head.start;
        parseColumn = node.head.stop;

        IfElement ifLoop = new IfElement();

        ifLoop.setParseLine(node.head.start);
        ifLoop.setParseColumn(node.head.stop);
        ifLoop.setParseFileName(parseFileName);

        experiment.addElement(ifLoop);

        // ifLoop is pushed beneath the condition's value, and only the condition is popped below.
        valueStack[++stackTop] = ifLoop;

        Argument argObj = new Argument();

        // The condition's identifiers are recorded on argObj, which becomes the element's single
        // argument.
        argument = argObj;
        node.condition.accept(this);

        Vector vec = new Vector();
        argObj.setValue(valueStack[stackTop]);

        vec.addElement(argObj);
        ifLoop.setArgs(vec);

        argument = null;
        popValue();

        ((ListElement)currentParent).addChild(ifLoop);
        ifLoop.setParent(currentParent);

        currentParent = ifLoop;
        node.body.accept(this);

        if (node.elseBranch.isPresent()) {
            // The ElseElement takes parseLine and parseColumn as they stand after the body, which
            // is the last token visited there, not the if's own position.
            ElseElement elseBranch = new ElseElement();

            elseBranch.setParseLine(parseLine);
            elseBranch.setParseColumn(parseColumn);
            elseBranch.setParseFileName(parseFileName);

            experiment.addElement(elseBranch);

            ((IfElement)currentParent).setElseElement(elseBranch);
            // The else is linked to the IfElement with setElseElement rather than added as a
            // child.
            elseBranch.setParent(currentParent);

            currentParent = elseBranch;
            node.elseBranch.accept(this);

            // Restores currentParent to ifLoop, the else element's parent, before the final
            // restore below moves it up to ifLoop's own parent.
            currentParent = elseBranch.getParent();
        }
        currentParent = ifLoop.getParent();
    }

    /**
     * Same folding as visit(AdditiveExpr), producing an InclusiveOrJalvalio.
     */
    public void visit(InclusiveOrExpr node) {
        node.head.accept(this);

        if (node.tail.hasChildren()) {
            InclusiveOrJalvalio orExpr;

            if (valueStack[stackTop] instanceof Expression) {
                orExpr = new InclusiveOrJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                orExpr = new InclusiveOrJalvalio(operand);
            }

            Enumeration e = node.tail.elements();

            while (e.hasMoreElements()) {
                popValue();
                ((Node2)e.nextElement()).accept(this);

                if (valueStack[stackTop] instanceof Expression) {
                    orExpr.addChild((Expression)valueStack[stackTop]);
                }

                else {
                    orExpr.addChild(
                                createTerm(valueStack[stackTop]));
                }
            }

            valueStack[stackTop] = orExpr;
        }
    }

    /**
     * Visits left and right before op, so anything they push lies below whatever op pushes and is
     * visible to op's visit.
     */
    public void visit(LabeledStatement node) {
        node.left.accept(this);
        node.right.accept(this);

        node.op.accept(this);
    }

    public void visit(ExpressionNode node) {
        switch(node.token.kind)  {
            case 0:
                parseLine = ((NamedNode)node.token.value).start;

                parseColumn = ((NamedNode)node.token.value).stop;

                // The radix is chosen from the text. 42 is read in base 10. 0x1F drops the 0x and
                // reads 1F in base 16, giving 31. Any other text starting with 0, such as 017, is
                // read whole in base 8, giving 15, and a lone 0 also goes to base 8 and gives 0.
                String intLiteral = node.token.value.toString();

                // Decimal, hexadecimal (0x) or octal (leading 0) representations
                if(intLiteral.charAt(0) != '0') {
                    valueStack[++stackTop] = Integer.valueOf(
                                                         intLiteral, 10);
                }
                else { // begins with '0'
                    // Only a lowercase x selects base 16. A digit 8 or 9 in the base 8 branch, or
                    // a value beyond the int range, makes Integer.valueOf throw
                    // NumberFormatException.
                    if( (intLiteral.length() > 1) &&
                                    (intLiteral.charAt( 1 ) == 'x') ) {
                        valueStack[++stackTop] = Integer.valueOf(
                                                             intLiteral.substring( 2 ), 16);
                    }
                    else {
                        valueStack[++stackTop] = Integer.valueOf(
                                                             intLiteral, 8);
                    }
                }

                break;

            case 1:

                parseLine = ((NamedNode)node.token.value).start;

                parseColumn = ((NamedNode)node.token.value).stop;

                // The Double constructor converts the text and throws NumberFormatException on
                // text it cannot parse.
                valueStack[++stackTop] = new Double(
                                                    node.token.value.toString());
                break;

            case 2:
                // This kind delegates to the token's value node, which pushes its own value.
                node.token.value.accept(this);
                break;

            case 3:

                parseLine = ((NamedNode)node.token.value).start;

                parseColumn = ((NamedNode)node.token.value).stop;

                // For token text made of quote, a, backslash, n, quote, substring(1, length - 1)
                // keeps a, backslash, n, and unescape turns that into a followed by a newline.
                String stringLiteral = new String(node.token.value.toString());

                // Strip the surrounding quotes
                int begin = 1;
                int end = stringLiteral.length();

                valueStack[++stackTop]=
                        unescape(stringLiteral.substring(
                                                 begin,
                                                 end - 1));
                break;

            case 4:

                parseLine = ((NamedNode)node.token.value).start;

                parseColumn = ((NamedNode)node.token.value).stop;

                // We won't distinguish character and string literals at this level.
                if(Logger.getLevel() > 0) {
                    Logger.debug("Character Literal not implemented, assign string");
                }

                // Character literals get the same quote stripping and unescaping, so a String is
                // pushed, not a Character.
                String charLiteral = new String(node.token.value.toString());

                int begin2 = 1;
                int end2 = charLiteral.length();

                valueStack[++stackTop] = unescape(
                                                 new String(
                                                                 charLiteral.substring(
                                                                                 begin2,
                                                                                 end2 - 1)));
                break;

            // Unknown kinds log INVALIDARG and push nothing.
            default:
                JpsgError err;

                Object[] errorParams = {
                    "Literal",
                    "double,int,boolean or string",
                    "unknown",
                    new Date()};

                err = (JpsgError)JpsgError.makeError(
                                  parserErrorClass != null ?
                                  parserErrorClass :
                                  (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                  createErrorElement("Literal"),
                                  "INVALIDARG",
                                  errorParams);

                MessageLog.addMessage(err);
                break;
        }
    }

    /**
     * Forwards to the operand, so the stack effect is the operand's.
     */
    public void visit(StatementExpr node) {
        node.operand.accept(this);
    }

    /**
     * Same folding as visit(AdditiveExpr), producing a MultiplicativeJalvalio whose operands
     * carry node2.count.
     */
    public void visit(MultiplicativeExpr node) {
        node.head.accept(this);

        if (node.tail.hasChildren()) {
            MultiplicativeJalvalio multExpr;

            if (valueStack[stackTop] instanceof Expression) {
                multExpr = new MultiplicativeJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                multExpr = new MultiplicativeJalvalio(operand);
            }

            Enumeration e = node.tail.elements();

            while (e.hasMoreElements()) {
                CountedNode node2 = (CountedNode)e.nextElement();

                popValue();

                node2.operand.accept(this);

                if (valueStack[stackTop] instanceof Expression) {
                    multExpr.addChild(new OperandTerm(
                                                  (Expression)valueStack[stackTop],
                                                  node2.count));
                }

                else {
                    Expression operand2 = createTerm(
                                                       valueStack[stackTop]);

                    multExpr.addChild(
                                      new OperandTerm(
                                              operand2,
                                              node2.count));
                }
            }

            valueStack[stackTop] = multExpr;
        }
    }

    public void visit(ParallelStatement node) {
        parseLine = node.parallelToken.start;
        parseColumn = node.parallelToken.stop;

        // The parallel element is attached before its branches are built, so the branches fill an
        // element that is already in the tree.
        SequenceElement parallelElem = new ParallelEventElement();

        parallelElem.setParseLine(node.parallelToken.start);
        parallelElem.setParseColumn(node.parallelToken.stop);
        parallelElem.setParseFileName(parseFileName);

        experiment.addElement(parallelElem);

        ((ListElement)currentParent).addChild(parallelElem);
        parallelElem.setParent(currentParent);

        currentParent = parallelElem;

        if(node.branches.hasChildren()) {
            Enumeration e = node.branches.elements();

            // Each entry gets its own branch list
            while (e.hasMoreElements()) {
                // Every branch entry gets a new ListElement channel, made currentParent while that
                // entry is visited, so the statements of one branch land only in its channel.
                ListElement branch = new ListElement();

                ((ParallelEventElement)currentParent).addChannel(branch);
                branch.setParent(currentParent);

                currentParent = branch;

                Node2 op = (Node2)e.nextElement();
                op.accept(this);

                // branch.getParent() is the parallel element, so the next branch is added to the
                // same element.
                currentParent = branch.getParent();
            }
        }

        currentParent = parallelElem.getParent();
    }

    public void visit(ParseStatement node) {
        Vector argsList = null;

        parseLine = node.head.start;
        parseColumn = node.head.stop;

        // The element name is fixed here; only the arguments come from the source.
        ParseFileElement element =
                new ParseFileElement("PSGscan");

        element.setParseLine(node.head.start);
        element.setParseColumn(node.head.stop);
        element.setParseFileName(parseFileName);

        experiment.addElement(element);

        if (node.arguments.isPresent()) {
            // Arguments are collected into a pushed Vector filled by visit(FormulaNode). EXPECTVEC
            // is logged if something else ends up on top, and the Vector slot is then popped.
            valueStack[++stackTop] = new Vector();

            node.arguments.accept(this);

            if(valueStack[stackTop] instanceof Vector) {
                argsList = (Vector)valueStack[stackTop];
            }
            else {
                JpsgError err;

                Object[] errorParams = {valueStack[stackTop],
                                        new Date()};

                err = (JpsgError)JpsgError.makeError(
                                  parserErrorClass != null ?
                                  parserErrorClass :
                                  (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                  element,
                                  "EXPECTVEC",
                                  errorParams);

                MessageLog.addMessage(err);
            }

            element.setArgs(argsList);

            popValue();
        }

        ((ListElement)currentParent).addChild(element);
        element.setParent(currentParent);

        // The element is currentParent while execute runs with the factory and experiment. The
        // previous parent is restored from element.getParent() afterwards.
        currentParent = element;

        element.execute(factory, experiment);

        currentParent = element.getParent();
    }

    public void visit(FunctionCall node) {
        boolean isAssign = false;
        boolean isFor = false;
        AssignInterface target = null;

        // For a bare name with an AssignElement or ForElement directly below it, the name is the
        // assignment target. Its SeqVariable is bound to that element. The name stays on the stack
        // for visit(AssignmentExpr) to pop.
        node.head.accept(this);

        // A String on top means visit(EmptyNode) left the identifier unresolved, either because
        // argument was null or because the name was not found.
        if (valueStack[stackTop] instanceof String) {
            String varName = (String)valueStack[stackTop];

            // The element below the name decides whether it is an assignment target
            if (stackTop > 0) {
                isAssign = valueStack[stackTop - 1] instanceof AssignElement;
                isFor = valueStack[stackTop - 1] instanceof ForElement;
            }

            if (isAssign || isFor) {
                target = (AssignInterface)valueStack[stackTop - 1];

                // A missing name is created rather than reported as an error. An assignment target
                // becomes a DoubleVariable after an UNDEFINEDVAR warning, and a for-loop target
                // becomes an IntVariable without any message.
                if (!variables.containsKey(varName)) {
                    if (isAssign) {
                        Object[] errorParams = {"PrimaryExpression", varName, new Date()};

                        MessageLog.addMessage(JpsgError.makeWarning(
                                             parserWarningClass != null ?
                                             parserWarningClass :
                                             (parserWarningClass = ExprBuilder.classForName("parse.PSGcParserWarning")),
                                             createErrorElement("PrimaryExpression"),
                                             "UNDEFINEDVAR",
                                             errorParams));

                        DoubleVariable newVar = new DoubleVariable(varName);
                        variables.put(varName, newVar);
                    }
                    else {
                        IntVariable loopVar = new IntVariable(varName);
                        variables.put(varName, loopVar);
                    }
                }

                // The variable, new or existing, is bound to the element below the name.
                target.setTarget((SeqVariable)variables.get(varName));
            }
        }

        // Without suffixes, the head's value stays on top as visited: a SeqVariable or a name
        // String for a plain identifier.
        if (node.suffixes.hasChildren()) {
            // Each suffix's item 1 is visited, and its value is stored on the target as an
            // Argument through addValue, then popped. The name is therefore on top again when the
            // method returns.
            if (isAssign || isFor) {
                new Vector(3);
                Enumeration e = node.suffixes.elements();

                while (e.hasMoreElements()) {
                    ((ArgumentList)e.nextElement()).getItem(1).accept(this);

                    Argument index = new Argument();
                    index.setValue(valueStack[stackTop]);
                    target.addValue(index);

                    popValue();
                }
                return;
            }

            // A resolved variable with subscripts is replaced on the stack by one PrimaryJalvalio
            // holding the subscripts as children. Each subscript value is popped after it is
            // added.
            if (valueStack[stackTop] instanceof SeqVariable) {
                SequenceJalvalio primaryExpr = new PrimaryJalvalio(
                                                     new ValueJalvalio((SeqVariable)valueStack[stackTop]));
                Enumeration e = node.suffixes.elements();

                while (e.hasMoreElements()) {
                    ((ArgumentList)e.nextElement()).getItem(1).accept(this);

                    if (valueStack[stackTop] instanceof Expression) {
                        primaryExpr.addChild((Expression)valueStack[stackTop]);
                    }

                    else {
                        primaryExpr.addChild(
                                      createTerm(valueStack[stackTop]));
                    }

                    popValue();
                }

                valueStack[stackTop] = primaryExpr;
                return;
            }

            // Subscripts on anything other than an assignment target or a SeqVariable log
            // EXPECTSEQVAR. The top value stays as it is, and the suffixes are not visited.
            Object[] errorParams = {"PrimaryExpression", valueStack[stackTop], new Date()};

            MessageLog.addMessage(JpsgError.makeError(
                                 parserErrorClass != null ?
                                 parserErrorClass :
                                 (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                 createErrorElement("PrimaryExpression"),
                                 "EXPECTSEQVAR",
                                 errorParams));
        }
    }

    public void visit(PrimaryExpr node) {
        node.inner.value.accept(this);

        // Only kind 1 wraps the value in a GroupJalvalio. Other kinds leave it unchanged.
        if(node.inner.kind == 1) {
            GroupJalvalio neg;

            // A raw value is wrapped through createTerm first, and the group replaces it in the
            // same slot.
            if (valueStack[stackTop] instanceof Expression) {
                neg = new GroupJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                neg = new GroupJalvalio(operand);
            }

            valueStack[stackTop] = neg;
        }
    }

    public void visit(SequenceStatement node) {
        Vector vec = null;

        parseLine = node.head.start;
        parseColumn = node.head.stop;

        // The element name is fixed. Arguments from the source are collected into a Vector pushed
        // for visit(FormulaNode), and an EXPECTVEC error leaves them null.
        PulseSequenceElement element =
                new PulseSequenceElement("s2pul");
        element.setParseLine(node.head.start);
        element.setParseColumn(node.head.stop);
        element.setParseFileName(parseFileName);

        experiment.addElement(element);

        if (node.arguments.isPresent()) {
            valueStack[++stackTop] = new Vector();

            node.arguments.accept(this);

            if(valueStack[stackTop] instanceof Vector) {
                vec = (Vector)valueStack[stackTop];
            }
            else {
                JpsgError err;

                Object[] errorParams = {valueStack[stackTop],
                                        new Date()};

                err = (JpsgError)JpsgError.makeError(
                                  parserErrorClass != null ?
                                  parserErrorClass :
                                  (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                  element,
                                  "EXPECTVEC",
                                  errorParams);

                MessageLog.addMessage(err);
            }

            element.setArgs(vec);

            popValue();
        }

        ((ListElement)currentParent).addChild(element);
        element.setParent(currentParent);

        // currentParent is this element while execute runs and is restored from its parent
        // afterwards.
        currentParent = element;
        element.execute(factory, experiment);

        currentParent = element.getParent();
    }

    /**
     * Same folding as visit(AdditiveExpr), producing a RelationalJalvalio whose operands carry
     * node2.count.
     */
    public void visit(RelationalExpr node) {
        node.head.accept(this);

        if (node.tail.hasChildren()) {
            RelationalJalvalio comparisonExpr;

            if (valueStack[stackTop] instanceof Expression) {
                comparisonExpr = new RelationalJalvalio((Expression)valueStack[stackTop]);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                comparisonExpr = new RelationalJalvalio(operand);
            }

            Enumeration e = node.tail.elements();

            while (e.hasMoreElements()) {
                CountedNode node2 = (CountedNode)e.nextElement();

                popValue();
                node2.operand.accept(this);

                OperandTerm exprWrapper;

                if (valueStack[stackTop] instanceof Expression) {
                    exprWrapper = new OperandTerm(
                                          (Expression)valueStack[stackTop],
                                          node2.count);
                }

                else {
                    Expression operand2 = createTerm(
                                                       valueStack[stackTop]);

                    exprWrapper =
                            new OperandTerm(
                                    operand2,
                                    node2.count);
                }

                comparisonExpr.addChild(exprWrapper);
            }

            valueStack[stackTop] = comparisonExpr;
        }
    }

    /**
     * Whatever a statement leaves behind is dropped by resetting stackTop to -1 after the
     * statement is visited. That includes loop and if elements, which stay pushed, and a
     * FunctionCallJalvalio left by an unresolved call. The slots are not nulled, so those objects
     * stay referenced until they are overwritten.
     */
    public void visit(GroupExpr node) {
        // Kind 0 visits nothing, but the stack is still reset below.
        switch(node.group.kind) {

            case 0:
                break;

            default:
                node.group.value.accept(this);

                break;
        }

        // Each statement starts with an empty value stack
        stackTop = -1;
    }

    /**
     * Only the condition is visited, so its value is the node's value.
     */
    public void visit(ConditionalExpr node) {
        node.condition.accept(this);
    }

    public void visit(UnaryExpr node) {
        node.operand.value.accept(this);

        // Kinds 0 to 3 wrap the value in a CastJalvalio carrying that kind. Other kinds leave the
        // value unchanged.
        if(node.operand.kind >= 0 &&
                        node.operand.kind <= 3) {
            CastJalvalio expr;

            // The kind number is passed on to CastJalvalio unchanged.
            if (valueStack[stackTop] instanceof Expression) {
                expr = new CastJalvalio((Expression)valueStack[stackTop],
                                              node.operand.kind);
            }

            else {
                Expression operand = createTerm(
                                                 valueStack[stackTop]);

                expr = new CastJalvalio(operand,
                                              node.operand.kind);
            }

            valueStack[stackTop] = expr;
        }
    }

    public void visit(LocalVarDecl node) {
        parseLine = ((NamedNode)node.token.value).start;

        parseColumn = ((NamedNode)node.token.value).stop;

        // Push an unnamed variable of the declared type; the declarator names it
        switch(node.token.kind) {
            // Kinds map to variable classes: 0 BooleanVariable, 1 IntVariable, 2 to 4
            // DoubleVariable, 5 StringVariable. Any other kind logs INVALIDARG and pushes nothing,
            // so the declarator then works on whatever was already on top.
            case 0:
                valueStack[++stackTop] = new BooleanVariable("");
                break;

            case 1:
                valueStack[++stackTop] = new IntVariable("");
                break;

            case 2:
            case 3:
            case 4:
                valueStack[++stackTop] = new DoubleVariable("");
                break;

            case 5:
                valueStack[++stackTop] = new StringVariable("");
                break;

            default:
                JpsgError err3;

                Object[] errorParams3 = {
                    "VarDeclaration",
                    "boolean | int | float | double | String",
                    node.toString(),
                    new Date()};

                err3 = (JpsgError)JpsgError.makeError(
                                   parserErrorClass != null ?
                                   parserErrorClass :
                                   (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                   createErrorElement("VarDeclaration"),
                                   "INVALIDARG",
                                   errorParams3);

                MessageLog.addMessage(err3);
                break;
        }

        // The declarator has to leave the named variable on top, because the cast below reads its
        // name from there.
        node.declarator.accept(this);

        String varName = ((SeqVariable)valueStack[stackTop]).getName();

        // A name already in the table keeps its first variable. The new one, with any initial
        // values, is dropped with only a debug message.
        if(variables.containsKey(varName)) {
            if(Logger.getLevel() > 0) {
                Logger.debug("\"" + varName +
                              "\" already in symtab.");
            }
        }
        else {
            variables.put(varName, valueStack[stackTop]);
        }

        // Pops the variable, so the declaration leaves the stack as it found it.
        popValue();

        if (node.extras.hasChildren()) {
            Enumeration e = node.extras.elements();

            // Each extra declarator gets a fresh variable of the same declared kind, with the same
            // naming, registration and pop as the first one.
            while (e.hasMoreElements()) {
                switch(node.token.kind) {
                    case 0:
                        valueStack[++stackTop] = new BooleanVariable("");
                        break;

                    case 1:
                        valueStack[++stackTop] = new IntVariable("");
                        break;

                    case 2:
                    case 3:
                    case 4:
                        valueStack[++stackTop] = new DoubleVariable("");
                        break;

                    case 5:
                        valueStack[++stackTop] = new StringVariable("");
                        break;

                    default:
                        JpsgError err3;

                        Object[] errorParams3 = {
                            "VarDeclaration",
                            "boolean | int | float | double | String",
                            node.toString(),
                            new Date()};

                        err3 = (JpsgError)JpsgError.makeError(
                                           parserErrorClass != null ?
                                           parserErrorClass :
                                           (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                           createErrorElement("VarDeclaration"),
                                           "INVALIDARG",
                                           errorParams3);

                        MessageLog.addMessage(err3);
                        break;
                }

                Node2 op = (Node2)e.nextElement();
                op.accept(this);

                varName = ((SeqVariable)valueStack[stackTop]).getName();

                if(variables.containsKey(varName)) {
                    if(Logger.getLevel() > 0) {
                        Logger.debug("\"" + varName +
                                      "\" already in symtab.");
                    }
                }
                else {
                    variables.put(varName, valueStack[stackTop]);
                }

                popValue();
            }
        }
    }

    public void visit(ConditionalNode node) {
        node.condition.accept(this);

        if (node.elseBranch.isPresent()) {
            node.elseBranch.accept(this);
        }
    }

    public void visit(AssignmentNode node) {
        // Names the unnamed variable pushed by visit(LocalVarDecl).
        if(valueStack[stackTop] instanceof SeqVariable) {
            ((SeqVariable)valueStack[stackTop]).setName(node.target.toString());
        }
        else {
            JpsgError err;

            Object[] errorParams = {
                "VariableDeclaratorId",
                valueStack[stackTop],
                new Date()};

            err = (JpsgError)JpsgError.makeError(
                              parserErrorClass != null ?
                              parserErrorClass :
                              (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                              createErrorElement("VariableDeclaratorId"),
                              "EXPECTSEQVAR",
                              errorParams);

            MessageLog.addMessage(err);
        }

        // Every body entry adds one dimension and one step, and the entries themselves are not
        // visited, so two entries add two of each.
        if (node.body.hasChildren()) {
            Enumeration e = node.body.elements();

            // Each bracket pair adds a dimension
            while (e.hasMoreElements()) {
                e.nextElement();

                ((SeqVariable)valueStack[stackTop]).addDimension();
                ((SeqVariable)valueStack[stackTop]).addStep();
            }
        }
    }

    public void visit(OperandNode node) {
        switch(node.operand.kind) {
            case 0:
                node.operand.value.accept(this);
                break;

            case 1:
                SeqVariable variable;

                // Initial values need the declared variable on top. Otherwise EXPECTSEQVAR is
                // logged and the value is not visited.
                if(valueStack[stackTop] instanceof SeqVariable) {
                    variable = (SeqVariable)valueStack[stackTop];
                }
                else {
                    JpsgError error;

                    Object[] errorParams = {
                        "VariableInitializer",
                        valueStack[stackTop],
                        new Date()};

                    error = (JpsgError)JpsgError.makeError(
                                        parserErrorClass != null ?
                                        parserErrorClass :
                                        (parserErrorClass = ExprBuilder.classForName("parse.PSGcParserError")),
                                        createErrorElement("VariableInitializer"),
                                        "EXPECTSEQVAR",
                                        errorParams);

                    MessageLog.addMessage(error);

                    return;
                }

                node.operand.value.accept(this);
                // The value is handed to addValueConverted, and the variable's value count then
                // sizes both the last dimension and the last step. After a third value, for
                // example, both are set to 3.
                variable.addValueConverted(valueStack[stackTop]);

                // Allocate a dimension if none exists yet, then size the last one.
                // Row
                if(variable.getDimensionCount() == 0) {
                    variable.addDimension();
                }

                variable.setDimension(
                        variable.getDimensionCount() - 1,
                        variable.getValueCount());

                // Column
                if(variable.getStepCount() == 0) {
                    variable.addStep();
                }

                variable.setStep(
                        variable.getStepCount() - 1,
                        variable.getValueCount());

                // Pops the initializer's value, leaving the variable on top for further values and
                // for visit(LocalVarDecl).
                popValue();

                break;

            default:
                // Other kinds do nothing.
                break;
        }
    }

    /**
     * Visits the operand first and then each body entry in order, so the body visits see the
     * operand's value already on top.
     */
    public void visit(IndexedNode node) {
        node.operand.accept(this);

        if (node.body.hasChildren()) {
            Enumeration e = node.body.elements();

            while (e.hasMoreElements()) {
                Node2 node2 = (Node2)e.nextElement();

                node2.accept(this);
            }
        }
    }

    public void visit(WhileStatement node) {
        parseLine = node.head.start;
        parseColumn = node.head.stop;

        WhileElement whileLoop = new WhileElement();

        whileLoop.setParseLine(node.head.start);
        whileLoop.setParseColumn(node.head.stop);
        whileLoop.setParseFileName(parseFileName);

        experiment.addElement(whileLoop);

        // whileLoop is pushed beneath the condition's value, and only the condition is popped
        // below.
        valueStack[++stackTop] = whileLoop;

        Argument argObj = new Argument();

        argument = argObj;
        // The condition's identifiers are recorded on argObj, which becomes the element's single
        // argument.
        node.condition.accept(this);

        Vector vec = new Vector();
        argObj.setValue(valueStack[stackTop]);

        vec.addElement(argObj);
        whileLoop.setArgs(vec);

        argument = null;
        popValue();

        ((ListElement)currentParent).addChild(whileLoop);
        whileLoop.setParent(currentParent);

        // The body attaches to whileLoop, and the previous parent is restored from
        // whileLoop.getParent().
        currentParent = whileLoop;
        node.body.accept(this);

        currentParent = whileLoop.getParent();
    }
}
