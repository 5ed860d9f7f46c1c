/*
 * Turns a parsed syntax tree into a tree of SequenceElement objects rooted at a ListElement, and
 * attaches the expression trees, variables and Argument values each element needs. Each visit
 * method handles one node kind and talks to the others only through a shared static value stack:
 * value and expression visitors push their result, element visitors push their new element so the
 * attribute visitors beneath find it on top, and containers pop what they consume. Placement is
 * driven by currentParent, which block openers set to their own element and the matching closers
 * climb back out of. currentArgs, inStringMode, inAttrValue and inCondition are modes a caller
 * sets around a child walk to change how names and literals are pushed. Created elements are also
 * registered with the Experiment, names resolve through its variable table, and problems are
 * queued in MessageLog instead of being thrown.
 */
package unnamed;

import pelnolin.DisplayParserError;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import belvitor.AcqOverflowEnableElement;
import belvitor.AcquireElement;
import belvitor.AmpBlankElement;
import belvitor.AssignElement;
import belvitor.AssignInterface;
import belvitor.BkgdHwShimElement;
import belvitor.ChannelElement;
import belvitor.DecElement;
import belvitor.DecModFreqElement;
import belvitor.DecModModeElement;
import belvitor.DecSelectElement;
import belvitor.DelayElement;
import belvitor.DpsAcquireElement;
import belvitor.DpsDecElement;
import belvitor.DpsGradPulseElement;
import belvitor.DpsPulseElement;
import belvitor.DpsShapedPulseElement;
import belvitor.ElseElement;
import belvitor.ExecElement;
import belvitor.ExtGateElement;
import belvitor.ForElement;
import belvitor.FsqElement;
import belvitor.GetPhaseParamElement;
import belvitor.GradientElement;
import belvitor.HomospoilElement;
import belvitor.IfElement;
import belvitor.ListElement;
import belvitor.LockElement;
import belvitor.OblGradientElement;
import belvitor.OffsetFreqElement;
import belvitor.OutputElement;
import belvitor.ParallelEventElement;
import belvitor.Phase90Element;
import belvitor.PhaseElement;
import belvitor.PhaseTableElement;
import belvitor.PowerCoarseElement;
import belvitor.PowerElement;
import belvitor.PowerFineElement;
import belvitor.RcvrPhaseElement;
import belvitor.ReceiverElement;
import belvitor.RotorPeriodElement;
import belvitor.RotorSyncElement;
import belvitor.SequenceElement;
import belvitor.SetPhaseElement;
import belvitor.SetPhaseTableElement;
import belvitor.ShapeDecElement;
import belvitor.ShapeGradElement;
import belvitor.ShapePulseElement;
import belvitor.TableElement;
import belvitor.WhileElement;
import belvitor.XmtrElement;

import util.JpsgError;

/**
 * Each visit overload is reached through node.accept(this) and returns nothing, so every result
 * passes through valueStack, and the fields left set by one visit are read by the visits nested
 * inside it.
 */
public class PsgSequenceBuilder extends TreeWalker implements TokenConstants {
    /**
     * Variable table taken from the Experiment passed to the constructor, so the loop, rotor,
     * declared and cond_drt_ variables created here are written straight into it and resolve for
     * every later name lookup.
     */
    public ParamStore symbolTable;
    /**
     * Receives every element in creation order through addElement, and supplies currentElement
     * with its current payload when an error report needs an element.
     */
    public Experiment elementBuilder;
    /**
     * Maps element names to new elements. createElement returns null for a name it does not know,
     * and SubexprNode and BoundedGroupNode turn that case into a FunctionCallJalvalio.
     */
    public SequenceElementFactory elementFactory;
    /**
     * Slots input1 to input8 keyed by name. SingleNode substitutes a slot's variable or expression
     * wherever that name appears while currentArgs is set.
     */
    public Hashtable inputs;
    /**
     * Number of input slots the constructor creates. It is read only there, so a change affects
     * only builders constructed afterwards.
     */
    public static int INPUT_COUNT = 8;
    /**
     * Argument being filled for the value now being walked. SingleNode appends each variable it
     * resolves to it, and null means names are pushed as plain strings with no lookup. Visitors
     * set it before walking a value and reset it to null afterwards, so any visitor that nests a
     * walk inside another must save and restore it.
     */
    public Argument currentArgs;
    /**
     * inStringMode makes SingleNode push names unresolved; inAttrValue makes WrappedNodeR push
     * integer literals as Double; inCondition tells ExprNodeF and ChainNodeT that an assignment is
     * being built inside a loop header rather than as a statement.
     */
    public boolean inStringMode, inAttrValue = false, inCondition;
    /**
     * Root of the element tree: the first currentParent, and the container every climb out of
     * nested blocks returns to.
     */
    public ListElement rootList;
    /*Parse Error Information*/
    public int parseLine = -1;
    public int parseColumn = -1;
    /**
     * Copied onto every element created here, so setFileName must be called before the walk for
     * elements to carry the real name.
     */
    public String fileName = new String("Unknown");
    /**
     * Container that new elements are appended to. Block openers such as RangeListNodeB, NodeMq,
     * NodeMr, NodeMy, NodeMz and NonTerminalDecl leave it pointing at their element, and the
     * matching closer climbs back through getParent links.
     */
    public SequenceElement currentParent;
    /**
     * Last integer id accepted by IdAttr; -1 until an id attribute has been seen.
     */
    public Integer lastId = new Integer(-1);
    /**
     * Value stack used by all visitors and, being static, shared by every instance of this class.
     * A slot above stackTop may still hold an old reference when a pop was done by decrementing
     * stackTop alone. More than 512 live entries throw ArrayIndexOutOfBoundsException.
     */
    public static Object[] valueStack = new Object[512];
    /**
     * Index of the top entry, -1 when empty. Pushes use valueStack[++stackTop]. Several visitors
     * test stackTop >= 0 before peeking, since a statement can be walked with nothing pushed
     * beneath it.
     */
    public static int stackTop = -1;
    /**
     * Error and warning classes handed to JpsgError. Each report site loads the class by name on
     * first use and caches it here through the same conditional expression, so the lookup happens
     * once per class.
     */
    public static Class displayParserErrorClass, displayParserWarningClass;

    /**
     * Wires the builder to its collaborators: the Experiment is both the sink for new elements and
     * the source of the variable table, the root list becomes the first parent, and no Argument is
     * pending and no mode is on when the walk starts.
     */
    public PsgSequenceBuilder(SequenceElementFactory newFactory, Experiment newParser,
                       ListElement newRoot) {
        elementFactory = newFactory;
        elementBuilder = newParser;
        symbolTable = newParser.getVariables();
        currentArgs = null;
        inStringMode = false;
        inCondition = false;
        rootList = newRoot;
        currentParent = rootList;
        // Each "inputN" key starts with Boolean false as a placeholder. SingleNode treats a
        // non-Argument entry as undefined until an Input1Attr visitor stores an Argument there.
        inputs = new Hashtable(INPUT_COUNT);
        for (int ii = 1; ii <= INPUT_COUNT; ii++) {
            inputs.put(new String(new StringBuffer("input").append(ii)
                                  .toString()),
                                  new Boolean(false) );
        }
    }

    /**
     * Resolves a class by name at runtime for the report sites. A missing class becomes
     * NoClassDefFoundError, an unchecked error, so the many report expressions need no throws
     * clause or try block.
     */
    public static Class loadClass(String class_name) {
        try {
            return Class.forName(class_name);
        }
        catch (ClassNotFoundException nfe) {
            throw new NoClassDefFoundError(nfe.getMessage());
        }
    }

    /**
     * Wraps a raw stack value so it can be a child of an expression node: a SeqVariable becomes a
     * PrimaryJalvalio over a ValueJalvalio, and Double, Integer, Boolean and String each become a
     * LiteralJalvalio. Example: Integer 3 gives LiteralJalvalio(3). Any other value, such as the
     * StringBuffer ExprNodeR pushes or an element, is reported as INVALIDARG against the current
     * element and null is returned.
     */
    private Expression toTermExpression(Object value) {
        Expression expr = null;
        if (value instanceof SeqVariable) {
            expr = new PrimaryJalvalio(new ValueJalvalio(((SeqVariable)value)));
        }
        else if (value instanceof Double) {
            expr = new LiteralJalvalio(((Double)value));
        }
        else if (value instanceof Integer) {
            expr = new LiteralJalvalio(((Integer)value));
        }
        else if (value instanceof Boolean) {
            expr = new LiteralJalvalio(((Boolean)value));
        }
        else if (value instanceof String) {
            expr = new LiteralJalvalio(((String)value));
        }
        else {
            // The report carries the helper's name, the kinds it accepts, the offending value and
            // a timestamp, the same argument layout used by the other INVALIDARG reports in this
            // class.
            Object[] args = { "createTermJalvalio",
                "variable,double,int,boolean or string",
                value, new Date()};
            MessageLog
                .addMessage(JpsgError
                   .makeError(displayParserErrorClass != null ? 
                              displayParserErrorClass
                              : (displayParserErrorClass = 
                                 loadClass("pelnolin.DisplayParserError")),
                              currentElement(), "INVALIDARG", args));
        }
        return expr;
    }

    /**
     * Returns the Experiment's current payload element for error reports, first stamping it with
     * the latest parseLine and parseColumn. A null payload is returned as null with nothing
     * stamped.
     */
    private SequenceElement currentElement() {
        SequenceElement elem = (SequenceElement)elementBuilder.getPayload();
        if (elem != null) {
            elem.setParseLine(parseLine);
            elem.setParseColumn(parseColumn);
        }
        return elem;
    }

    /**
     * Removes the top entry and clears its slot so the stack keeps no reference to a consumed
     * value. Callers must have pushed first: with stackTop at -1 the slot access throws
     * ArrayIndexOutOfBoundsException.
     */
    private void popValue() {
        valueStack[stackTop] = null;
        stackTop--;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    /**
     * Builds an acqOverflowEnable element, following the order shared by the element visitors
     * below: record the start position, create the element through the factory, stamp it with the
     * name token's position and the file name, register it with the Experiment, push it so each
     * attribute visitor finds it on top, walk the attributes, attach it under currentParent, then
     * pop it. The pop must come last because every attribute visitor reads its parent element from
     * the top of the stack.
     */
    public void visit(OptionNode2 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        // The cast relies on the factory returning an AcqOverflowEnableElement for this name; a
        // null result passes the cast and then fails at the first method call below.
        SequenceElement acqOverElem = (AcqOverflowEnableElement)
            elementFactory.createElement("acqOverflowEnable",
                                         null /*vector */);
        acqOverElem.setParseLine(node.nameToken.line);
        acqOverElem.setParseColumn(node.nameToken.column);
        acqOverElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(acqOverElem);
        // From here until the pop, this element is the one attribute visitors treat as their
        // parent; nested element visitors that test the top for a SequenceElement also see it.
        valueStack[++stackTop] = acqOverElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(acqOverElem);
        // The child link is added on the line above and the back link here; later climbs through
        // getParent depend on the back link, so both are needed.
        acqOverElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds an acquire element in the same push, walk, attach and pop order as OptionNode2.
     * DwellAttr and PtsAttr store their values only when the top is an AcquireElement, so this is
     * the element where they take effect.
     */
    public void visit(BlockNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement elem = (AcquireElement)
            elementFactory.createElement("acquire",
                                         null /*vector */);
        elem.setParseLine(node.nameToken.line);
        elem.setParseColumn(node.nameToken.column);
        elem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(elem);
        valueStack[++stackTop] = elem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(elem);
        elem.setParent(currentParent);
        popValue();
    }

    /**
     * Additive chain: builds one AdditiveJalvalio from the first operand and each operator/operand
     * pair. Net effect on the stack is one slot, holding the first operand alone when there is no
     * rest, or the compound expression.
     */
    public void visit(ChainNodeW node) {
        // Pushes the first operand. When the list is empty nothing else happens and that operand
        // alone is the result.
        node.child.accept(this);
        if (node.list.hasNodes()) {
            AdditiveJalvalio expr;
            // An operand that is already an Expression is used as is; a raw number, string,
            // boolean or variable is wrapped first by toTermExpression.
            if (valueStack[stackTop] instanceof Expression) {
                expr = new AdditiveJalvalio
                    ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new AdditiveJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                Choice cp = (Choice)e.nextElement();
                // Frees the previous operand's slot before the next operand is walked, so the
                // stack depth stays constant through the loop; the expression already holds a
                // reference to that operand. Example: for a + 2 - b the top slot holds a, then 2,
                // then b, and 2 and b are each added as an OperandTerm carrying its operator.
                popValue();
                cp.operand.accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild
                        (new OperandTerm((Expression)valueStack[stackTop],
                                         cp.operator));
                }
                else {
                    Expression tm = toTermExpression(valueStack[stackTop]);
                    expr.addChild
                        (new OperandTerm(tm, cp.operator));
                }
            }
            // The last operand's slot is overwritten with the finished expression, leaving one
            // entry where the first operand was pushed.
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Builds an ampblank element. No typed attribute visitor here targets AmpBlankElement, so only
     * attributes that act on any element, such as IdAttr, DrtAttr, ChanIdAttr, SetOnFlagAttr or
     * StateAttr, change it.
     */
    public void visit(BraceBlock node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement blankElem = (AmpBlankElement)
            elementFactory.createElement("ampblank",
                                         null /*vector */);
        blankElem.setParseLine(node.nameToken.line);
        blankElem.setParseColumn(node.nameToken.column);
        blankElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(blankElem);
        valueStack[++stackTop] = blankElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(blankElem);
        blankElem.setParent(currentParent);
        popValue();
    }

    /**
     * Same folding as ChainNodeW, building a BitwiseAndJalvalio, except that list items are plain
     * operand nodes with no operator choice, so each later operand is added as an expression
     * rather than as an OperandTerm.
     */
    public void visit(ChainNodeZ node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            BitwiseAndJalvalio expr;
            if (valueStack[stackTop] instanceof Expression) {
                expr = new BitwiseAndJalvalio
                    ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new BitwiseAndJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                // Frees the prior operand's slot before the next walk, so one slot stays in use
                // for the whole chain.
                popValue();
                ((SyntaxNode)e.nextElement()).accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild((Expression)valueStack[stackTop]);
                }
                else {
                    expr.addChild(toTermExpression(valueStack[stackTop]));
                }
            }
            // The finished expression replaces the last operand in the single slot the chain
            // occupies.
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Walks an argument list. What happens depends on the slot on top. A Vector collects one
     * Argument per argument for an element call. A FunctionCallJalvalio receives each value as an
     * operand. Otherwise the arguments are simply walked.
     */
    public void visit(ChainNodeO node) {
        // SubexprNode and BoundedGroupNode push an empty Vector before visiting the arguments of a
        // known element, and that is what selects this branch.
        if (stackTop >= 0 && valueStack[stackTop] instanceof Vector) {
            // A fresh Argument per argument is made currentArgs so that SingleNode records the
            // variables of this argument alone.
            Argument tempArgs = new Argument();
            Vector dataVec = (Vector) valueStack[stackTop];
            currentArgs = tempArgs;
            node.first.accept(this);
            if (valueStack[stackTop] instanceof Expression) {
                tempArgs.setValue(valueStack[stackTop]);
            }
            else {
                tempArgs.setValue(valueStack[stackTop]);
            }
            // Arguments are added in source order; the element visitor that pushed the Vector
            // hands the whole Vector to setArgs afterwards.
            dataVec.addElement(tempArgs);
            // Cleared after each argument. BoundedGroupNode saves and restores currentArgs around
            // this call for that reason.
            currentArgs = null;
            // Pops the argument's value, bringing the Vector back to the top for the next
            // argument.
            popValue();
            if (node.rest.hasNodes()) {
                Enumeration e = node.rest.elements();
                while (e.hasMoreElements()) {
                    // Each rest entry is a Pair, and only its get(1) node is walked as an
                    // argument.
                    SyntaxNode pn = ((Pair)e.nextElement()).get(1);
                    Argument args2 = new Argument();
                    currentArgs = args2;
                    pn.accept(this);
                    if (valueStack[stackTop] instanceof Expression) {
                        args2.setValue(valueStack[stackTop]);
                    }
                    else {
                        args2.setValue(valueStack[stackTop]);
                    }
                    dataVec.addElement(args2);
                    currentArgs = null;
                    popValue();
                }
            }
        }
        else if (stackTop >= 0 && 
                   (valueStack[stackTop] instanceof FunctionCallJalvalio)) {
            // A FunctionCallJalvalio is pushed for a name the factory did not know, and its
            // arguments become operands in order.
            SequenceJalvalio expr = (FunctionCallJalvalio)valueStack[stackTop];
            // The call sits beneath each argument value, and each value is popped once it has been
            // added, so the call is on top again when this branch ends.
            node.first.accept(this);
            if (valueStack[stackTop] instanceof Expression) {
                expr.addChild((Expression)valueStack[stackTop]);
            }
            else {
                expr.addChild(toTermExpression(valueStack[stackTop]));
            }
            popValue();
            if (node.rest.hasNodes()) {
                Enumeration e = node.rest.elements();
                while (e.hasMoreElements()) {
                    ((SyntaxNode)e.nextElement()).accept(this);
                    if (valueStack[stackTop] instanceof Expression) {
                        expr.addChild((Expression)valueStack[stackTop]);
                    }
                    else {
                        expr.addChild(toTermExpression(valueStack[stackTop]));
                    }
                    popValue();
                }
            }
        }
        else {
            // Nothing on top collects the arguments, so they are only walked, and any values they
            // push stay on the stack for the caller.
            node.first.accept(this);
            if (node.rest.hasNodes()) {
                Enumeration e = node.rest.elements();
                while (e.hasMoreElements()) {
                    ((SyntaxNode)e.nextElement()).accept(this);
                }
            }
        }
    }

    /**
     * Handles an assignment in one of two modes. In condition mode with something on the stack,
     * the target is bound by ChainNodeT to the element below it and the assigned value is left on
     * top for the caller to store. Otherwise it builds an AssignElement statement under
     * currentParent, with the target set by the child walk and the value stored as its single
     * argument.
     */
    public void visit(ExprNodeF node) {
        if (stackTop >= 0 && inCondition) {
            Argument saveArgs = currentArgs;
            // currentArgs is cleared while the target is walked, so SingleNode pushes the target
            // as a bare String, which ChainNodeT needs on top to bind it, and the name is not
            // recorded into the caller's Argument.
            currentArgs = null;
            node.child.accept(this);
            // Drops the target name; ChainNodeT has already bound it to the element beneath.
            popValue();
            currentArgs = saveArgs;
            // The value stays on top. The caller (QuantifierNode, InitForAttr, IncrForAttr) stores
            // it in its own Argument and pops it.
            node.holder.accept(this);
        }
        else {
            // Attached at once, before its value is walked, so it sits in statement order under
            // the current container.
            AssignElement assignElem = new AssignElement();
            ((ListElement)currentParent).addChild(assignElem);
            assignElem.setParent(currentParent);
            if (stackTop >= 0) {
                // Copies id and channel from an element still on the stack, so an assignment
                // walked inside another element's walk shares that element's id and channel.
                if (valueStack[stackTop] instanceof SequenceElement) {
                    SequenceElement prior = (SequenceElement) valueStack[stackTop];
                    assignElem.setId(prior.getId());
                    assignElem.setVChannel(prior.getVChannel());
                }
            }
            // Pushed so ChainNodeT finds an AssignElement directly beneath the target name and
            // calls setTarget on it.
            valueStack[++stackTop] = assignElem;
            node.child.accept(this);
            popValue();
            // The value gets its own Argument as currentArgs so the variables it uses are recorded
            // with it.
            Argument args = new Argument();
            currentArgs = args;
            node.holder.accept(this);
            Vector v = new Vector();
            args.setValue(valueStack[stackTop]);
            v.addElement(args);
            assignElem.setArgs(v);
            currentArgs = null;
            // Two pops: first the value, then the AssignElement pushed above, restoring the stack
            // to its depth on entry.
            popValue();
            popValue();
        }
    }

    /**
     * Sets the phi angle of an OblGradientElement. The shared attribute pattern applies: the
     * parent is read from the top, a fresh Argument becomes currentArgs, integer literals arrive
     * as Double through inAttrValue, and a value is stored only if the walk pushed one, that is if
     * the top is no longer a SequenceElement. The value UNALTERED, pushed by ChainNode5, is
     * dropped and the angle left untouched; any other parent type is reported as UNEXPSEQELEM and
     * the value popped.
     */
    public void visit(PhiAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        if (node.middle.present()) {
            Argument anglePhi;
            SequenceElement parentElem = null, tagElem = null;
            // The parent must be the element on top; attribute visitors are only reached from an
            // element visitor that pushed it.
            parentElem = (SequenceElement)valueStack[stackTop];
            anglePhi = new Argument();
            currentArgs = anglePhi;
            inAttrValue = true;
            node.middle.accept(this);
            // If the value walk pushed nothing the parent is still on top, and this test keeps it
            // from being consumed as a value.
            if (!(valueStack[stackTop] instanceof SequenceElement)) {
                if (valueStack[stackTop] instanceof String
                    && ((String)valueStack[stackTop])
                        .equalsIgnoreCase("UNALTERED")) {
                    popValue();
                }
                else if (parentElem instanceof OblGradientElement) {
                    // stackTop-- pops without clearing the slot; the value now lives in the
                    // Argument handed to the element.
                    anglePhi.setValue(valueStack[stackTop--]);
                    ((OblGradientElement)parentElem).setPhi(anglePhi);
                }
                else {
                    Object[] args = { "AttAnglePhi", 
                        valueStack[stackTop], new Date() };
                    MessageLog
                        .addMessage(JpsgError
                           .makeError(displayParserErrorClass != null ? 
                                      displayParserErrorClass
                                      : (displayParserErrorClass = 
                                         loadClass("pelnolin.DisplayParserError")),
                                      parentElem,
                                      "UNEXPSEQELEM", args));
                    popValue();
                }
            }
            // Both modes are reset even when nothing was stored, so the next attribute starts
            // clean.
            currentArgs = null;
            inAttrValue = false;
        }
    }

    /**
     * Sets the psi angle of an OblGradientElement in the same way as PhiAttr, including the
     * UNALTERED case that leaves the angle unchanged.
     */
    public void visit(PsiAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        if (node.middle.present()) {
            Argument anglePsi;
            SequenceElement parentElem = null, tagElem = null;
            parentElem = (SequenceElement)valueStack[stackTop];
            anglePsi = new Argument();
            currentArgs = anglePsi;
            inAttrValue = true;
            node.middle.accept(this);
            if (!(valueStack[stackTop] instanceof SequenceElement)) {
                if (valueStack[stackTop] instanceof String
                    && ((String)valueStack[stackTop])
                        .equalsIgnoreCase("UNALTERED")) {
                    popValue();
                }
                else if (parentElem instanceof OblGradientElement) {
                    anglePsi.setValue(valueStack[stackTop--]);
                    ((OblGradientElement)parentElem).setPsi(anglePsi);
                }
                else {
                    Object[] args = { "AttAnglePsi", 
                        valueStack[stackTop], new Date() };
                    MessageLog
                        .addMessage(JpsgError
                           .makeError(displayParserErrorClass != null ? 
                                      displayParserErrorClass
                                      : (displayParserErrorClass = 
                                         loadClass("pelnolin.DisplayParserError")),
                                      parentElem,
                                      "UNEXPSEQELEM", args));
                    popValue();
                }
            }
            currentArgs = null;
            inAttrValue = false;
        }
    }

    /**
     * Sets the theta angle of an OblGradientElement in the same way as PhiAttr, including the
     * UNALTERED case that leaves the angle unchanged.
     */
    public void visit(ThetaAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        if (node.middle.present()) {
            Argument angleTheta;
            SequenceElement parentElem = null, tagElem = null;
            parentElem = (SequenceElement)valueStack[stackTop];
            angleTheta = new Argument();
            currentArgs = angleTheta;
            inAttrValue = true;
            node.middle.accept(this);
            if (!(valueStack[stackTop] instanceof SequenceElement)) {
                if (valueStack[stackTop] instanceof String
                    && ((String)valueStack[stackTop])
                        .equalsIgnoreCase("UNALTERED")) {
                    popValue();
                }
                else if (parentElem instanceof OblGradientElement) {
                    angleTheta.setValue(valueStack[stackTop--]);
                    ((OblGradientElement)parentElem).setTheta(angleTheta);
                }
                else {
                    Object[] args = { "AttAngleTheta", 
                        valueStack[stackTop], new Date() };
                    MessageLog
                        .addMessage(JpsgError
                           .makeError(displayParserErrorClass != null ? 
                                      displayParserErrorClass
                                      : (displayParserErrorClass = 
                                         loadClass("pelnolin.DisplayParserError")),
                                      parentElem,
                                      "UNEXPSEQELEM", args));
                    popValue();
                }
            }
            currentArgs = null;
            inAttrValue = false;
        }
    }

    /**
     * Walks each part of the attribute in source order and stores nothing itself; whatever the
     * parts push or set is left to them.
     */
    public void visit(CalcAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        if (node.middle.hasNodes()) {
            Enumeration e = node.middle.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
    }

    /**
     * Sets the element's channel from the value. Unlike most attribute visitors it checks that the
     * top is an element before doing anything, and it accepts any element type. The value is
     * stored as pushed, so a resolved name arrives as the SeqVariable that SingleNode looked up;
     * drtArgs serves only as currentArgs during the walk.
     */
    public void visit(ChanIdAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        if (valueStack[stackTop] instanceof SequenceElement) {
            Argument drtArgs;
            SequenceElement parentElem = null, tagElem = null;
            /*Tag Attribute*/
            parentElem = (SequenceElement)valueStack[stackTop];
            drtArgs = new Argument();
            currentArgs = drtArgs;
            node.value.accept(this);
            if (!(valueStack[stackTop] instanceof SequenceElement)) {
                parentElem.setVChannel(valueStack[stackTop]);
                popValue();
            }
            currentArgs = null;
        }
    }

    /**
     * Stores the condition of an IfElement or WhileElement as an Argument. The flat forms NodeMq
     * and NonTerminalDecl get their condition only this way, since their visitors walk no
     * condition of their own. Any other parent is reported and the value popped.
     */
    public void visit(ConditionAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        Argument attrArgs = new Argument();
        currentArgs = attrArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof IfElement) {
                attrArgs.setValue(valueStack[stackTop--]);
                ((IfElement) parentElem).setConditional(attrArgs);
            }
            else if (parentElem instanceof WhileElement) {
                attrArgs.setValue(valueStack[stackTop--]);
                ((WhileElement) parentElem).setConditional(attrArgs);
            }
            else {
                Object[] args = { "AttCondition", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                        .makeError(displayParserErrorClass != null ? 
                            displayParserErrorClass
                            : (displayParserErrorClass = 
                                loadClass("pelnolin.DisplayParserError")),
                            parentElem,
                            "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Cyclops attribute for channel elements. The value must be a StringBuffer, as ExprNodeR
     * pushes.
     */
    public void visit(CyclopsAttr node) {
        // Runs with no Argument installed, so names among ExprNodeR's pieces reach SingleNode with
        // currentArgs unset.
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        /*Tag Attribute*/
        parentElem = (SequenceElement)valueStack[stackTop];
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof ChannelElement) {
                ((ChannelElement)parentElem)
                    .setCyclops(((StringBuffer)valueStack[stackTop]).toString());
            }
            else {
                Object[] args = { "AttCyclops", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "UNEXPSEQELEM",
                                  args));
            }
        }
        // Clears and pops the top slot directly in every branch, the error report included.
        valueStack[stackTop] = null;
        stackTop--;
    }

    /**
     * Modulation frequency of a DecModFreqElement, built by NodeLw. inAttrValue is on, so an
     * integer literal such as 5 is stored as 5.0.
     */
    public void visit(DecFrqAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        SequenceElement parentElem = null;
        Argument freqArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        freqArgs = new Argument();
        currentArgs = freqArgs;
        inAttrValue = true;
        node.value.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DecModFreqElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((DecModFreqElement)parentElem).setModFreq(freqArgs);
            }
            else {
                Object[] args = { "AttDecModFreq", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "UNEXPSEQELEM",
                                  args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Modulation mode of a DecModModeElement, built by NodeLv. inAttrValue stays off here, so an
     * integer literal keeps its Integer type.
     */
    public void visit(DecModeAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        SequenceElement parentElem = null;
        Argument freqArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        freqArgs = new Argument();
        currentArgs = freqArgs;
        node.value.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DecModModeElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((DecModModeElement)parentElem).setModMode(freqArgs);
            }
            else {
                Object[] args = { "AttDecMode", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "UNEXPSEQELEM",
                                  args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Stores the value as the DRT of any SequenceElement, with no type check and so no error
     * branch. When the walk pushed nothing the element is left unchanged.
     */
    public void visit(DrtAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        SequenceElement parentElem = null, tagElem = null;
        Argument drtArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        drtArgs = new Argument();
        currentArgs = drtArgs;
        inAttrValue = true;
        node.value.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            drtArgs.setValue(valueStack[stackTop--]);
            parentElem.setDRT(drtArgs);
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Dwell of an AcquireElement only; integers arrive as Double, and other parents are reported
     * as UNEXPSEQELEM.
     */
    public void visit(DwellAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null, tagElem = null;
        Argument dwellArgs;
        /*Tag Attribute*/
        parentElem = (SequenceElement)valueStack[stackTop];
        dwellArgs = new Argument();
        currentArgs = dwellArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof AcquireElement) {
                dwellArgs.setValue(valueStack[stackTop--]);
                ((AcquireElement)parentElem).setDwell(dwellArgs);
            }
            else {
                Object[] args = { "AttDwell", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                        .makeError(displayParserErrorClass != null ? 
                            displayParserErrorClass
                            : (displayParserErrorClass = 
                                loadClass("pelnolin.DisplayParserError")),
                            parentElem,
                            "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Names the loop variable of a ListElement. The name is read in string mode so SingleNode
     * pushes it unresolved. An existing double variable is reused; an unknown name creates a
     * DefaultDoubleVariable in the table; an existing variable of another type is reported
     * INVALIDARG, and the Argument then carries a null variable.
     */
    public void visit(Id2Attr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument forVarArgs;
            inStringMode = true;
            SequenceElement parentElem = null;
            parentElem = (SequenceElement)valueStack[stackTop];
            node.middle.accept(this);
            inStringMode = false;
            String varName = (String) valueStack[stackTop];
            SeqVariable forVar = null;
            if (symbolTable.containsKey(varName)) {
                if (((SeqVariable)symbolTable.get(varName))
                    instanceof DoubleVariable) {
                    forVar = (DoubleVariable) symbolTable.get(varName);
                }
                else {
                    Object[] args = { "AttId2", "double var",
                        valueStack[stackTop], new Date() };
                    MessageLog
                        .addMessage(JpsgError
                            .makeError(displayParserErrorClass != null ? 
                                displayParserErrorClass
                                : (displayParserErrorClass = 
                                    loadClass("pelnolin.DisplayParserError")),
                                parentElem,
                                "INVALIDARG", args));
                }
            }
            else {
                forVar = new DefaultDoubleVariable(varName);
                // The new variable is given one value, 0.0, so it starts with a value rather than
                // none.
                forVar.addValue(new Double(0));
                symbolTable.put(varName, forVar);
            }
            // The Argument pairs the written name with the looked-up or new variable.
            forVarArgs = new Argument(varName, forVar);
            if (parentElem instanceof ListElement) {
                ((ListElement)parentElem).setLoopVar(forVarArgs);
            }
            else {
                Object[] args = { "AttId2", valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                        .makeError(displayParserErrorClass != null ? 
                            displayParserErrorClass
                            : (displayParserErrorClass = 
                                loadClass("pelnolin.DisplayParserError")),
                            parentElem,
                            "UNEXPSEQELEM", args));
            }
            // The name is popped in every branch, including both error reports.
            popValue();
        }
    }

    /**
     * Sets the element id from an integer value and remembers it in lastId. The value is walked
     * without inAttrValue, so 5 arrives as Integer and is accepted, while 5.0 or a name is
     * reported as INVALIDARG. The value is popped either way.
     */
    public void visit(IdAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        node.middle.accept(this);
        if (valueStack[stackTop] instanceof Integer) {
            parentElem.setId(((Integer)valueStack[stackTop]));
            lastId = ((Integer)valueStack[stackTop]);
        }
        else {
            Object[] args = { "AttId", "an integer", 
                valueStack[stackTop], new Date() };
            MessageLog
                .addMessage(JpsgError
                   .makeError(displayParserErrorClass != null ? 
                              displayParserErrorClass
                              : (displayParserErrorClass = 
                                 loadClass("pelnolin.DisplayParserError")),
                              parentElem, "INVALIDARG",
                              args));
        }
        popValue();
    }

    /**
     * Increment clause of a flat for loop. inCondition is on during the walk, so an assignment in
     * it takes ExprNodeF's condition path: ChainNodeT binds its target on the ForElement through
     * AssignInterface, and the assigned value is left on top to be stored here.
     */
    public void visit(IncrForAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        SequenceElement parentElem = null, tagElem = null;
        Argument stepArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        stepArgs = new Argument();
        currentArgs = stepArgs;
        inCondition = true;
        node.value.accept(this);
        inCondition = false;
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof ForElement) {
                stepArgs.setValue(valueStack[stackTop--]);
                ((ForElement)parentElem).setIncrement(stepArgs);
            }
            else {
                Object[] args = { "AttIncrFor", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "UNEXPSEQELEM",
                                  args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Initialization clause of a flat for loop, handled like IncrForAttr; a missing loop variable
     * is created as an integer by ChainNodeT in condition mode.
     */
    public void visit(InitForAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        SequenceElement parentElem = null, tagElem = null;
        Argument initArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        initArgs = new Argument();
        currentArgs = initArgs;
        inCondition = true;
        node.value.accept(this);
        inCondition = false;
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof ForElement) {
                initArgs.setValue(valueStack[stackTop--]);
                ((ForElement)parentElem).setInitialization(initArgs);
            }
            else {
                Object[] args = { "AttInitFor", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "UNEXPSEQELEM",
                                  args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Binds an integer variable as the rddata of a RotorPeriodElement, with the same lookup as
     * Id2Attr but for IntVariable. An unknown name creates a DefaultIntVariable in the table. The
     * Argument is always named intvar, whatever the variable's own name, matching the automatic
     * variable NodeN6 creates.
     */
    public void visit(IntegerVarAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        Argument periodArgs;
        inStringMode = true;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        node.value.accept(this);
        inStringMode = false;
        String varName = (String) valueStack[stackTop];
        SeqVariable intVar = null;
        String intName = "intvar";
        if (symbolTable.containsKey(varName)) {
            if ( ((SeqVariable)symbolTable.get(varName))
                 instanceof IntVariable) {
                intVar = (IntVariable) symbolTable.get(varName);
            }
            else {
                Object[] args = { "AttIntVar", "an int variable",
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "INVALIDARG", args));
            }
        }
        else {
            intVar = new DefaultIntVariable(varName);
            symbolTable.put(varName, intVar);
        }
        // Only a variable with no values is seeded with 0, so an existing variable keeps its
        // values; after a type error intVar is null and this step is skipped.
        if (intVar != null && intVar.getValueCount() == 0) {
            intVar.addValue(new Integer(0));
        }
        periodArgs = new Argument(intName, intVar);
        if (parentElem instanceof RotorPeriodElement) {
            ((RotorPeriodElement)parentElem).setRddata(periodArgs);
        }
        else {
            Object[] args = { "AttIntVar", valueStack[stackTop], new Date() };
            MessageLog
                .addMessage(JpsgError
                   .makeError(displayParserErrorClass != null ? 
                              displayParserErrorClass
                              : (displayParserErrorClass = 
                                 loadClass("pelnolin.DisplayParserError")),
                              parentElem,
                              "UNEXPSEQELEM", args));
        }
        popValue();
    }

    /**
     * Sets the element's label to the text of the value node, or to a single space when the value
     * is absent. Nothing is pushed or popped.
     */
    public void visit(TreeNode0 node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        SequenceElement parentElem = null;
        String decl = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        decl = new String(" ");
        if (node.value.present()) {
            decl = node.value.node.toString();
        }
        parentElem.setLabel(decl.toString());
    }

    /**
     * Limit attribute for channel elements. The raw value is stored as pushed.
     * Names resolve to their variables, and a lone variable is stored as an expression.
     */
    public void visit(LimitAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        currentArgs = new Argument();
        node.middle.accept(this);
        currentArgs = null;
        if (valueStack[stackTop] instanceof SeqVariable)
            valueStack[stackTop] = toTermExpression(valueStack[stackTop]);
        if (parentElem instanceof ChannelElement) {
            ((ChannelElement)parentElem).setLimit(valueStack[stackTop]);
        }
        else {
            Object[] args = { "AttLimit", 
                valueStack[stackTop], new Date() };
            MessageLog
                .addMessage(JpsgError
                    .makeError(displayParserErrorClass != null ? 
                        displayParserErrorClass
                        : (displayParserErrorClass = 
                            loadClass("pelnolin.DisplayParserError")),
                        parentElem,
                        "UNEXPSEQELEM", args));
        }
        popValue();
    }

    /**
     * Sets the element's maximum test value from a numeric literal; an Integer is widened, so 3
     * becomes 3.0. A name or any other value is reported INVALIDARG. An absent value leaves the
     * element untouched and the stack unchanged.
     */
    public void visit(MaxTestAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        if (node.middle.present()) {
            node.middle.accept(this);
            if (valueStack[stackTop] instanceof Double) {
                parentElem.setMaxTestValue(((Double)valueStack[stackTop]));
            }
            else if (valueStack[stackTop] instanceof Integer) {
                parentElem.setMaxTestValue(new Double(((Integer)valueStack[stackTop])
                    .doubleValue()));
            }
            else {
                Object[] args = { "AttMaxTest", 
                    "a double", valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass =
                                      loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "INVALIDARG",
                                  args));
            }
            popValue();
        }
    }

    /**
     * Sets the element's minimum test value exactly as MaxTestAttr sets the maximum, widening an
     * Integer such as 3 to 3.0.
     */
    public void visit(MinTestAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        if (node.middle.present()) {
            node.middle.accept(this);
            if (valueStack[stackTop] instanceof Double) {
                parentElem.setMinTestValue(((Double)valueStack[stackTop]));
            }
            else if (valueStack[stackTop] instanceof Integer) {
                parentElem.setMinTestValue(new Double(((Integer)valueStack[stackTop])
                    .doubleValue()));
            }
            else {
                Object[] args = { "AttMinTest", 
                    "a double", valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass =
                                      loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "INVALIDARG",
                                  args));
            }
            popValue();
        }
    }

    /**
     * Walks the value only to log it; nothing is stored on the element. The cast needs an Integer
     * on top, so any other value throws ClassCastException.
     */
    public void visit(NumberAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        node.middle.accept(this);
        Logger.log(1,
               new StringBuffer("Number currently not implemented! ")
               .append("Number = ").append((Integer)valueStack[stackTop])
               .toString() );
        popValue();
    }

    /**
     * Offset of a DpsPulseElement or DpsShapedPulseElement. For any other parent the value is
     * logged as not implemented and popped, and no error is queued.
     */
    public void visit(OffsetAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        Argument dpsArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        dpsArgs = new Argument();
        currentArgs = dpsArgs;
        inAttrValue = true;
        node.middle.accept(this);
        // For the two dps types the value is stored only if the walk pushed one.
        if (parentElem instanceof DpsPulseElement
            && !(valueStack[stackTop] instanceof SequenceElement)) {
            dpsArgs.setValue(valueStack[stackTop--]);
            ((DpsPulseElement)parentElem).setOffset(dpsArgs);
        }
        else if (parentElem instanceof DpsShapedPulseElement
                 && !(valueStack[stackTop] instanceof SequenceElement)) {
            dpsArgs.setValue(valueStack[stackTop--]);
            ((DpsShapedPulseElement)parentElem).setOffset(dpsArgs);
        }
        else if (!(valueStack[stackTop] instanceof SequenceElement)) {
            Logger.log(1,
                 new StringBuffer("Offset not implemented! ")
                 .toString());
            popValue();
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Stores the value as the flag of any element. The top is popped unconditionally, so the value
     * walk must push exactly one entry.
     */
    public void visit(SetOnFlagAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        Argument flagArgs;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        parentElem = (SequenceElement)valueStack[stackTop];
        flagArgs = new Argument();
        currentArgs = flagArgs;
        node.value.accept(this);
        flagArgs.setValue(valueStack[stackTop--]);
        parentElem.setFlag(flagArgs);
        currentArgs = null;
    }

    /**
     * Walks the value, logs that it is not implemented and pops it; the element is left unchanged.
     */
    public void visit(ParallelAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        /*Tag Attribute*/
        parentElem = (SequenceElement)valueStack[stackTop];
        node.middle.accept(this);
        Logger.log(1,
               new StringBuffer("Parallel not implemented! ")
               .toString() );
        popValue();
    }

    /**
     * Sets the dock position of a ListElement. The value must be a String, which SingleNode pushes
     * for a name when no Argument is installed; other parents are reported. The value is popped
     * either way.
     */
    public void visit(ParallelAtAttr node) {
        parseLine = node.first.line;
        parseColumn = node.first.column;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        node.middle.accept(this);
        if (parentElem instanceof ListElement) {
            parentElem.setDockAtPos(((String)valueStack[stackTop]));
        }
        else {
            Object[] args = { "AttParallelAt", 
                valueStack[stackTop], new Date() };
            MessageLog
                .addMessage(JpsgError
                   .makeError(displayParserErrorClass != null ? 
                              displayParserErrorClass
                              : (displayParserErrorClass = 
                                 loadClass("pelnolin.DisplayParserError")),
                              parentElem,
                              "UNEXPSEQELEM", args));
        }
        popValue();
    }

    /**
     * Number of points of an AcquireElement only; other parents are reported as UNEXPSEQELEM.
     */
    public void visit(PtsAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument arrayArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        arrayArgs = new Argument();
        currentArgs = arrayArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof AcquireElement) {
                arrayArgs.setValue(valueStack[stackTop--]);
                ((AcquireElement)parentElem).setNumPoints(arrayArgs);
            }
            else {
                Object[] args = { "AttPoints", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Sync count of a RotorSyncElement, built by NodeN7; ValueAttr reaches the same setter for
     * this element type.
     */
    public void visit(RotationsAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument syncArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        syncArgs = new Argument();
        currentArgs = syncArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof RotorSyncElement) {
                syncArgs.setValue(valueStack[stackTop--]);
                ((RotorSyncElement)parentElem).setSyncnum(syncArgs);
            }
            else {
                Object[] args = { "AttRotations", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Amplitude of four shaped element types: DecSelectElement, ShapePulseElement, ShapeDecElement
     * through setAmp, and ShapeGradElement. UNALTERED is dropped as in PhiAttr, leaving the
     * amplitude unchanged.
     */
    public void visit(ShapeAmpAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument shapeArgs;
            SequenceElement parentElem = null, tagElem = null;
            parentElem = (SequenceElement)valueStack[stackTop];
            shapeArgs = new Argument();
            currentArgs = shapeArgs;
            inAttrValue = true;
            node.middle.accept(this);
            if (!(valueStack[stackTop] instanceof SequenceElement)) {
                if (valueStack[stackTop] instanceof String
                    && ((String)valueStack[stackTop])
                        .equalsIgnoreCase("UNALTERED")) {
                    popValue();
                }
                else if (parentElem instanceof DecSelectElement) {
                    shapeArgs.setValue(valueStack[stackTop--]);
                    ((DecSelectElement)parentElem).setAmplitude(shapeArgs);
                }
                else if (parentElem instanceof ShapePulseElement) {
                    shapeArgs.setValue(valueStack[stackTop--]);
                    ((ShapePulseElement)parentElem).setAmplitude(shapeArgs);
                }
                else if (parentElem instanceof ShapeDecElement) {
                    shapeArgs.setValue(valueStack[stackTop--]);
                    ((ShapeDecElement)parentElem).setAmp(shapeArgs);
                }
                else if (parentElem instanceof ShapeGradElement) {
                    shapeArgs.setValue(valueStack[stackTop--]);
                    ((ShapeGradElement)parentElem).setAmplitude(shapeArgs);
                }
                else {
                    Object[] args = { "AttShapeAmp", 
                        valueStack[stackTop], new Date() };
                    MessageLog
                        .addMessage(JpsgError
                        .makeError(displayParserErrorClass != null ? 
                            displayParserErrorClass
                            : (displayParserErrorClass = 
                                loadClass("pelnolin.DisplayParserError")),
                            parentElem,
                            "UNEXPSEQELEM", args));
                    popValue();
                }
            }
            currentArgs = null;
            inAttrValue = false;
        }
    }

    /**
     * Shape pattern of the shaped element types, and the shape name of a DpsShapedPulseElement.
     * inAttrValue is off, so integer literals keep their Integer type.
     */
    public void visit(ShapeNameAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument arrayArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        arrayArgs = new Argument();
        currentArgs = arrayArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof ShapePulseElement) {
                arrayArgs.setValue(valueStack[stackTop--]);
                ((ShapePulseElement)parentElem).setPattern(arrayArgs);
            }
            else if (parentElem instanceof DecSelectElement) {
                arrayArgs.setValue(valueStack[stackTop--]);
                ((DecSelectElement)parentElem).setPattern(arrayArgs);
            }
            else if (parentElem instanceof ShapeDecElement) {
                arrayArgs.setValue(valueStack[stackTop--]);
                ((ShapeDecElement)parentElem).setPattern(arrayArgs);
            }
            else if (parentElem instanceof ShapeGradElement) {
                arrayArgs.setValue(valueStack[stackTop--]);
                ((ShapeGradElement)parentElem).setPattern(arrayArgs);
            }
            else if (parentElem instanceof DpsShapedPulseElement) {
                arrayArgs.setValue(valueStack[stackTop--]);
                ((DpsShapedPulseElement)parentElem).setShapeName(arrayArgs);
            }
            else {
                Object[] args = { "AttShapeName", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Width of the shaped element types; ShapeDecElement takes it through setPw90. Integers arrive
     * as Double.
     */
    public void visit(ShapeWidthAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument shapeArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        shapeArgs = new Argument();
        currentArgs = shapeArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof ShapePulseElement) {
                shapeArgs.setValue(valueStack[stackTop--]);
                ((ShapePulseElement)parentElem).setWidth(shapeArgs);
            }
            else if (parentElem instanceof DecSelectElement) {
                shapeArgs.setValue(valueStack[stackTop--]);
                ((DecSelectElement)parentElem).setWidth(shapeArgs);
            }
            else if (parentElem instanceof ShapeDecElement) {
                shapeArgs.setValue(valueStack[stackTop--]);
                ((ShapeDecElement)parentElem).setPw90(shapeArgs);
            }
            else if (parentElem instanceof ShapeGradElement) {
                shapeArgs.setValue(valueStack[stackTop--]);
                ((ShapeGradElement)parentElem).setWidth(shapeArgs);
            }
            else {
                Object[] args = { "AttShapeWidth", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Hardware shim flag of a BkgdHwShimElement, built by NodeLr.
     */
    public void visit(BkgdshimflagAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument freqArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        freqArgs = new Argument();
        currentArgs = freqArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof BkgdHwShimElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((BkgdHwShimElement)parentElem).setHwShim(freqArgs);
            }
            else {
                Object[] args = { "AttShimGlobalFlag", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Shim list of a BkgdHwShimElement, handled like BkgdshimflagAttr.
     */
    public void visit(BkgdshimlistAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument freqArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        freqArgs = new Argument();
        currentArgs = freqArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof BkgdHwShimElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((BkgdHwShimElement)parentElem).setShimList(freqArgs);
            }
            else {
                Object[] args = { "AttShimList", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Stores the value as the state of any element. As in SetOnFlagAttr the top is popped
     * unconditionally, so the walk must push exactly one entry.
     */
    public void visit(StateAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument compArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        compArgs = new Argument();
        currentArgs = compArgs;
        node.middle.accept(this);
        compArgs.setValue(valueStack[stackTop--]);
        parentElem.setState(compArgs);
        currentArgs = null;
    }

    /**
     * Logs the style value and pops it; the element is unchanged. The value must be a String, or
     * the cast throws ClassCastException.
     */
    public void visit(StyleAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        String style;
        parentElem = (SequenceElement)valueStack[stackTop];
        node.middle.accept(this);
        style = (String)valueStack[stackTop];
        Logger.log(1,
               new StringBuffer("Style not implemented! ")
               .append("style = ")
               .append(style)
               .toString() );
        popValue();
    }

    /**
     * Sets the base of a TableElement, built by NodeOc. It casts the parent directly and stores
     * whatever is on top, with no instanceof test and no error branch.
     */
    public void visit(TableBaseAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument baseArgs;
        TableElement parentElem = null;
        parentElem = (TableElement)valueStack[stackTop];
        baseArgs = new Argument();
        currentArgs = baseArgs;
        node.middle.accept(this);
        baseArgs.setValue(valueStack[stackTop]);
        currentArgs = null;
        parentElem.setBase(baseArgs);
        popValue();
    }

    /**
     * Sets the index of a TableElement in the same way as TableBaseAttr.
     */
    public void visit(TableIndexAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument indexArgs;
        TableElement parentElem = null;
        parentElem = (TableElement)valueStack[stackTop];
        indexArgs = new Argument();
        currentArgs = indexArgs;
        node.middle.accept(this);
        indexArgs.setValue(valueStack[stackTop]);
        currentArgs = null;
        parentElem.setIndex(indexArgs);
        popValue();
    }

    /**
     * Sets the name of a TableElement; only a String value is stored, anything else is silently
     * popped.
     */
    public void visit(TableNameAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        TableElement parentElem = null;
        parentElem = (TableElement)valueStack[stackTop];
        node.middle.accept(this);
        if (valueStack[stackTop] instanceof String) {
            parentElem.setName(((String)valueStack[stackTop]));
        }
        popValue();
    }

    public void visit(TestForAttr node) {
        parseLine = node.nameToken.line;
        parseColumn = node.nameToken.column;
        SequenceElement parentElem = null, tagElem = null;
        Argument testArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        testArgs = new Argument();
        currentArgs = testArgs;
        inCondition = true;
        node.value.accept(this);
        inCondition = false;
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof ForElement) {
                testArgs.setValue(valueStack[stackTop--]);
                ((ForElement)parentElem).setConditional(testArgs);
            }
            else {
                Object[] args = { "AttTestFor", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "UNEXPSEQELEM",
                                  args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Type attribute for channel elements. The value must be a StringBuffer, as ExprNodeR pushes.
     */
    public void visit(TypeAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof ChannelElement) {
                ((ChannelElement)parentElem)
                    .setType(((StringBuffer)valueStack[stackTop]).toString());
            }
            else {
                Object[] args = { "AttType", valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
            }
        }
        valueStack[stackTop] = null;
        stackTop--;
    }

    /**
     * Walks three parts in order and discards the middle part's value with popValue; whatever the
     * leading and trailing parts push stays on the stack.
     */
    public void visit(Literal node) {
        node.leading.accept(this);
        node.middle.accept(this);
        popValue();
        node.trailing.accept(this);
    }

    /**
     * Generic value attribute, dispatched on the parent's type to thirteen setters: offset
     * frequency, gradient, oblique gradient value, phase, power, coarse and fine power, receiver
     * phase, shaped gradient amplitude value, fsq frequency, external gate clock events, rotor
     * sync count and dps gradient value. The first matching instanceof test wins. Integer literals
     * arrive as Double.
     */
    public void visit(ValueAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        Argument freqArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        freqArgs = new Argument();
        currentArgs = freqArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof OffsetFreqElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((OffsetFreqElement)parentElem).setOffsetFreq(freqArgs);
            }
            else if (parentElem instanceof GradientElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((GradientElement)parentElem).setGradient(freqArgs);
            }
            else if (parentElem instanceof OblGradientElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((OblGradientElement)parentElem).setGradValue(freqArgs);
            }
            else if (parentElem instanceof PhaseElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((PhaseElement)parentElem).setPhase(freqArgs);
            }
            else if (parentElem instanceof PowerElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((PowerElement)parentElem).setPower(freqArgs);
            }
            else if (parentElem instanceof PowerCoarseElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((PowerCoarseElement)parentElem).setPowerCoarse(freqArgs);
            }
            else if (parentElem instanceof PowerFineElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((PowerFineElement)parentElem).setPowerFine(freqArgs);
            }
            else if (parentElem instanceof RcvrPhaseElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((RcvrPhaseElement)parentElem).setPhase(freqArgs);
            }
            else if (parentElem instanceof ShapeGradElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((ShapeGradElement)parentElem).setAmplitudeValue(freqArgs);
            }
            else if (parentElem instanceof FsqElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((FsqElement)parentElem).setOslsFreq(freqArgs);
            }
            else if (parentElem instanceof ExtGateElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((ExtGateElement)parentElem).setClockEvents(freqArgs);
            }
            else if (parentElem instanceof RotorSyncElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((RotorSyncElement)parentElem).setSyncnum(freqArgs);
            }
            else if (parentElem instanceof DpsGradPulseElement) {
                freqArgs.setValue(valueStack[stackTop--]);
                ((DpsGradPulseElement)parentElem).setGradValue(freqArgs);
            }
            else {
                Object[] args = { "AttValue", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Builds a bkgdhwshim element; BkgdshimflagAttr and BkgdshimlistAttr fill in its flag and
     * list.
     */
    public void visit(NodeLr node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement bkgdElem = (BkgdHwShimElement)
            elementFactory.createElement("bkgdhwshim",
                                         null /*vector */);
        bkgdElem.setParseLine(node.nameToken.line);
        bkgdElem.setParseColumn(node.nameToken.column);
        bkgdElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(bkgdElem);
        valueStack[++stackTop] = bkgdElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(bkgdElem);
        bkgdElem.setParent(currentParent);
        popValue();
    }

    /**
     * Walks each middle part in source order and adds no value of its own; any values the parts
     * push are left on the stack.
     */
    public void visit(ExprNodeE node) {
        if (node.middle.hasNodes()) {
            Enumeration e = node.middle.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
    }

    /**
     * Pushes Boolean true for choices 0, 2 and 4 and false for 1, 3 and 5; any other choice pushes
     * nothing. The choice node is cast to TokenRef for its position, so every choice must be a
     * token.
     */
    public void visit(WrappedNodeQ node) {
        parseLine = ((TokenRef)node.child.node).line;
        parseColumn = ((TokenRef)node.child.node).column;
        switch (node.child.which) {
        case 0:
        case 2:
        case 4 : valueStack[++stackTop] = new Boolean(true);
            break;
        case 1:
        case 3:
        case 5 : valueStack[++stackTop] = new Boolean(false);
            break;
        }
    }

    /**
     * Builds a ChannelElement directly rather than through the factory. TypeAttr, CyclopsAttr and
     * LimitAttr accept only this element type.
     */
    public void visit(NodeLs node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement channelElem = new ChannelElement();
        channelElem.setParseLine(node.nameToken.line);
        channelElem.setParseColumn(node.nameToken.column);
        channelElem.setParseFileName(fileName);
        elementBuilder.addElement(channelElem);
        valueStack[++stackTop] = channelElem;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(channelElem);
        channelElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a powerc element, a PowerCoarseElement whose value ValueAttr sets through
     * setPowerCoarse.
     */
    public void visit(AnchorNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement powerElem = (PowerCoarseElement)
            elementFactory.createElement("powerc",
                                         null /*vector */);
        powerElem.setParseLine(node.nameToken.line);
        powerElem.setParseColumn(node.nameToken.column);
        powerElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(powerElem);
        valueStack[++stackTop] = powerElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(powerElem);
        powerElem.setParent(currentParent);
        popValue();
    }

    /**
     * Walks each target part in source order; no value of its own is added.
     */
    public void visit(IndexedExpr node) {
        if (node.target.hasNodes()) {
            Enumeration e = node.target.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
    }

    /**
     * Folds operands into a ConditionalAndJalvalio as ChainNodeZ does: no operator choices, a
     * constant stack depth during the loop, and one slot left holding the result.
     */
    public void visit(ChainNode2 node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            ConditionalAndJalvalio expr;
            if (valueStack[stackTop] instanceof Expression) {
                expr = new ConditionalAndJalvalio
                     ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new ConditionalAndJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                popValue();
                ((SyntaxNode)e.nextElement()).accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild((Expression)valueStack[stackTop]);
                }
                else {
                    expr.addChild(toTermExpression(valueStack[stackTop]));
                }
            }
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Folds operands into a ConditionalOrJalvalio in the same way as ChainNode2.
     */
    public void visit(ChainNode3 node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            ConditionalOrJalvalio expr;
            if (valueStack[stackTop] instanceof Expression) {
                expr = new ConditionalOrJalvalio
                    ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new ConditionalOrJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                popValue();
                ((SyntaxNode)e.nextElement()).accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild((Expression)valueStack[stackTop]);
                }
                else {
                    expr.addChild(toTermExpression(valueStack[stackTop]));
                }
            }
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Builds a dec element. No typed attribute visitor here targets DecElement, so only attributes
     * that act on any element change it.
     */
    public void visit(NodeLu node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement decElem = (DecElement)
            elementFactory.createElement("dec",
                                         null /*vector */);
        decElem.setParseLine(node.nameToken.line);
        decElem.setParseColumn(node.nameToken.column);
        decElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(decElem);
        valueStack[++stackTop] = decElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(decElem);
        decElem.setParent(currentParent);
        popValue();
    }

    /**
     * Decoupler modulation frequency element. DecFrqAttr supplies its frequency.
     */
    public void visit(NodeLw node) {
        // The cast relies on the factory returning a DecModFreqElement for this name.
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement decModFreqElem = (DecModFreqElement)
            elementFactory.createElement("decmodulationfreq",
                                         null /*vector */);
        decModFreqElem.setParseLine(node.nameToken.line);
        decModFreqElem.setParseColumn(node.nameToken.column);
        decModFreqElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(decModFreqElem);
        valueStack[++stackTop] = decModFreqElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(decModFreqElem);
        decModFreqElem.setParent(currentParent);
        popValue();
    }

    /**
     * Decoupler modulation mode element. DecModeAttr supplies its mode.
     */
    public void visit(NodeLv node) {
        // The cast relies on the factory returning a DecModModeElement for this name.
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement decModModeElem = (DecModModeElement)
            elementFactory.createElement("decmodulationmode",
                                         null /*vector */);
        decModModeElem.setParseLine(node.nameToken.line);
        decModModeElem.setParseColumn(node.nameToken.column);
        decModModeElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(decModModeElem);
        valueStack[++stackTop] = decModModeElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(decModModeElem);
        decModModeElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a decselect element; ShapeAmpAttr, ShapeNameAttr and ShapeWidthAttr set its
     * amplitude, pattern and width.
     */
    public void visit(NodeLx node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement decSelElem = (DecSelectElement)
            elementFactory.createElement("decselect",
                                         null /*vector */);
        decSelElem.setParseLine(node.nameToken.line);
        decSelElem.setParseColumn(node.nameToken.column);
        decSelElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(decSelElem);
        valueStack[++stackTop] = decSelElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(decSelElem);
        decSelElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a shapeddecouple element; ShapeAmpAttr sets it through setAmp, ShapeNameAttr through
     * setPattern and ShapeWidthAttr through setPw90.
     */
    public void visit(NodeLy node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement shapedDecElem = (ShapeDecElement)
            elementFactory.createElement("shapeddecouple",
                                         null /*vector */);
        shapedDecElem.setParseLine(node.nameToken.line);
        shapedDecElem.setParseColumn(node.nameToken.column);
        shapedDecElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(shapedDecElem);
        valueStack[++stackTop] = shapedDecElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(shapedDecElem);
        shapedDecElem.setParent(currentParent);
        popValue();
    }

    /**
     * Delay element. NodeL0 builds the same factory element.
     */
    public void visit(RegexNode node) {
        // The cast relies on the factory returning a DelayElement for delay.
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement delayElem = (DelayElement)
            elementFactory.createElement("delay",
                                         null /*vector */);
        delayElem.setParseLine(node.nameToken.line);
        delayElem.setParseColumn(node.nameToken.column);
        delayElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(delayElem);
        valueStack[++stackTop] = delayElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(delayElem);
        delayElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a dpsacquire element. It stamps the start token's position rather than the name
     * token's. AlfaAttr, AtAttr, DspAttr, FsqAttr, OversampAttr, SwAttr, PostDelayAttr and the
     * phase base and cycle attributes fill it in.
     */
    public void visit(BranchNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement dpsAcqElem = (DpsAcquireElement)
            elementFactory.createElement("dpsacquire",
                                         null /*vector */);
        dpsAcqElem.setParseLine(node.startToken.line);
        dpsAcqElem.setParseColumn(node.startToken.column);
        dpsAcqElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(dpsAcqElem);
        valueStack[++stackTop] = dpsAcqElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(dpsAcqElem);
        dpsAcqElem.setParent(currentParent);
        popValue();
    }

    /**
     * Alfa of a DpsAcquireElement only; integers arrive as Double, and other parents are reported
     * as UNEXPSEQELEM.
     */
    public void visit(AlfaAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument alfaArgs;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        parentElem = (SequenceElement)valueStack[stackTop];
        alfaArgs = new Argument();
        currentArgs = alfaArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsAcquireElement) {
                alfaArgs.setValue(valueStack[stackTop--]);
                ((DpsAcquireElement)parentElem).setAlfa(alfaArgs);
            }
            else {
                Object[] args = { "DpsAlfa", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                        .makeError(displayParserErrorClass != null ? 
                            displayParserErrorClass
                            : (displayParserErrorClass = 
                                loadClass("pelnolin.DisplayParserError")),
                            parentElem,
                            "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Amplitude of a DpsPulseElement or DpsShapedPulseElement; other parents are reported.
     */
    public void visit(AmpAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument ampArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        ampArgs = new Argument();
        currentArgs = ampArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsPulseElement) {
                ampArgs.setValue(valueStack[stackTop--]);
                ((DpsPulseElement)parentElem).setAmp(ampArgs);
            }
            else if (parentElem instanceof DpsShapedPulseElement) {
                ampArgs.setValue(valueStack[stackTop--]);
                ((DpsShapedPulseElement)parentElem).setAmp(ampArgs);
            }
            else {
                Object[] args = { "DpsAmp", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Stored as the DRT of a DpsAcquireElement through setDRT, the setter DrtAttr uses on any
     * element; here other parents are reported instead.
     */
    public void visit(AtAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument atArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        atArgs = new Argument();
        currentArgs = atArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsAcquireElement) {
                atArgs.setValue(valueStack[stackTop--]);
                ((DpsAcquireElement)parentElem).setDRT(atArgs);
            }
            else {
                Object[] args = { "DpsAt", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                    .makeError(displayParserErrorClass != null ? 
                        displayParserErrorClass
                        : (displayParserErrorClass = 
                            loadClass("pelnolin.DisplayParserError")),
                        parentElem,
                        "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Passes through to the operand, whose pushed value is this node's value.
     */
    public void visit(SingleOperandExpr node) {
        node.operand.accept(this);
    }

    /**
     * Builds a dpsdec element, stamped with the start token's position like the other dps element
     * visitors.
     */
    public void visit(DpsDecNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement dpsDecElem = (DpsDecElement)
            elementFactory.createElement("dpsdec",
                                         null /*vector */);
        dpsDecElem.setParseLine(node.startToken.line);
        dpsDecElem.setParseColumn(node.startToken.column);
        dpsDecElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(dpsDecElem);
        valueStack[++stackTop] = dpsDecElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(dpsDecElem);
        dpsDecElem.setParent(currentParent);
        popValue();
    }

    /**
     * Dsp setting of a DpsAcquireElement only.
     */
    public void visit(DspAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument dspArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        dspArgs = new Argument();
        currentArgs = dspArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsAcquireElement) {
                dspArgs.setValue(valueStack[stackTop--]);
                ((DpsAcquireElement)parentElem).setDsp(dspArgs);
            }
            else {
                Object[] args = { "DpsDsp", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                    .makeError(displayParserErrorClass != null ? 
                        displayParserErrorClass
                        : (displayParserErrorClass = 
                            loadClass("pelnolin.DisplayParserError")),
                        parentElem,
                        "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Fsq setting of a DpsAcquireElement only; FsqElement, built by CharClassNode, takes its
     * frequency from ValueAttr instead.
     */
    public void visit(FsqAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument sizeArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        sizeArgs = new Argument();
        currentArgs = sizeArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsAcquireElement) {
                sizeArgs.setValue(valueStack[stackTop--]);
                ((DpsAcquireElement)parentElem).setFsq(sizeArgs);
            }
            else {
                Object[] args = { "DpsFsq", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Builds a dpsgradpulse element. ValueAttr sets its gradient value, PostDelayAttr its post
     * delay and PhaseDimenAttr its phase dimension.
     */
    public void visit(SetNodeList node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement dpsGradElem = (DpsGradPulseElement)
            elementFactory.createElement("dpsgradpulse",
                                         null /*vector */);
        dpsGradElem.setParseLine(node.startToken.line);
        dpsGradElem.setParseColumn(node.startToken.column);
        dpsGradElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(dpsGradElem);
        valueStack[++stackTop] = dpsGradElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(dpsGradElem);
        dpsGradElem.setParent(currentParent);
        popValue();
    }

    /**
     * Oversampling of a DpsAcquireElement only.
     */
    public void visit(OversampAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument oversampArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        oversampArgs = new Argument();
        currentArgs = oversampArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsAcquireElement) {
                oversampArgs.setValue(valueStack[stackTop--]);
                ((DpsAcquireElement)parentElem).setOversamp(oversampArgs);
            }
            else {
                Object[] args = { "DpsOversamp", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Post delay of a DpsGradPulseElement or DpsAcquireElement; other parents are reported.
     */
    public void visit(PostDelayAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument postDelayArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        postDelayArgs = new Argument();
        currentArgs = postDelayArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsGradPulseElement) {
                postDelayArgs.setValue(valueStack[stackTop--]);
                ((DpsGradPulseElement)parentElem).setPostDelay(postDelayArgs);
            }
            else if (parentElem instanceof DpsAcquireElement) {
                postDelayArgs.setValue(valueStack[stackTop--]);
                ((DpsAcquireElement)parentElem).setPostDelay(postDelayArgs);
            }
            else {
                Object[] args = { "DpsPostDelay", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Power of a DpsPulseElement or DpsShapedPulseElement. Unlike the other attribute visitors it
     * walks the trailing part, not the middle one.
     */
    public void visit(PowerAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument powerArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        powerArgs = new Argument();
        currentArgs = powerArgs;
        inAttrValue = true;
        node.trailing.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsPulseElement) {
                powerArgs.setValue(valueStack[stackTop--]);
                ((DpsPulseElement)parentElem).setPower(powerArgs);
            }
            else if (parentElem instanceof DpsShapedPulseElement) {
                powerArgs.setValue(valueStack[stackTop--]);
                ((DpsShapedPulseElement)parentElem).setPower(powerArgs);
            }
            else {
                Object[] args = { "DpsPower", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Pre delay of a DpsPulseElement or DpsShapedPulseElement.
     */
    public void visit(PreDelayAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument rdArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        rdArgs = new Argument();
        currentArgs = rdArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsPulseElement) {
                rdArgs.setValue(valueStack[stackTop--]);
                ((DpsPulseElement)parentElem).setPreDelay(rdArgs);
            }
            else if (parentElem instanceof DpsShapedPulseElement) {
                rdArgs.setValue(valueStack[stackTop--]);
                ((DpsShapedPulseElement)parentElem).setPreDelay(rdArgs);
            }
            else {
                Object[] args = { "DpsPreDelay", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Builds a dpspulse element. AmpAttr, PowerAttr, PreDelayAttr, OffsetAttr and the phase base,
     * cycle, dimension and index attributes fill it in.
     */
    public void visit(GroupListNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement dpsPulseElem = (DpsPulseElement)
            elementFactory.createElement("dpspulse",
                                         null /*vector */);
        dpsPulseElem.setParseLine(node.startToken.line);
        dpsPulseElem.setParseColumn(node.startToken.column);
        dpsPulseElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(dpsPulseElem);
        valueStack[++stackTop] = dpsPulseElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(dpsPulseElem);
        dpsPulseElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a dpsshapedpulse element; it takes the same attributes as a dps pulse, plus its shape
     * name from ShapeNameAttr.
     */
    public void visit(GroupListNodeB node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement dpsShpPulseElem = (DpsShapedPulseElement)
            elementFactory.createElement("dpsshapedpulse",
                                         null /*vector */);
        dpsShpPulseElem.setParseLine(node.startToken.line);
        dpsShpPulseElem.setParseColumn(node.startToken.column);
        dpsShpPulseElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(dpsShpPulseElem);
        valueStack[++stackTop] = dpsShpPulseElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(dpsShpPulseElem);
        dpsShpPulseElem.setParent(currentParent);
        popValue();
    }

    /**
     * Sw setting of a DpsAcquireElement only.
     */
    public void visit(SwAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null, tagElem = null;
        /*Tag Attribute*/
        Argument swArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        swArgs = new Argument();
        currentArgs = swArgs;
        inAttrValue = true;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof DpsAcquireElement) {
                swArgs.setValue(valueStack[stackTop--]);
                ((DpsAcquireElement)parentElem).setSw(swArgs);
            }
            else {
                Object[] args = { "DpsSw", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
        inAttrValue = false;
    }

    /**
     * Builds a named element call such as "pulse(...)". A known name becomes an element with its
     * arguments collected into a Vector. An unknown name is reported and turned into a
     * FunctionCallJalvalio that takes the arguments and is then popped, as a statement has no
     * value.
     */
    public void visit(SubexprNode node) {
        SequenceElement elemObject = null;
        Vector v = null;
        String elementId = null;
        /*Record the element line and column numbers*/
        parseLine = node.token.line;
        parseColumn = node.token.column;
        // The name is read in string mode so SingleNode pushes the text and never looks it up as a
        // variable.
        inStringMode = true;
        node.name.accept(this);
        inStringMode = false;
        elementId = (String) valueStack[stackTop];
        popValue();
        // v is still null here; the arguments are attached afterwards through setArgs.
        elemObject = elementFactory.createElement(elementId, v);
        if (elemObject == null) {
            Object[] args = { elementId, new Date() };
            MessageLog
                .addMessage(JpsgError
                   .makeError(displayParserErrorClass != null ? 
                              displayParserErrorClass
                              : (displayParserErrorClass = 
                                 loadClass("pelnolin.DisplayParserError")),
                              currentElement(), "INVALIDELEM", args));
            // The call object is pushed so ChainNodeO's function branch adds the arguments to it
            // as operands.
            FunctionCallJalvalio fcn = new FunctionCallJalvalio(elementId);
            valueStack[++stackTop] = fcn;
        }
        else {
            elemObject.setParseLine(parseLine);
            elemObject.setParseColumn(parseColumn);
            elemObject.setParseFileName(fileName);  // Copy to element
            elementBuilder.addElement(elemObject);
        }
        if (node.arguments.present()) {
            if (elemObject != null) {
                // An empty Vector on top selects ChainNodeO's collecting branch, which adds one
                // Argument per argument and leaves the Vector on top.
                valueStack[++stackTop] = new Vector();
                node.arguments.accept(this);
                if (valueStack[stackTop] instanceof Vector) {
                    v = ((Vector) valueStack[stackTop]);
                }
                else {
                    Object[] args = { valueStack[stackTop], new Date() };
                    MessageLog
                        .addMessage(JpsgError
                           .makeError(displayParserErrorClass != null ? 
                                      displayParserErrorClass
                                      : (displayParserErrorClass = 
                                         loadClass("pelnolin.DisplayParserError")),
                                      elemObject, "EXPECTVEC", args));
                }
                // If the walk left anything other than the Vector, EXPECTVEC has been reported and
                // setArgs receives null.
                elemObject.setArgs(v);
                // Pops the Vector, leaving the stack as it was on entry.
                popValue();
            }
            else {
                node.arguments.accept(this);
                // For a function call the FunctionCallJalvalio stays on top until here, and is
                // popped as the statement has no value. Anything else on top is reported as
                // FUNCEXPRES.
                if (valueStack[stackTop] instanceof FunctionCallJalvalio) {
                    popValue();
                    return;
                }
                Object[] args = { "ElementFunctionJalvalio", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  currentElement(), "FUNCEXPRES", args));
            }
        }
        // Only a known element is attached. An unknown name without arguments still has its
        // FunctionCallJalvalio on the stack, and it is popped here.
        if (elemObject != null) {
            ((ListElement)currentParent).addChild(elemObject);
            elemObject.setParent(currentParent);
        }
        else if (!node.arguments.present()) {
            popValue();
        }
    }

    /**
     * Folds operands into an EqualityJalvalio. Like ChainNodeW, each later operand is wrapped in
     * an OperandTerm with its operator, and the stack depth stays constant while the chain is
     * built.
     */
    public void visit(AlternationNode node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            EqualityJalvalio expr;
            if (valueStack[stackTop] instanceof Expression) {
                expr = new EqualityJalvalio
                     ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new EqualityJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                Choice cp = (Choice) e.nextElement();
                popValue();
                cp.operand.accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild
                        (new OperandTerm((Expression)valueStack[stackTop],
                                         cp.operator));
                }
                else {
                    Expression tm = toTermExpression(valueStack[stackTop]);
                    expr.addChild
                        (new OperandTerm(tm, cp.operator));
                }
            }
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Folds operands into an ExclusiveOrJalvalio in the same way as ChainNode2, with no operator
     * choices.
     */
    public void visit(ChainNode0 node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            ExclusiveOrJalvalio expr;
            if (valueStack[stackTop] instanceof Expression) {
                expr = new ExclusiveOrJalvalio
                     ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new ExclusiveOrJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                popValue();
                ((SyntaxNode)e.nextElement()).accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild((Expression)valueStack[stackTop]);
                }
                else {
                    expr.addChild(toTermExpression(valueStack[stackTop]));
                }
            }
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Exec element. ProgramAttr, ArgAttr and RetAttr fill in its program, argument and
     * return variable.
     */
    public void visit(ClassItemsNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        // The cast relies on the factory returning an ExecElement for exec.
        SequenceElement execElem = (ExecElement)
            elementFactory.createElement("exec",
                                         null /*vector */);
        execElem.setParseLine(node.nameToken.line);
        execElem.setParseColumn(node.nameToken.column);
        execElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(execElem);
        valueStack[++stackTop] = execElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(execElem);
        execElem.setParent(currentParent);
        popValue();
    }

    /**
     * Passes through to its child; no value of its own is added.
     */
    public void visit(ChainNode4 node) {
        node.child.accept(this);
    }

    /**
     * Builds a powerf element, a PowerFineElement whose value ValueAttr sets through setPowerFine.
     */
    public void visit(ClassListNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement pfElem = (PowerFineElement)
            elementFactory.createElement("powerf",
                                         null /*vector */);
        pfElem.setParseLine(node.nameToken.line);
        pfElem.setParseColumn(node.nameToken.column);
        pfElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(pfElem);
        valueStack[++stackTop] = pfElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(pfElem);
        pfElem.setParent(currentParent);
        popValue();
    }

    /**
     * Pushes the child's text as a String, unresolved and unconverted.
     */
    public void visit(EscapeHolder node) {
        valueStack[++stackTop] = node.child.node.toString();
    }

    /**
     * Closes a flat for loop. If currentParent is the open ForElement, it climbs back to that
     * loop's parent. Otherwise there is no loop to close: a ForElement is still built and
     * registered so its attributes are walked and the FOREND report has an element with a
     * position, but it is never attached to the tree.
     */
    public void visit(RangeListNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        if (currentParent instanceof ForElement) {
            currentParent = currentParent.getParent();
        }
        else {
            SequenceElement forElem = new ForElement();
            forElem.setParseLine(node.nameToken.line);
            forElem.setParseColumn(node.nameToken.column);
            forElem.setParseFileName(fileName);
            elementBuilder.addElement(forElem);
            valueStack[++stackTop] = forElem;
            if (node.attributes.hasNodes()) {
                Enumeration e = node.attributes.elements();
                while (e.hasMoreElements()) {
                    ((SyntaxNode)e.nextElement()).accept(this);
                }
            }
            popValue();
            Object [] args = {new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                displayParserErrorClass != null ? 
                    displayParserErrorClass
                    : (displayParserErrorClass =
                        loadClass("pelnolin.DisplayParserError")),
                        forElem, "FOREND", args));
        }
    }

    /**
     * Opens a flat for loop. InitForAttr, TestForAttr and IncrForAttr give the ForElement its
     * clauses; it is attached, popped, then made currentParent so following statements land in its
     * body until RangeListNode closes it.
     */
    public void visit(RangeListNodeB node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement forElem = new ForElement();
        forElem.setParseLine(node.nameToken.line);
        forElem.setParseColumn(node.nameToken.column);
        forElem.setParseFileName(fileName);
        elementBuilder.addElement(forElem);
        valueStack[++stackTop] = forElem;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(forElem);
        forElem.setParent(currentParent);
        popValue();
        currentParent = forElem;
    }

    /**
     * Structured for loop. Init, test and update are each walked in condition mode and stored as
     * an Argument in a Vector in that order, then the body is walked with the ForElement as
     * currentParent. The element stays pushed through the body walk, so nested statements see it
     * on top and copy its id and channel.
     */
    public void visit(QuantifierNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        ForElement forElem = new ForElement();
        // Inherits id and channel from an element on top, such as an enclosing loop still pushed
        // during its own body walk.
        if (stackTop >= 0 && valueStack[stackTop] instanceof SequenceElement) {
            SequenceElement prior = (SequenceElement) valueStack[stackTop];
            forElem.setId(prior.getId());
            forElem.setVChannel(prior.getVChannel());
        }
        forElem.setParseLine(node.startToken.line);
        forElem.setParseColumn(node.startToken.column);
        forElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(forElem);
        valueStack[++stackTop] = forElem; // Push element and set helper variables
        Vector v = new Vector();
        Argument args = new Argument();
        currentArgs = args;
        inCondition = true;
        node.init.accept(this);
        inCondition = false;
        // The value the clause left on top, for an assignment the value ExprNodeF's condition path
        // leaves there, becomes the Argument's value.
        args.setValue(valueStack[stackTop]);
        v.addElement(args);
        currentArgs = null;
        popValue();
        Argument args2 = new Argument();
        currentArgs = args2;
        inCondition = true;
        node.test.accept(this);
        inCondition = false;
        args2.setValue(valueStack[stackTop]);
        v.addElement(args2);
        currentArgs = null;
        popValue();
        Argument args3 = new Argument();
        currentArgs = args3;
        inCondition = true;
        node.update.accept(this);
        inCondition = false;
        args3.setValue(valueStack[stackTop]);
        v.addElement(args3);
        currentArgs = null;
        popValue();
        forElem.setArgs(v);
        ((ListElement)currentParent).addChild(forElem);
        forElem.setParent(currentParent);
        currentParent = forElem;
        node.body.accept(this);
        // Removes the ForElement pushed at the start.
        popValue();
        // Restores the container that was current before the loop, read from the loop's own parent
        // link.
        currentParent = forElem.getParent();
    }

    /**
     * Fsq element. ValueAttr's generic value attribute sets its frequency.
     */
    public void visit(CharClassNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        // The cast relies on the factory returning an FsqElement for fsq.
        SequenceElement fsqElem = (FsqElement)
            elementFactory.createElement("fsq", null /*vector */);
        fsqElem.setParseLine(node.nameToken.line);
        fsqElem.setParseColumn(node.nameToken.column);
        fsqElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(fsqElem);
        valueStack[++stackTop] = fsqElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(fsqElem);
        fsqElem.setParent(currentParent);
        popValue();
    }

    /**
     * Same as SubexprNode, but used inside expressions. A known element is pushed as a
     * ResultRefJalvalio so the surrounding expression refers to its result. An unknown name becomes
     * a FunctionCallJalvalio without any error report.
     */
    public void visit(BoundedGroupNode node) {
        SequenceElement elemObject = null, prior = null;
        Vector v = null;
        String elementId = null;
        /*Record the element line and column numbers*/
        parseLine = node.token.line;
        parseColumn = node.token.column;
        // An element on top at entry is the one being built around this call: the new element
        // copies its channel, and an AssignElement there is enabled.
        if (valueStack[stackTop] instanceof SequenceElement) {
            prior = (SequenceElement) valueStack[stackTop];
        }
        inStringMode = true;
        node.name.accept(this);
        inStringMode = false;
        elementId = (String) valueStack[stackTop];
        popValue();
        elemObject = elementFactory.createElement(elementId, v);
        // Unlike SubexprNode, an unknown name is not reported here.
        if (elemObject == null) {
            FunctionCallJalvalio fcn = new FunctionCallJalvalio(elementId);
            valueStack[++stackTop] = fcn;
        }
        else {
            elemObject.setParseLine(parseLine);
            elemObject.setParseColumn(parseColumn);
            elemObject.setParseFileName(fileName);  // Copy to element
            // A GetPhaseParamElement is neither registered nor pushed as a reference; once its
            // arguments are set, its dimension value is pushed in its place.
            if (elemObject instanceof GetPhaseParamElement) {
            }
            else {
                elementBuilder.addElement(elemObject);
                if (prior instanceof AssignElement) {
                    ((AssignElement) prior).setEnabled(true);
                }
                if (prior != null) {  // Copy the channel of the enclosing element
                    elemObject.setVChannel(prior.getVChannel());
                }
                ResultRefJalvalio ref = new ResultRefJalvalio(elemObject);
                valueStack[++stackTop] = ref;
            }
        }
        if (node.arguments.present()) {
            if (elemObject != null) {
                Argument tempArgs = null;
                // Saved because ChainNodeO sets currentArgs to null after each argument, and
                // restored once the arguments are collected.
                if (currentArgs != null) {
                    tempArgs = currentArgs;
                }
                valueStack[++stackTop] = new Vector();
                node.arguments.accept(this);
                if (valueStack[stackTop] instanceof Vector) {
                    v = ((Vector) valueStack[stackTop]);
                }
                else {
                    Object[] args = { valueStack[stackTop], new Date() };
                    MessageLog
                        .addMessage(JpsgError
                           .makeError(displayParserErrorClass != null ? 
                                      displayParserErrorClass
                                      : (displayParserErrorClass = 
                                         loadClass("pelnolin.DisplayParserError")),
                                      elemObject, "EXPECTVEC", args));
                }
                elemObject.setArgs(v);
                currentArgs = tempArgs;
                popValue();
                if (elemObject instanceof GetPhaseParamElement) {
                    // The dimension value becomes the call's value on the stack and is also stored
                    // into the caller's pending Argument.
                    valueStack[++stackTop] = 
                        ((GetPhaseParamElement) elemObject).getDimValue();
                    if (currentArgs != null) {
                        currentArgs.setValue(((GetPhaseParamElement) elemObject).getDimValue());
                    }
                }
            }
            else {
                node.arguments.accept(this);
                // A FunctionCallJalvalio on top is the call's value and is left there.
                if (valueStack[stackTop] instanceof FunctionCallJalvalio) {
                    return;
                }
                Object[] args = { valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  currentElement(), "FUNCEXPRES", args));
            }
        }
    }

    /**
     * Builds a shapedgradient element; the shape attributes and ValueAttr, through
     * setAmplitudeValue, fill it in.
     */
    public void visit(AnchorGroupNode node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement shapedGradElem = (ShapeGradElement)
            elementFactory.createElement("shapedgradient",
                                         null /*vector */);
        shapedGradElem.setParseLine(node.nameToken.line);
        shapedGradElem.setParseColumn(node.nameToken.column);
        shapedGradElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(shapedGradElem);
        valueStack[++stackTop] = shapedGradElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(shapedGradElem);
        shapedGradElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a gradient element whose value ValueAttr sets through setGradient.
     */
    public void visit(NodeMn node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement gradientElem = (GradientElement)
            elementFactory.createElement("gradient",
                                         null /*vector */);
        gradientElem.setParseLine(node.nameToken.line);
        gradientElem.setParseColumn(node.nameToken.column);
        gradientElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(gradientElem);
        valueStack[++stackTop] = gradientElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(gradientElem);
        gradientElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a homospoil element. No typed attribute visitor here targets it, so only attributes
     * that act on any element change it.
     */
    public void visit(NodeMp node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement homospoilElem = (HomospoilElement)
            elementFactory.createElement("homospoil", null);
        homospoilElem.setParseLine(node.nameToken.line);
        homospoilElem.setParseColumn(node.nameToken.column);
        homospoilElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(homospoilElem);
        valueStack[++stackTop] = homospoilElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(homospoilElem);
        homospoilElem.setParent(currentParent);
        popValue();
    }

    /**
     * Turns a name into a stack value. In string mode, or with no currentArgs, the name is pushed
     * as a String. Otherwise an input slot is substituted, a known variable is appended to
     * currentArgs and pushed, a name starting with cond_drt_ is created on first use, and anything
     * else is reported VARNOTFOUND and pushed as a String.
     */
    public void visit(SingleNode node) {
        String id = node.command.toString();
        parseLine = node.command.line;
        parseColumn = node.command.column;
        // Callers such as SubexprNode set inStringMode around a name visit so that element and
        // variable names are not looked up here.
        if (inStringMode) {
            valueStack[++stackTop] = id;
        }
        else if (currentArgs != null) {
            if (inputs.containsKey(id)) {
                // A slot still holding the constructor's Boolean placeholder has not been set by a
                // Input1Attr visitor, so using it is reported as VARNOTFOUND.
                if (inputs.get(id) instanceof Argument) {
                    Argument inputArgs = (Argument) inputs.get(id);
                    if (inputArgs.getVariable() != null) {
                        // A slot holding a variable pushes the variable; otherwise its expression
                        // is pushed.
                        valueStack[++stackTop] = inputArgs.getVariable();
                    }
                    else {
                        valueStack[++stackTop] = inputArgs.getExpression();
                    }
                    currentArgs.mergeFrom(inputArgs);
                }
                else {
                    Object[] args = { id, new Date() };
                    MessageLog
                        .addMessage(JpsgError
                           .makeError(displayParserErrorClass != null ? 
                                      displayParserErrorClass
                                      : (displayParserErrorClass = 
                                         loadClass("pelnolin.DisplayParserError")),
                                      currentElement(), "VARNOTFOUND",
                                      args));
                    valueStack[++stackTop] = id;
                }
            }
            else if (symbolTable.containsKey(id)) {
                currentArgs.appendVariable
                    (((SeqVariable)symbolTable.get(id)));
                valueStack[++stackTop] = ((SeqVariable)symbolTable.get(id));
            }
            else if (id.startsWith("cond_drt_")) {
                SeqVariable drtVar = new DefaultDoubleVariable(id);
                drtVar.addValue(new Double(0));
                symbolTable.put(id, drtVar);
                currentArgs.appendVariable(drtVar);
                currentArgs.setEvaluated(true);
                valueStack[++stackTop] = ((SeqVariable)symbolTable.get(id));
            }
            else {
                Object[] args = { id, new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  currentElement(), "VARNOTFOUND", args));
                // Pushing the bare name keeps the stack balanced for the caller after the report.
                valueStack[++stackTop] = id;
            }
        }
        else {
            valueStack[++stackTop] = id;
        }
    }

    /**
     * Choice 0 pushes Double 0.0 without walking anything; choice 1 pushes whatever its node
     * pushes.
     */
    public void visit(DataNode node) {
        switch (node.content.which) {
        case 0:
            valueStack[++stackTop] = new Double(0);
            break;
        case 1:
            node.content.node.accept(this);
            break;
        }
    }

    /**
     * Opens a flat if block. The IfElement takes its condition from ConditionAttr, is attached and
     * popped, and then becomes currentParent for the statements that follow.
     */
    public void visit(NodeMq node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement ifElem = new IfElement();
        ifElem.setParseLine(node.nameToken.line);
        ifElem.setParseColumn(node.nameToken.column);
        ifElem.setParseFileName(fileName);
        elementBuilder.addElement(ifElem);
        valueStack[++stackTop] = ifElem;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(ifElem);
        ifElem.setParent(currentParent);
        popValue();
        // Left open on purpose. NodeMr or NodeMs restores the parent.
        currentParent = ifElem;
    }

    /**
     * Starts the else part of the open flat if. The ElseElement is linked through setElseElement,
     * not addChild, and then receives the following statements as currentParent. Without an open
     * IfElement, IFELSE is reported, but the else still becomes currentParent, with the non-if
     * container as its parent.
     */
    public void visit(NodeMr node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        ElseElement elseElem = new ElseElement();
        elseElem.setParseLine(node.nameToken.line);
        elseElem.setParseColumn(node.nameToken.column);
        elseElem.setParseFileName(fileName);
        elementBuilder.addElement(elseElem);
        valueStack[++stackTop] = elseElem;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        if (currentParent instanceof IfElement) {
            ((IfElement)currentParent).setElseElement(elseElem);
        }
        else {
            Object [] args = {new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                displayParserErrorClass != null ? displayParserErrorClass
                    : (displayParserErrorClass =
                        loadClass("pelnolin.DisplayParserError")),
                 elseElem, "IFELSE", args));
        }
        // Its parent is the IfElement, which NodeMs relies on to climb out in two steps.
        elseElem.setParent(currentParent);
        popValue();
        currentParent = elseElem;
    }

    /**
     * Closes a flat if. From an else part it climbs two levels, else to if and if to its parent;
     * from the if itself it climbs one. With neither open, an unattached IfElement is built for
     * its attributes and IFEND is reported, and currentParent is left unchanged.
     */
    public void visit(NodeMs node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        if (currentParent instanceof ElseElement ||
            currentParent instanceof IfElement) {
            if (currentParent instanceof ElseElement) {
                currentParent = currentParent.getParent();
            }
            currentParent = currentParent.getParent();
        }
        else {
            SequenceElement ifElem = new IfElement();
            ifElem.setParseLine(node.nameToken.line);
            ifElem.setParseColumn(node.nameToken.column);
            ifElem.setParseFileName(fileName);
            elementBuilder.addElement(ifElem);
            valueStack[++stackTop] = ifElem;
            if (node.attributes.hasNodes()) {
                Enumeration e = node.attributes.elements();
                while (e.hasMoreElements()) {
                    ((SyntaxNode)e.nextElement()).accept(this);
                }
            }
            popValue();
            Object [] args = {new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                displayParserErrorClass != null ? displayParserErrorClass
                    : (displayParserErrorClass =
                        loadClass("pelnolin.DisplayParserError")),
                    ifElem, "IFEND", args));
        }
    }

    /**
     * Structured if. The condition becomes the IfElement's single argument, the body is walked
     * with it as currentParent, and an optional else part is walked with a new ElseElement as
     * currentParent. The IfElement stays pushed through both walks, so nested statements copy its
     * id and channel.
     */
    public void visit(NodeKj node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        IfElement ifElem = new IfElement();
        if (stackTop >= 0 && valueStack[stackTop] instanceof SequenceElement) {
            SequenceElement prior = (SequenceElement) valueStack[stackTop];
            ifElem.setId(prior.getId());
            ifElem.setVChannel(prior.getVChannel());
        }
        ifElem.setParseLine(node.startToken.line);
        ifElem.setParseColumn(node.startToken.column);
        ifElem.setParseFileName(fileName);
        elementBuilder.addElement(ifElem);
        valueStack[++stackTop] = ifElem;
        // The condition gets its own Argument so the variables it uses are recorded with it.
        Argument args = new Argument();
        currentArgs = args;
        node.condition.accept(this);
        Vector v = new Vector();
        args.setValue(valueStack[stackTop]);
        v.addElement(args);
        ifElem.setArgs(v);
        currentArgs = null;
        popValue();

        ((ListElement)currentParent).addChild(ifElem);
        ifElem.setParent(currentParent);
        currentParent = ifElem;
        node.body.accept(this);
        if (node.elsePart.present()) {
            ElseElement elseif = new ElseElement();
            // After the body walk the top is normally the IfElement itself, so the else copies its
            // id and channel.
            if (stackTop >= 0 && valueStack[stackTop] instanceof SequenceElement) {
                SequenceElement prior = (SequenceElement) valueStack[stackTop];
                elseif.setId(prior.getId());
                elseif.setVChannel(prior.getVChannel());
            }
            // Takes the position last recorded during the body walk, as the else part has no token
            // of its own here.
            elseif.setParseLine(parseLine);
            elseif.setParseColumn(parseColumn);
            elseif.setParseFileName(fileName);
            elementBuilder.addElement(elseif);
            ((IfElement)currentParent).setElseElement(elseif);
            elseif.setParent(currentParent);
            currentParent = elseif;
            node.elsePart.accept(this);
            // Back to the IfElement before the final climb below.
            currentParent = elseif.getParent(); //Go up to IfElement
        }
        // Removes the IfElement pushed before the condition.
        popValue();
        currentParent = ifElem.getParent(); //Go up to parent
    }

    /**
     * Folds operands into an InclusiveOrJalvalio in the same way as ChainNode2, with no operator
     * choices.
     */
    public void visit(ChainNode1 node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            InclusiveOrJalvalio expr;
            if (valueStack[stackTop] instanceof Expression) {
                expr = new InclusiveOrJalvalio
                    ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new InclusiveOrJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                popValue();
                ((SyntaxNode)e.nextElement()).accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild((Expression)valueStack[stackTop]);
                }
                else {
                    expr.addChild(toTermExpression(valueStack[stackTop]));
                }
            }
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Passes through to the chosen content node.
     */
    public void visit(HoldNode node) {
        node.content.node.accept(this);
    }

    /**
     * Walks the operand; choice 1 negates a numeric literal on top, so 5 becomes -5 and 2.5
     * becomes -2.5. Anything else, such as a variable, is reported INVALIDARG and left as it was.
     * Integer.MIN_VALUE stays unchanged, since its negation overflows back to itself.
     */
    public void visit(ExprNodeX node) {
        node.child.node.accept(this);
        if (node.child.which == 1) {
            if (valueStack[stackTop] instanceof Double) {
                Double dbl = (Double)valueStack[stackTop];
                valueStack[stackTop] = new Double(dbl.doubleValue() * -1);
            }
            else if (valueStack[stackTop] instanceof Integer) {
                Integer dbl = (Integer)valueStack[stackTop];
                valueStack[stackTop] = new Integer(dbl.intValue() * -1);
            }
            else {
                Object [] args = {"InitLiteral", "double or int",
                    valueStack[stackTop], new Date()};
                MessageLog.addMessage(JpsgError.makeError(
                    displayParserErrorClass != null ? displayParserErrorClass
                        : (displayParserErrorClass =
                            loadClass("pelnolin.DisplayParserError")),
                        currentElement(), "INVALIDARG", args));
            }
        }
    }

    /**
     * Collects the command's value and each option's value into one new DefaultDoubleVariable
     * through addValueConverted, in source order, popping each after use, and pushes the variable
     * as the result. Example: parts 1, 2.5 and 3 give a variable to which 1, 2.5 and 3 were added
     * in that order.
     */
    public void visit(CallNode2 node) {
        node.command.accept(this);
        SeqVariable vf = new DefaultDoubleVariable();
        vf.addValueConverted(valueStack[stackTop]);
        popValue();
        if (node.options.hasNodes()) {
            Enumeration e = node.options.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
                vf.addValueConverted(valueStack[stackTop]);
                popValue();
            }
        }
        valueStack[++stackTop] = vf;
    }

    /**
     * Fills the input1 slot with an Argument holding the walked value, which SingleNode then
     * substitutes for the name input1. A later Input1Attr replaces the slot. Nothing is left on
     * the stack.
     */
    public void visit(Input1Attr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument args = new Argument();
            currentArgs = args;
            node.middle.accept(this);
            // The Argument keeps both the value and, through currentArgs, the variables SingleNode
            // recorded during the walk.
            args.setValue(valueStack[stackTop]);
            inputs.put("input1", args);
            popValue();
            currentArgs = null;
        }
    }

    /**
     * Same as Input1Attr, for the "input2" slot.
     */
    public void visit(Input2Attr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument args = new Argument();
            currentArgs = args;
            node.middle.accept(this);
            args.setValue(valueStack[stackTop]);
            inputs.put("input2", args);
            popValue();
            currentArgs = null;
        }
    }

    /**
     * Same as Input1Attr, for the "input3" slot.
     */
    public void visit(Input3Attr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument args = new Argument();
            currentArgs = args;
            node.middle.accept(this);
            args.setValue(valueStack[stackTop]);
            inputs.put("input3", args);
            popValue();
            currentArgs = null;
        }
    }

    /**
     * Same as Input1Attr, for the "input4" slot.
     */
    public void visit(Input4Attr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument args = new Argument();
            currentArgs = args;
            node.middle.accept(this);
            args.setValue(valueStack[stackTop]);
            inputs.put("input4", args);
            popValue();
            currentArgs = null;
        }
    }

    /**
     * Same as Input1Attr, for the "input5" slot.
     */
    public void visit(Input5Attr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument args = new Argument();
            currentArgs = args;
            node.middle.accept(this);
            args.setValue(valueStack[stackTop]);
            inputs.put("input5", args);
            popValue();
            currentArgs = null;
        }
    }

    /**
     * Same as Input1Attr, for the "input6" slot. The "input7" and "input8" placeholders are not
     * set by any visitor in this class.
     */
    public void visit(Input6Attr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument args = new Argument();
            currentArgs = args;
            node.middle.accept(this);
            args.setValue(valueStack[stackTop]);
            inputs.put("input6", args);
            popValue();
            currentArgs = null;
        }
    }

    /**
     * Builds an AssignElement from attributes alone: it is registered with the Experiment and its
     * attributes are walked with it on top, then it is popped.
     */
    public void visit(NodeMt node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement assignElem = new AssignElement();
        assignElem.setParseLine(node.nameToken.line);
        assignElem.setParseColumn(node.nameToken.column);
        assignElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(assignElem);
        valueStack[++stackTop] = assignElem;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        popValue();
    }

    /**
     * Passes through to its content node.
     */
    public void visit(LockNode node) {
        node.content.accept(this);
    }

    /**
     * Pushes a literal. Choice 0 is an integer, choice 1 a floating number, choice 2 a nested
     * node, choice 3 a string and choice 4 a character, which is pushed as a string.
     */
    public void visit(WrappedNodeR node) {
        String token = null;
        Object lit = null;
        switch (node.child.which) {
        case 0:
            parseLine = ((TokenRef)node.child.node).line;
            parseColumn = ((TokenRef)node.child.node).column;
            token = node.child.node.toString();
            Integer integer = null;
            // The radix follows the first characters. Example: 42 is read as decimal 42, 0x1F as
            // hexadecimal 31, and 017 as octal 15. A lone 0 has length 1 and goes to the octal
            // branch, giving 0. Only a lowercase x selects hexadecimal.
            if (token.charAt(0) != '0') {
                integer = Integer.valueOf(token.toString(), 10);
            }
            else if (token.length() > 1 && token.charAt(1) == 'x') {
                integer = Integer.valueOf(token.substring(2), 16);
            }
            else {
                integer = Integer.valueOf(token.toString(), 8);
            }
            // Inside an attribute value the integer is pushed as Double, so 42 becomes 42.0 for
            // setters that expect a double.
            if (!inAttrValue) {
                valueStack[++stackTop] = integer;
            }
            else {
                valueStack[++stackTop] = new Double(integer.intValue());
            }
            break;
        case 1:
            parseLine = ((TokenRef)node.child.node).line;
            parseColumn = ((TokenRef)node.child.node).column;
            valueStack[++stackTop] =
                new Double(node.child.node.toString());
            break;
        case 2:
            node.child.node.accept(this);
            break;
        case 3:
            parseLine = ((TokenRef)node.child.node).line;
            parseColumn = ((TokenRef)node.child.node).column;
            token = new String(node.child.node.toString());
            // Drops the first and last characters before unescaping, so a five-character token
            // yields its middle three characters.
            int begin = 1;
            int end = token.length() - 1;
            valueStack[++stackTop] =
                ExprBuilder.unescape(token.substring(begin, end));
            break;
        case 4:
            parseLine = ((TokenRef)node.child.node).line;
            parseColumn = ((TokenRef)node.child.node).column;
            Logger.warn(1,
                "Character Literal not implemented, assign string");
            token = new String(node.child.node.toString());
            begin = 1;
            end = token.length() - 1;
            valueStack[++stackTop] =
                ExprBuilder.unescape(token.substring(begin, end));
            break;
        // An unknown choice is only reported; nothing is pushed.
        default:
            Object[] args = { "Literal", "double,int,boolean or string",
                "unknown", new Date() };
            MessageLog
                .addMessage(JpsgError
                    .makeError(displayParserErrorClass != null ? 
                        displayParserErrorClass
                        : (displayParserErrorClass = 
                            loadClass("pelnolin.DisplayParserError")),
                        currentElement(),
                        "INVALIDARG", args));
        }
    }

    /**
     * Builds a locksample element. No typed attribute visitor here targets LockElement, so only
     * attributes that act on any element change it.
     */
    public void visit(NodeMu node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement lockElem = (LockElement)
            elementFactory.createElement("locksample",
                                         null /*vector */);
        lockElem.setParseLine(node.nameToken.line);
        lockElem.setParseColumn(node.nameToken.column);
        lockElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(lockElem);
        valueStack[++stackTop] = lockElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(lockElem);
        lockElem.setParent(currentParent);
        popValue();
    }

    /**
     * Passes through to its child.
     */
    public void visit(ExprNodeH node) {
        node.child.accept(this);
    }

    /**
     * Choice 0 pushes the String MAX; choice 1 pushes its node's value.
     */
    public void visit(TreeNode1 node) {
        switch (node.child.which) {
        case 0:
            valueStack[++stackTop] = new String("MAX");
            break;
        case 1:
            node.child.node.accept(this);
            break;
        }
    }

    /**
     * Folds operands into a MultiplicativeJalvalio. Like ChainNodeW, each later operand is wrapped
     * in an OperandTerm with its operator, and one slot holds the result.
     */
    public void visit(ChainNodeV node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            MultiplicativeJalvalio expr;
            if (valueStack[stackTop] instanceof Expression) {
                expr = new MultiplicativeJalvalio
                    ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new MultiplicativeJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                Choice cp = (Choice) e.nextElement();
                popValue();
                cp.operand.accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild
                        (new OperandTerm((Expression)valueStack[stackTop],
                            cp.operator));
                }
                else {
                    Expression tm = toTermExpression(valueStack[stackTop]);
                    expr.addChild(new OperandTerm(tm, cp.operator));
                }
            }
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Does nothing: the node changes neither the tree nor the stack.
     */
    public void visit(ReturnNode node) {
    }

    /**
     * Pushes the child's text as a String, unresolved.
     */
    public void visit(ExprNodeQ node) {
        valueStack[++stackTop] = node.child.node.toString();
    }

    /**
     * Builds an oblgradient element. PhiAttr, PsiAttr and ThetaAttr set its angles, and ValueAttr
     * sets its gradient value.
     */
    public void visit(NodeMv node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement oblGradElem = (OblGradientElement)
            elementFactory.createElement("oblgradient",
                                         null /*vector */);
        oblGradElem.setParseLine(node.nameToken.line);
        oblGradElem.setParseColumn(node.nameToken.column);
        oblGradElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(oblGradElem);
        valueStack[++stackTop] = oblGradElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(oblGradElem);
        oblGradElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds an offset element whose frequency ValueAttr sets through setOffsetFreq.
     */
    public void visit(NodeMw node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement offsetElem = (OffsetFreqElement)
            elementFactory.createElement("offset",
                    null /*vector */);
        offsetElem.setParseLine(node.nameToken.line);
        offsetElem.setParseColumn(node.nameToken.column);
        offsetElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(offsetElem);
        valueStack[++stackTop] = offsetElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(offsetElem);
        offsetElem.setParent(currentParent);
        popValue();
    }

    /**
     * Output element. ArgAttr adds outputs to it and OutstreamAttr sets its stream.
     */
    public void visit(NodeMx node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        // The cast relies on the factory returning an OutputElement for output.
        SequenceElement outputElem = (OutputElement)
            elementFactory.createElement("output",
                    null /*vector */);
        outputElem.setParseLine(node.nameToken.line);
        outputElem.setParseColumn(node.nameToken.column);
        outputElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(outputElem);
        valueStack[++stackTop] = outputElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(outputElem);
        outputElem.setParent(currentParent);
        popValue();
    }

    /**
     * Closes a parallel event. Directly inside the event it climbs one level; from inside a
     * channel list opened by NodeMz it climbs two, from the list to the event and from the event
     * to its parent. Example: at root, NodeMy then NodeMz put currentParent on the channel list,
     * and TagNode brings it back to root.
     */
    public void visit(TagNode node) {
        parseLine = node.openStart.line;
        parseColumn = node.openStart.column;
        if (currentParent instanceof ParallelEventElement ) {
            currentParent = currentParent.getParent();
        }
        else {
            currentParent = currentParent.getParent();
            currentParent = currentParent.getParent();
        }
    }

    /**
     * Opens a channel of the current parallel event: a new ListElement is added through
     * addChannel, not addChild, and becomes currentParent. If a previous channel is still open, it
     * first climbs out of it to the event. Outside any parallel event PARALLEL is reported, and
     * currentParent stays one level above where it was.
     */
    public void visit(NodeMz node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        if (currentParent instanceof ParallelEventElement ) {
            ListElement channelList = new ListElement();
            ((ParallelEventElement) currentParent).addChannel(channelList);
            channelList.setParent(currentParent);
            currentParent = channelList;
            if (node.content.present()) {
                // The list is pushed while the content is walked so that nested statements see it
                // as the enclosing element.
                valueStack[++stackTop] = channelList;
                node.content.accept(this);
                popValue();
            }
        }
        else {
            // Leave the previous channel list to reach the enclosing parallel event
            currentParent = currentParent.getParent();
            if (currentParent instanceof ParallelEventElement ) {
                ListElement channelList = new ListElement();
                ((ParallelEventElement) currentParent).addChannel(channelList);
                channelList.setParent(currentParent);
                currentParent = channelList;
                if (node.content.present()) {
                    valueStack[++stackTop] = channelList;
                    node.content.accept(this);
                    popValue();
                }
            }
            else {
                Object [] args = {new Date()};
                MessageLog.addMessage((DisplayParserError)
                    JpsgError.makeError(
                        displayParserErrorClass != null ? displayParserErrorClass
                            : (displayParserErrorClass =
                                loadClass("pelnolin.DisplayParserError")),
                                currentParent, "PARALLEL", args));
            }
        }
    }

    /**
     * Opens a parallel event. It is attached as a child and then becomes currentParent, so
     * NodeMz can add channels to it.
     */
    public void visit(NodeMy node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        // The cast relies on the factory returning a ParallelEventElement for parallel_event.
        SequenceElement parallelElem = (ParallelEventElement)
            elementFactory.createElement("parallel_event",
                    null /*vector */);
        parallelElem.setParseLine(node.nameToken.line);
        parallelElem.setParseColumn(node.nameToken.column);
        parallelElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(parallelElem);
        valueStack[++stackTop] = parallelElem;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(parallelElem);
        parallelElem.setParent(currentParent);
        popValue();
        currentParent = parallelElem;
    }

    /**
     * Phase base of a dps pulse, shaped pulse or acquire element; any other parent is cast to
     * PhaseTableElement, so other element types throw ClassCastException. The value is taken from
     * the top without the usual element check and then popped.
     */
    public void visit(PhaseBaseAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument baseArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        baseArgs = new Argument();
        currentArgs = baseArgs;
        node.middle.accept(this);
        baseArgs.setValue(valueStack[stackTop]);
        currentArgs = null;
        if (parentElem instanceof DpsPulseElement) {
            ((DpsPulseElement)parentElem).setPhaseBase(baseArgs);
        }
        else if (parentElem instanceof DpsShapedPulseElement) {
            ((DpsShapedPulseElement)parentElem).setPhaseBase(baseArgs);
        }
        else if (parentElem instanceof DpsAcquireElement) {
            ((DpsAcquireElement)parentElem).setPhaseBase(baseArgs);
        }
        else {
            ((PhaseTableElement) parentElem).setBase(baseArgs);
        }
        popValue();
    }

    /**
     * Phase cycle of a phase table or of a dps pulse, shaped pulse or acquire element. The value
     * is popped into the Argument before the type dispatch, so the error report reads it back
     * through getValue.
     */
    public void visit(PhaseCycleAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument lockArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        lockArgs = new Argument();
        currentArgs = lockArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            lockArgs.setValue(valueStack[stackTop--]);
            if (parentElem instanceof PhaseTableElement) {
                ((PhaseTableElement)parentElem).setCycle(lockArgs);
            }
            else if (parentElem instanceof DpsPulseElement) {
                ((DpsPulseElement)parentElem).setPhaseCycle(lockArgs);
            }
            else if (parentElem instanceof DpsShapedPulseElement) {
                ((DpsShapedPulseElement)parentElem).setPhaseCycle(lockArgs);
            }
            else if (parentElem instanceof DpsAcquireElement) {
                ((DpsAcquireElement)parentElem).setPhaseCycle(lockArgs);
            }
            else {
                Object[] args = { "phaseCycle", 
                    lockArgs.getValue(), new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
            }
        }
        currentArgs = null;
    }

    /**
     * Phase dimension of a phase table or of a dps gradient, pulse or shaped pulse element. No
     * Argument is installed as currentArgs, so variables in the value are not recorded into
     * lockArgs.
     */
    public void visit(PhaseDimenAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument lockArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        lockArgs = new Argument();
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof PhaseTableElement) {
                lockArgs.setValue(valueStack[stackTop--]);
                ((PhaseTableElement)parentElem).setDim(lockArgs);
            }
            else if (parentElem instanceof DpsGradPulseElement) {
                lockArgs.setValue(valueStack[stackTop--]);
                ((DpsGradPulseElement)parentElem).setPhaseDim(lockArgs);
            }
            else if (parentElem instanceof DpsPulseElement) {
                lockArgs.setValue(valueStack[stackTop--]);
                ((DpsPulseElement)parentElem).setPhaseDim(lockArgs);
            }
            else if (parentElem instanceof DpsShapedPulseElement) {
                lockArgs.setValue(valueStack[stackTop--]);
                ((DpsShapedPulseElement)parentElem).setPhaseDim(lockArgs);
            }
            else {
                Object[] args = { "phaseDim", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
    }

    /**
     * Sets fad on a PhaseTableElement; the top must be one, since it is cast on entry. As in
     * PhaseDimenAttr, no Argument is installed during the walk.
     */
    public void visit(PhaseFadAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument lockArgs;
        PhaseTableElement parentElem = null;
        parentElem = (PhaseTableElement)valueStack[stackTop];
        lockArgs = new Argument();
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof PhaseTableElement) {
                lockArgs.setValue(valueStack[stackTop--]);
                parentElem.setFad(lockArgs);
            }
            else {
                Object[] args = { "phaseFad", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage((DisplayParserError) JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
    }

    /**
     * Phase index of a phase table, dps pulse or dps shaped pulse. The value is taken from the top
     * without the element check and popped in every branch.
     */
    public void visit(PhaseIndexAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        Argument lockArgs;
        parentElem = (SequenceElement)valueStack[stackTop];
        lockArgs = new Argument();
        currentArgs = lockArgs;
        node.middle.accept(this);
        lockArgs.setValue(valueStack[stackTop]);
        currentArgs = null;
        if (parentElem instanceof PhaseTableElement) {
            ((PhaseTableElement)parentElem).setIndex(lockArgs);
        }
        else if (parentElem instanceof DpsPulseElement) {
            ((DpsPulseElement)parentElem).setPhaseIndex(lockArgs);
        }
        else if (parentElem instanceof DpsShapedPulseElement) {
            ((DpsShapedPulseElement)parentElem).setPhaseIndex(lockArgs);
        }
        else {
            Object[] args = { "phaseIndex", 
                valueStack[stackTop], new Date() };
            MessageLog
                .addMessage(JpsgError
                   .makeError(displayParserErrorClass != null ? 
                              displayParserErrorClass
                              : (displayParserErrorClass = 
                                 loadClass("pelnolin.DisplayParserError")),
                              parentElem,
                              "UNEXPSEQELEM", args));
        }
        popValue();
    }

    /**
     * Sets the length of a PhaseTableElement; the top is cast on entry and the value stored
     * without a check.
     */
    public void visit(PhaseLenAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument lockArgs;
        PhaseTableElement parentElem = null;
        parentElem = (PhaseTableElement)valueStack[stackTop];
        lockArgs = new Argument();
        currentArgs = lockArgs;
        node.middle.accept(this);
        lockArgs.setValue(valueStack[stackTop]);
        currentArgs = null;
        parentElem.setLength(lockArgs);
        popValue();
    }

    /**
     * Sets the start value of a PhaseTableElement; the top is cast to that type on entry.
     */
    public void visit(PhaseModeSEAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument shimArgs;
        PhaseTableElement parentElem = null;
        parentElem = (PhaseTableElement)valueStack[stackTop];
        shimArgs = new Argument();
        currentArgs = shimArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof PhaseTableElement) {
                shimArgs.setValue(valueStack[stackTop--]);
                parentElem.setStartVal(shimArgs);
            }
            else {
                Object[] args = { "phaseModeSE", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Sets the step value of a PhaseTableElement, handled like PhaseModeSEAttr.
     */
    public void visit(PhaseModeSHAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument shimArgs;
        PhaseTableElement parentElem = null;
        parentElem = (PhaseTableElement)valueStack[stackTop];
        shimArgs = new Argument();
        currentArgs = shimArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof PhaseTableElement) {
                shimArgs.setValue(valueStack[stackTop--]);
                parentElem.setStepVal(shimArgs);
            }
            else {
                Object[] args = { "phaseModeSH", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem,
                                  "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Sets the end value of a PhaseTableElement, handled like PhaseModeSEAttr.
     */
    public void visit(PhaseModeSTAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument shimArgs;
        PhaseTableElement parentElem = null;
        parentElem = (PhaseTableElement)valueStack[stackTop];
        shimArgs = new Argument();
        currentArgs = shimArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof PhaseTableElement) {
                shimArgs.setValue(valueStack[stackTop--]);
                parentElem.setEndVal(shimArgs);
            }
            else {
                Object[] args = { "phaseModeST", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                    .makeError(displayParserErrorClass != null ? 
                        displayParserErrorClass
                        : (displayParserErrorClass = 
                            loadClass("pelnolin.DisplayParserError")),
                        parentElem,
                        "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Sets the count of a PhaseTableElement, handled like PhaseModeSEAttr.
     */
    public void visit(PhaseModeTPPIAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        Argument shimArgs;
        PhaseTableElement parentElem = null;
        parentElem = (PhaseTableElement)valueStack[stackTop];
        shimArgs = new Argument();
        currentArgs = shimArgs;
        node.middle.accept(this);
        if (!(valueStack[stackTop] instanceof SequenceElement)) {
            if (parentElem instanceof PhaseTableElement) {
                shimArgs.setValue(valueStack[stackTop--]);
                parentElem.setCount(shimArgs);
            }
            else {
                Object[] args = { "phaseModeTPPI", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                    .makeError(displayParserErrorClass != null ? 
                        displayParserErrorClass
                        : (displayParserErrorClass = 
                            loadClass("pelnolin.DisplayParserError")),
                        parentElem,
                        "UNEXPSEQELEM", args));
                popValue();
            }
        }
        currentArgs = null;
    }

    /**
     * Checks that the value is a SeqVariable, reporting EXPECTSEQVAR with no element otherwise,
     * logs that the attribute is not implemented and pops the value; nothing is stored.
     */
    public void visit(PhaseOrderAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            node.middle.accept(this);
            if (valueStack[stackTop] instanceof SeqVariable) {
                SeqVariable vf = ((SeqVariable) valueStack[stackTop]);
            }
            else {
                Object[] args = { "phaseOrder", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  null,
                                  "EXPECTSEQVAR", args));
            }
            Logger.log(1,
                     new StringBuffer("phaseOrder not implemented! ")
                     .toString() );
            popValue();
        }
    }

    /**
     * Sets a phase table's name; only a String value is stored, anything else is silently popped.
     */
    public void visit(PhaseTableNameAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        parentElem = (PhaseTableElement)valueStack[stackTop];
        node.middle.accept(this);
        if (valueStack[stackTop] instanceof String) {
            ((PhaseTableElement)parentElem)
                .setName(((String)valueStack[stackTop]));
        }
        popValue();
    }

    /**
     * Builds a phase90 element. No typed attribute visitor here targets Phase90Element, so only
     * attributes that act on any element change it.
     */
    public void visit(NodeM2 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement writeElem = (Phase90Element)
            elementFactory.createElement("phase90",
                    null /*vector */);
        writeElem.setParseLine(node.nameToken.line);
        writeElem.setParseColumn(node.nameToken.column);
        writeElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(writeElem);
        valueStack[++stackTop] = writeElem;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(writeElem);
        writeElem.setParent(currentParent);
        popValue();
    }

    /**
     * Phase element. ValueAttr's generic value sets its phase.
     */
    public void visit(NodeM1 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        // The cast relies on the factory returning a PhaseElement for phase.
        SequenceElement phaseElem = (PhaseElement)
            elementFactory.createElement("phase",
                    null /*vector */);
        phaseElem.setParseLine(node.nameToken.line);
        phaseElem.setParseColumn(node.nameToken.column);
        phaseElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(phaseElem);
        valueStack[++stackTop] = phaseElem;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(phaseElem);
        phaseElem.setParent(currentParent);
        popValue();
    }

    /**
     * Passes through to its content node.
     */
    public void visit(WriteNode node) {
        node.content.accept(this);
    }

    /**
     * Builds a phaseTable element, stamped with the start token's position. The phase attributes
     * and PhaseTableNameAttr fill it in.
     */
    public void visit(NodeNn node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement phaseTab = (PhaseTableElement)
            elementFactory.createElement("phaseTable",
                    null /*vector */);
        phaseTab.setParseLine(node.startToken.line);
        phaseTab.setParseColumn(node.startToken.column);
        phaseTab.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(phaseTab);
        valueStack[++stackTop] = phaseTab;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(phaseTab);
        phaseTab.setParent(currentParent);
        popValue();
    }

    /**
     * Handles a name with optional trailing parts. When the name sits directly above an
     * AssignElement, or inCondition is on, it is an assignment target: it is bound to the element
     * beneath through AssignInterface.setTarget, and each trailing part becomes one value added to
     * that element. Otherwise trailing parts on a variable turn it into a PrimaryJalvalio. A
     * missing target is created as an integer in condition mode, or as a double with an
     * UNDEFINEDVAR warning in assignment mode when no Argument is pending.
     */
    public void visit(ChainNodeT node) {
        boolean assignFound = false;
        boolean inCondition = false;
        AssignInterface parentAssign = null;
        String varName;
        node.child.accept(this);
        if (valueStack[stackTop] instanceof String) {
            varName = ((String) valueStack[stackTop]);
            // The local inCondition copies the field only when something lies beneath the name,
            // which keeps the peek at stackTop - 1 in range.
            if (stackTop > 0) {
                if (valueStack[stackTop - 1] instanceof AssignElement) {
                    assignFound = true;
                }
                if (this.inCondition) {
                    inCondition = true;
                }
            }
            if (assignFound || inCondition) {
                // In both modes the element directly beneath the name receives the target: the
                // AssignElement pushed by ExprNodeF, or the element whose condition is being
                // built.
                parentAssign = ((AssignInterface) valueStack[stackTop - 1]);
                if (!symbolTable.containsKey(varName)) {
                    if (assignFound) {
                        // With currentArgs set, an unknown assignment target is neither created
                        // nor bound.
                        if (currentArgs == null) {
                            Object[] args = { "PrimaryExpression", 
                                varName, new Date() };
                            MessageLog
                                .addMessage(JpsgError
                                .makeWarning(displayParserWarningClass != null ? 
                                    displayParserWarningClass
                                    : (displayParserWarningClass = 
                                        loadClass("pelnolin.DisplayParserWarning")),
                                    currentElement(),
                                    "UNDEFINEDVAR", args));
                            DefaultDoubleVariable doubleVar = new DefaultDoubleVariable(varName);
                            symbolTable.put(varName, doubleVar);
                            parentAssign.setTarget((SeqVariable)symbolTable.get(varName));
                        }
                    }
                    else {
                        // In condition mode a missing variable is created as an integer, so a new
                        // loop index such as i gets a DefaultIntVariable with no values.
                        DefaultIntVariable indexVar = new DefaultIntVariable(varName);
                        symbolTable.put(varName, indexVar);
                        parentAssign.setTarget((SeqVariable)symbolTable.get(varName));
                    }
                }
                else {
                    parentAssign.setTarget((SeqVariable)symbolTable.get(varName));
                }
            }
        }
        if (node.list.hasNodes()) {
            if (assignFound || inCondition) {
                Vector v = new Vector(3);
                Enumeration e = node.list.elements();
                while (e.hasMoreElements()) {
                    // Each trailing part is a Pair whose get(1) node is walked; its value becomes
                    // one Argument added to the target element, in source order.
                    SyntaxNode sn = ((Pair)e.nextElement()).get(1);
                    sn.accept(this);
                    Argument args2 = new Argument();
                    args2.setValue(valueStack[stackTop]);
                    parentAssign.addValue(args2);
                    popValue();
                }
                // Returns with the target name still on top; ExprNodeF pops it.
                return;
            }
            // Without an assignment, trailing parts on a variable turn it into a PrimaryJalvalio
            // with one operand per part, and that expression replaces the variable on top.
            if (valueStack[stackTop] instanceof SeqVariable) {
                SequenceJalvalio expr = new PrimaryJalvalio(
                    new ValueJalvalio((SeqVariable) valueStack[stackTop]));
                Enumeration e = node.list.elements();
                while (e.hasMoreElements()) {
                    SyntaxNode sn = ((Pair)e.nextElement()).get(1);
                    sn.accept(this);
                    if (valueStack[stackTop] instanceof Expression) {
                        expr.addChild((Expression)valueStack[stackTop]);
                    }
                    else {
                        expr.addChild(toTermExpression(valueStack[stackTop]));
                    }
                    popValue();
                }
                valueStack[stackTop] = expr;
                return;
            }
            // Trailing parts on anything other than a variable are reported EXPECTSEQVAR, and the
            // stack is left as the walk left it.
            Object [] args = {"PrimaryExpression", valueStack[stackTop],
                new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                displayParserErrorClass != null ? displayParserErrorClass
                    : (displayParserErrorClass =
                        loadClass("pelnolin.DisplayParserError")),
                    currentElement(), "EXPECTSEQVAR", args));
        }
    }

    /**
     * Choice 1 wraps the value in a GroupJalvalio so parenthesized grouping survives into the
     * expression tree. Other choices pass the value through.
     */
    public void visit(WrappedNodeS node) {
        // Walks the chosen node first; only choice 1 adds a wrapper on top of its value.
        node.child.node.accept(this);
        if (node.child.which == 1) {
            GroupJalvalio group;
            if (valueStack[stackTop] instanceof Expression) {
                group = new GroupJalvalio (
                    (Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                group = new GroupJalvalio(tm);
            }
            valueStack[stackTop] = group;
        }
    }

    /**
     * Program of an ExecElement, built by ClassItemsNode; the top must be one, since it is cast on
     * entry, and the value is stored without the element check.
     */
    public void visit(ProgramAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        ExecElement execElem;
        Argument program;
        execElem = (ExecElement) valueStack[stackTop];
        program = new Argument();
        currentArgs = program;
        node.middle.accept(this);
        program.setValue(valueStack[stackTop]);
        currentArgs = null;
        execElem.setProgram(program);
        popValue();
    }

    /**
     * Passes through to its content node.
     */
    public void visit(CatchNode node) {
        node.content.accept(this);
    }

    /**
     * Passes through to the chosen node.
     */
    public void visit(ParenExpr node) {
        node.choice.accept(this);
    }

    /**
     * Builds a rcvrphase element whose phase ValueAttr sets through setPhase.
     */
    public void visit(NodeN5 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement rcvrPhaseElem = (RcvrPhaseElement)
            elementFactory.createElement("rcvrphase",
                                         null /*vector */);
        rcvrPhaseElem.setParseLine(node.nameToken.line);
        rcvrPhaseElem.setParseColumn(node.nameToken.column);
        rcvrPhaseElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(rcvrPhaseElem);
        valueStack[++stackTop] = rcvrPhaseElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(rcvrPhaseElem);
        rcvrPhaseElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a rcvr element. No typed attribute visitor here targets ReceiverElement, so only
     * attributes that act on any element change it.
     */
    public void visit(NodeN4 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement receiverElem = (ReceiverElement)
            elementFactory.createElement("rcvr",
                                         null /*vector */);
        receiverElem.setParseLine(node.nameToken.line);
        receiverElem.setParseColumn(node.nameToken.column);
        receiverElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(receiverElem);
        valueStack[++stackTop] = receiverElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(receiverElem);
        receiverElem.setParent(currentParent);
        popValue();
    }

    /**
     * Folds operands into a RelationalJalvalio. Like ChainNodeW, each later operand is wrapped in
     * an OperandTerm with its operator.
     */
    public void visit(HeadNode node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            RelationalJalvalio expr;
            if (valueStack[stackTop] instanceof Expression) {
                expr = new RelationalJalvalio
                    ((Expression)valueStack[stackTop]);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                expr = new RelationalJalvalio(tm);
            }
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                Choice cp = (Choice) e.nextElement();
                popValue();
                cp.operand.accept(this);
                if (valueStack[stackTop] instanceof Expression) {
                    expr.addChild
                        (new OperandTerm((Expression)valueStack[stackTop],
                                         cp.operator));
                }
                else {
                    Expression tm = toTermExpression(valueStack[stackTop]);
                    expr.addChild
                        (new OperandTerm(tm, cp.operator));
                }
            }
            valueStack[stackTop] = expr;
        }
    }

    /**
     * Builds a rotorperiod element and guarantees it an rddata Argument: IntegerVarAttr can supply
     * one, and otherwise a variable named rotorperiod is used or created.
     */
    public void visit(NodeN6 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        RotorPeriodElement rotorPerElem = (RotorPeriodElement)
            elementFactory.createElement("rotorperiod",
                                         null /*vector */);
        rotorPerElem.setParseLine(node.nameToken.line);
        rotorPerElem.setParseColumn(node.nameToken.column);
        rotorPerElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(rotorPerElem);
        valueStack[++stackTop] = rotorPerElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        // Checked after the attributes so that an explicit IntegerVarAttr attribute takes
        // precedence over the automatic variable.
        if (rotorPerElem.getRddata() == null) {
            /* Automatically generate an intvar as an attribute */
            SeqVariable intVar = null;
            String autoVarName = "rotorperiod";
            // An existing variable of that name is reused only if it is an IntVariable; another
            // type is reported ROTORPERIOD, and the element then gets an Argument with a null
            // variable.
            if (symbolTable.containsKey(autoVarName)) {
                if (((SeqVariable)symbolTable.get(autoVarName))
                    instanceof IntVariable) {
                    intVar = (IntVariable) symbolTable.get(autoVarName);
                }
                else {
                    Object[] args = { autoVarName,
                        new Date() };
                    MessageLog
                        .addMessage(JpsgError
                           .makeError(displayParserErrorClass != null ? 
                                      displayParserErrorClass
                                      : (displayParserErrorClass = 
                                         loadClass("pelnolin.DisplayParserError")),
                                      rotorPerElem,
                                      "ROTORPERIOD", args));
                }
            }
            else {
                intVar = new DefaultIntVariable(autoVarName);
                symbolTable.put(autoVarName, intVar);
            }
            // A variable with no values gets one 0.
            if (intVar != null && intVar.getValueCount() == 0) {
                intVar.addValue(new Integer(0));
            }
            // Named intvar, the same Argument name IntegerVarAttr uses.
            rotorPerElem.setRddata(new Argument("intvar", intVar));
        }
        ((ListElement)currentParent).addChild(rotorPerElem);
        rotorPerElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a rotorsync element whose sync count RotationsAttr or ValueAttr sets.
     */
    public void visit(NodeN7 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement rotorSyncElem = (RotorSyncElement)
            elementFactory.createElement("rotorsync",
                                         null /*vector */);
        rotorSyncElem.setParseLine(node.nameToken.line);
        rotorSyncElem.setParseColumn(node.nameToken.column);
        rotorSyncElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(rotorSyncElem);
        valueStack[++stackTop] = rotorSyncElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(rotorSyncElem);
        rotorSyncElem.setParent(currentParent);
        popValue();
    }

    /**
     * Choice 0 pushes the String none; choice 1 pushes its node's value.
     */
    public void visit(SyncNode node) {
        switch (node.content.which) {
        case 0:
            valueStack[++stackTop] = new String("none");
            break;
        case 1:
            node.content.node.accept(this);
            break;
        }
    }

    /**
     * Builds a setPhase element. No typed attribute visitor here targets SetPhaseElement, so only
     * attributes that act on any element change it.
     */
    public void visit(NodeN8 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement setPhaseElem = (SetPhaseElement)
            elementFactory.createElement("setPhase",
                                         null /*vector */);
        setPhaseElem.setParseLine(node.nameToken.line);
        setPhaseElem.setParseColumn(node.nameToken.column);
        setPhaseElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(setPhaseElem);
        valueStack[++stackTop] = setPhaseElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(setPhaseElem);
        setPhaseElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a setPhaseTable element; as with setPhase, only attributes that act on any element
     * change it.
     */
    public void visit(NodeN9 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement setPhaseElem = (SetPhaseTableElement)
            elementFactory.createElement("setPhaseTable",
                                         null /*vector */);
        setPhaseElem.setParseLine(node.nameToken.line);
        setPhaseElem.setParseColumn(node.nameToken.column);
        setPhaseElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(setPhaseElem);
        valueStack[++stackTop] = setPhaseElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(setPhaseElem);
        setPhaseElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds an XmtrElement under the factory name xmtrwfg; ExpansionBlockAlt builds the same type
     * under the name xmtr.
     */
    public void visit(NodeOa node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement xmtrElem = (XmtrElement)
            elementFactory.createElement("xmtrwfg",
                                         null /*vector */);
        xmtrElem.setParseLine(node.nameToken.line);
        xmtrElem.setParseColumn(node.nameToken.column);
        xmtrElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(xmtrElem);
        valueStack[++stackTop] = xmtrElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(xmtrElem);
        xmtrElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a shapedpulse element. ShapeAmpAttr, ShapeNameAttr and ShapeWidthAttr set its
     * amplitude, pattern and width.
     */
    public void visit(NodeOb node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement ampElem = (ShapePulseElement)
            elementFactory.createElement("shapedpulse",
                                         null /*vector */);
        ampElem.setParseLine(node.nameToken.line);
        ampElem.setParseColumn(node.nameToken.column);
        ampElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(ampElem);
        valueStack[++stackTop] = ampElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(ampElem);
        ampElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds a delay element in the same way as RegexNode.
     */
    public void visit(NodeL0 node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement delayElem = (DelayElement)
            elementFactory.createElement("delay", null /*vector */);
        delayElem.setParseLine(node.nameToken.line);
        delayElem.setParseColumn(node.nameToken.column);
        delayElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(delayElem);
        valueStack[++stackTop] = delayElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(delayElem);
        delayElem.setParent(currentParent);
        popValue(); 
    }

    /**
     * Choice 0 pushes nothing and walks nothing; any other choice walks its node.
     */
    public void visit(ExprNodeM node) {
        switch (node.choice.which) {
        case 0:
            break;
        default:
            node.choice.node.accept(this);
            break;
        }
    }

    /**
     * Passes through to its child.
     */
    public void visit(ExprNodeI node) {
        node.child.accept(this);
    }

    /**
     * Concatenates string pieces into one StringBuffer and pushes it; CyclopsAttr and TypeAttr
     * read the result as a StringBuffer. Every piece must be a String, or the cast throws
     * ClassCastException. Example: pieces a and b push a buffer holding ab.
     */
    public void visit(ExprNodeR node) {
        node.child.accept(this);
        StringBuffer id = new StringBuffer((String) valueStack[stackTop]);
        popValue();
        if (node.list.hasNodes()) {
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
                id.append((String) valueStack[stackTop]);
                popValue();
            }
        }
        valueStack[++stackTop] = id;
    }

    /**
     * Argument of an ExecElement, set through setParg, or one more output of an OutputElement,
     * added through addOutput, so repeated attributes build up an output's list. Other parents are
     * reported.
     */
    public void visit(ArgAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        if (node.middle.present()) {
            Argument sysArgs;
            SequenceElement parentElem = null, tagElem = null;
            parentElem = (SequenceElement)valueStack[stackTop];
            sysArgs = new Argument();
            currentArgs = sysArgs;
            node.middle.accept(this);
            if (!(valueStack[stackTop] instanceof SequenceElement)) {
                if (parentElem instanceof ExecElement) {
                    sysArgs.setValue(valueStack[stackTop--]);
                    ((ExecElement)parentElem).setParg(sysArgs);
                }
                else if (parentElem instanceof OutputElement) {
                    sysArgs.setValue(valueStack[stackTop--]);
                    ((OutputElement)parentElem).addOutput(sysArgs);
                }
                else {
                    Object[] args = { "SysArg", valueStack[stackTop], new Date() };
                    MessageLog
                        .addMessage(JpsgError
                           .makeError(displayParserErrorClass != null ? 
                                      displayParserErrorClass
                                      : (displayParserErrorClass = 
                                         loadClass("pelnolin.DisplayParserError")),
                                      parentElem, "UNEXPSEQELEM",
                                      args));
                    popValue();
                }
            }
            currentArgs = null;
        }
    }

    /**
     * Passes through to its content node.
     */
    public void visit(WaitNode node) {
        node.content.accept(this);
    }

    /**
     * Output stream of an OutputElement; the top must be one, since it is cast on entry.
     */
    public void visit(OutstreamAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        OutputElement execElem;
        Argument parg;
        execElem = (OutputElement) valueStack[stackTop];
        parg = new Argument();
        currentArgs = parg;
        node.middle.accept(this);
        parg.setValue(valueStack[stackTop]);
        currentArgs = null;
        execElem.setOstream(parg);
        popValue();
    }

    /**
     * Return variable of an ExecElement. The value must be a String name: an unknown name creates
     * a DefaultStringVariable in the table, and a known one is reused whatever its type. A
     * non-String value is reported INVALIDARG. The value is popped in every branch.
     */
    public void visit(RetAttr node) {
        parseLine = node.leading.line;
        parseColumn = node.leading.column;
        SequenceElement parentElem = null;
        parentElem = (SequenceElement)valueStack[stackTop];
        node.middle.accept(this);
        if (valueStack[stackTop] instanceof String) {
            Argument sysRet = new Argument();
            String varName = (String)valueStack[stackTop];
            Object tagElem = null;
            SeqVariable sysVar = null;
            if (!symbolTable.containsKey(varName)) {
                sysVar = new DefaultStringVariable(varName);
                symbolTable.put(varName, sysVar);
            }
            else {
                sysVar = (SeqVariable)symbolTable.get(varName);
            }
            sysRet.setValue(sysVar);
            if (parentElem instanceof ExecElement) {
                ((ExecElement)parentElem).setReturn(sysRet);
            }
            else {
                Object[] args = { "SysRet", 
                        valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                       .makeError(displayParserErrorClass != null ? 
                                  displayParserErrorClass
                                  : (displayParserErrorClass = 
                                     loadClass("pelnolin.DisplayParserError")),
                                  parentElem, "UNEXPSEQELEM",
                                  args));
            }
        }
        else {
            Object[] args = { "SysRet", "String", 
                valueStack[stackTop].toString(), new Date() };
            MessageLog
                .addMessage(JpsgError
                   .makeError(displayParserErrorClass != null ? 
                              displayParserErrorClass
                              : (displayParserErrorClass = 
                                 loadClass("pelnolin.DisplayParserError")),
                              parentElem,
                              "INVALIDARG", args));
        }
        popValue();
    }

    /**
     * Table element. It records the start token's position. TableBaseAttr, TableIndexAttr and TableNameAttr
     * cast the top of the stack to TableElement.
     */
    public void visit(NodeOc node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        // The cast relies on the factory returning a TableElement for table.
        SequenceElement tableElem = (TableElement)
            elementFactory.createElement("table", null /*vector */);
        tableElem.setParseLine(node.startToken.line);
        tableElem.setParseColumn(node.startToken.column);
        tableElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(tableElem);
        valueStack[++stackTop] = tableElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(tableElem);
        tableElem.setParent(currentParent);
        popValue();
    }

    /**
     * Choice 0 pushes the String UNALTERED, which PhiAttr, PsiAttr, ThetaAttr and ShapeAmpAttr
     * treat as leaving their value unchanged; choice 1 pushes its node's value.
     */
    public void visit(ChainNode5 node) {
        switch (node.child.which) {
        case 0:
            valueStack[++stackTop] = new String("UNALTERED");
            break;
        case 1:
            node.child.node.accept(this);
            break;
        }
    }

    /**
     * Choices 0 to 3 wrap the value in a CastJalvalio that records the choice number as the cast kind.
     * Any other choice leaves the value unchanged.
     */
    public void visit(WrappedNodeU node) {
        // Walks the chosen node first, so the cast wraps whatever that walk pushed.
        node.child.node.accept(this);
        if (node.child.which >= 0 && node.child.which <= 3) {
            CastJalvalio cExpr;
            if (valueStack[stackTop] instanceof Expression) {
                cExpr = new CastJalvalio((Expression)valueStack[stackTop], node.child.which);
            }
            else {
                Expression tm = toTermExpression(valueStack[stackTop]);
                cExpr = new CastJalvalio(tm, node.child.which);
            }
            valueStack[stackTop] = cExpr;
        }
    }

    /**
     * Passes through to the literal node.
     */
    public void visit(LiteralExpr node) {
        node.literal.accept(this);
    }

    /**
     * Declares one or more variables. For each declarator a variable of the chosen kind is pushed
     * with an empty name, the declarator walk names it, as ChainNode9 does for the variable on
     * top, and it is added to the table unless the name is taken, which only draws a VAREXISTS
     * warning. Example: two declarators a and b under choice 1 add two DefaultIntVariables, a and
     * b.
     */
    public void visit(ExprNodeD node) {
        parseLine = ((TokenRef)node.choice.node).line;
        parseColumn = ((TokenRef)node.choice.node).column;
        switch (node.choice.which) {
        case 0:
            valueStack[++stackTop] = new DefaultBooleanVariable("");
            break;
        case 1:
            valueStack[++stackTop] = new DefaultIntVariable("");
            break;
        case 2:
        case 3:
        case 4:
            valueStack[++stackTop] = new DefaultDoubleVariable("");
            break;
        case 5:
            valueStack[++stackTop] = new DefaultStringVariable("");
            break;
        default:
            Object[] args = { "VarDeclaration", "boolean | int | float | double | String",
                node.toString(), new Date() };
            MessageLog
                .addMessage(JpsgError
                    .makeError(displayParserErrorClass != null ? 
                        displayParserErrorClass
                        : (displayParserErrorClass = 
                            loadClass("pelnolin.DisplayParserError")),
                        currentElement(),
                        "INVALIDARG", args));
        }
        node.child.accept(this);
        // The name is read after the declarator walk, which must leave the variable on top.
        String curVarName = ((SeqVariable) valueStack[stackTop]).getName();
        if (symbolTable.containsKey(curVarName)) {
            Object[] args = { "VarDeclaration", 
                curVarName, new Date() };
            MessageLog
                .addMessage(JpsgError
                .makeWarning(displayParserWarningClass != null ? 
                    displayParserWarningClass
                    : (displayParserWarningClass = 
                        loadClass("pelnolin.DisplayParserWarning")),
                    currentElement(),
                    "VAREXISTS", args));
        }
        else {
            symbolTable.put(curVarName, valueStack[stackTop]);
        }
        // Pops the declared variable before the next declarator, so each one starts with a fresh
        // variable of the same kind.
        popValue();
        if (node.list.hasNodes()) {
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                switch (node.choice.which) {
                case 0:
                    valueStack[++stackTop] = new DefaultBooleanVariable("");
                    break;
                case 1:
                    valueStack[++stackTop] = new DefaultIntVariable("");
                    break;
                case 2:
                case 3:
                case 4:
                    valueStack[++stackTop] = new DefaultDoubleVariable("");
                    break;
                case 5:
                    valueStack[++stackTop] = new DefaultStringVariable("");
                    break;
                default:
                    Object[] args = { "VarDeclaration", "boolean | int | float | double | String",
                        node.toString(), new Date() };
                    MessageLog
                        .addMessage(JpsgError
                            .makeError(displayParserErrorClass != null ? 
                                displayParserErrorClass
                                : (displayParserErrorClass = 
                                    loadClass("pelnolin.DisplayParserError")),
                                currentElement(),
                                "INVALIDARG", args));
                }
                ((SyntaxNode)e.nextElement()).accept(this);
                curVarName = ((SeqVariable) valueStack[stackTop]).getName();
                if (symbolTable.containsKey(curVarName)) {
                    Object[] args = { "VarDeclaration", 
                        curVarName, new Date() };
                    MessageLog
                        .addMessage(JpsgError
                        .makeWarning(displayParserWarningClass != null ? 
                            displayParserWarningClass
                            : (displayParserWarningClass = 
                                loadClass("pelnolin.DisplayParserWarning")),
                            currentElement(),
                            "VAREXISTS", args));
                }
                else {
                    symbolTable.put(curVarName, valueStack[stackTop]);
                }
                popValue();
            }
        }
    }

    /**
     * Walks the child, then the optional vector part, which can add values to the variable on top.
     */
    public void visit(ExprNodeC node) {
        node.child.accept(this);
        if (node.vector.present()) {
            node.vector.accept(this);
        }
    }

    /**
     * Names the variable on top with this node's text. Each list entry adds one dimension and one
     * step to it, so two entries give a variable two more dimensions and two more steps.
     */
    public void visit(ChainNode9 node) {
        parseLine = node.child.line;
        parseColumn = node.child.column;
        if (valueStack[stackTop] instanceof SeqVariable) {
            ((SeqVariable) valueStack[stackTop]).setName(node.child.toString());
        }
        else {
            Object[] args = { "VariableDeclaratorId", 
                valueStack[stackTop], new Date() };
            MessageLog
                .addMessage(JpsgError
                   .makeError(displayParserErrorClass != null ? 
                              displayParserErrorClass
                              : (displayParserErrorClass = 
                                 loadClass("pelnolin.DisplayParserError")),
                              currentElement(),
                              "EXPECTSEQVAR", args));
        }
        if (node.list.hasNodes()) {
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                e.nextElement();
                ((SeqVariable)valueStack[stackTop]).addDimension();
                ((SeqVariable)valueStack[stackTop]).addStep();
            }
        }
    }

    /**
     * Choice 0 passes through. Choice 1 adds one initializer value to the variable on top, then
     * sets its last dimension and last step to the new value count, adding a first dimension and
     * step if it has none. Example: a variable with no values and no dimensions gets dimension 1
     * and step 1 after its first value. Without a variable on top EXPECTSEQVAR is reported.
     */
    public void visit(ExprNodeB node) {
        switch (node.child.which) {
        case 0:
            node.child.node.accept(this);
            break;
        case 1:
            if (valueStack[stackTop] instanceof SeqVariable) {
                SeqVariable var = ((SeqVariable) valueStack[stackTop]);
                node.child.node.accept(this);
                var.addValueConverted(valueStack[stackTop]);
                if (var.getDimensionCount() == 0) {
                    var.addDimension();
                }
                var.setDimension(var.getDimensionCount() - 1, var.getValueCount());
                if (var.getStepCount() == 0) {
                    var.addStep();
                }
                var.setStep(var.getStepCount() - 1, var.getValueCount());
                // Pops the initializer value, leaving the variable on top for the next initializer
                // or for ExprNodeD.
                popValue();
            }
            else {
                Object[] args = { "VariableInitializer", 
                    valueStack[stackTop], new Date() };
                MessageLog
                    .addMessage(JpsgError
                    .makeError(displayParserErrorClass != null ? 
                        displayParserErrorClass
                        : (displayParserErrorClass = 
                            loadClass("pelnolin.DisplayParserError")),
                        currentElement(),
                        "EXPECTSEQVAR", args));
            }
            break;
        }
    }

    /**
     * Walks the child, then each list entry in source order; no value of its own is added.
     */
    public void visit(ExprNodeA node) {
        node.child.accept(this);
        if (node.list.hasNodes()) {
            Enumeration e = node.list.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
    }

    /**
     * Opens a flat-form while block. It becomes currentParent until NonTerminalDeclAlt closes it.
     */
    public void visit(NonTerminalDecl node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement whileE = new WhileElement();
        // Stamped with the name token's position, the same source for the position as in
        // NonTerminalDeclAlt.
        whileE.setParseLine(node.nameToken.line);
        whileE.setParseColumn(node.nameToken.column);
        whileE.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(whileE);
        valueStack[++stackTop] = whileE;
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(whileE);
        whileE.setParent(currentParent);
        popValue();
        // Left open on purpose. NonTerminalDeclAlt climbs back out.
        currentParent = whileE;
    }

    /**
     * Closes a flat while block: from an open WhileElement it climbs back to its parent. Otherwise
     * an unattached WhileElement is built so its attributes are walked and the WHILEEND report has
     * an element with a position, and currentParent is left unchanged.
     */
    public void visit(NonTerminalDeclAlt node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        if (currentParent instanceof WhileElement) {
            currentParent = currentParent.getParent();
        }
        else {
            SequenceElement whileE = new WhileElement();
            whileE.setParseLine(node.nameToken.line);
            whileE.setParseColumn(node.nameToken.column);
            whileE.setParseFileName(fileName);  // Copy to element
            elementBuilder.addElement(whileE);
            valueStack[++stackTop] = whileE;
            if (node.attributes.hasNodes()) {
                Enumeration e = node.attributes.elements();
                while (e.hasMoreElements()) {
                    ((SyntaxNode)e.nextElement()).accept(this);
                }
            }
            popValue();
            Object [] args = {new Date()};
            MessageLog.addMessage(JpsgError.makeError(
                displayParserErrorClass != null ? displayParserErrorClass
                    : (displayParserErrorClass =
                        loadClass("pelnolin.DisplayParserError")),
                whileE, "WHILEEND", args));
        }
    }

    /**
     * Structured while. It is like NodeKj, with one condition Argument and a body walked as
     * children of the WhileElement.
     */
    public void visit(RegexSpec node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        WhileElement whileDo = new WhileElement();
        // Inherits id and channel from an element on top, such as an enclosing loop still pushed
        // during its own body walk.
        if (stackTop >= 0 && valueStack[stackTop] instanceof SequenceElement) {
            SequenceElement prior = (SequenceElement) valueStack[stackTop];
            whileDo.setId(prior.getId());
            whileDo.setVChannel(prior.getVChannel());
        }
        whileDo.setParseLine(node.startToken.line);
        whileDo.setParseColumn(node.startToken.column);
        whileDo.setParseFileName(fileName);
        elementBuilder.addElement(whileDo);
        valueStack[++stackTop] = whileDo;
        Argument args = new Argument();
        currentArgs = args;
        // The condition is walked with its own Argument as currentArgs, so the variables it uses
        // are recorded with it.
        node.condition.accept(this);
        Vector v = new Vector();
        args.setValue(valueStack[stackTop]);
        v.addElement(args);
        whileDo.setArgs(v);
        currentArgs = null;
        popValue();

        ((ListElement)currentParent).addChild(whileDo);
        whileDo.setParent(currentParent);
        currentParent = whileDo;
        node.body.accept(this);
        // Removes the WhileElement pushed at the start.
        popValue();
        // Restores the container that was current before the loop, read from the loop's own parent
        // link.
        currentParent = whileDo.getParent();
    }

    /**
     * Builds an xgate element whose clock events ValueAttr sets through setClockEvents.
     */
    public void visit(ExpansionBlock node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement extGateElem = (ExtGateElement)
            elementFactory.createElement("xgate",
                                         null /*vector */);
        extGateElem.setParseLine(node.nameToken.line);
        extGateElem.setParseColumn(node.nameToken.column);
        extGateElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(extGateElem);
        valueStack[++stackTop] = extGateElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(extGateElem);
        extGateElem.setParent(currentParent);
        popValue();
    }

    /**
     * Builds an xmtr element, an XmtrElement like the one NodeOa builds under a different factory
     * name.
     */
    public void visit(ExpansionBlockAlt node) {
        parseLine = node.startToken.line;
        parseColumn = node.startToken.column;
        SequenceElement xmtrElem = (XmtrElement)
            elementFactory.createElement("xmtr",
                                         null /*vector */);
        xmtrElem.setParseLine(node.nameToken.line);
        xmtrElem.setParseColumn(node.nameToken.column);
        xmtrElem.setParseFileName(fileName);  // Copy to element
        elementBuilder.addElement(xmtrElem);
        valueStack[++stackTop] = xmtrElem; // Push element and set helper variables
        if (node.attributes.hasNodes()) {
            Enumeration e = node.attributes.elements();
            while (e.hasMoreElements()) {
                ((SyntaxNode)e.nextElement()).accept(this);
            }
        }
        ((ListElement)currentParent).addChild(xmtrElem);
        xmtrElem.setParent(currentParent);
        popValue();
    }

}
