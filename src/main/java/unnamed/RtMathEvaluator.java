/*
 * Turns an expression tree into emitted code for the builder's code generator, using an operand
 * stack. Each visit first evaluates its children, which push IntOperand or BoolOperand wrappers
 * around symbol-table offsets. It then pops the two topmost entries, checks their kind, emits one
 * instruction with two input offsets and a result offset, and pushes the result back. Literals map
 * to shared constant cells or created cells, variables to their symbol-table entries, and function
 * calls or result references to a RuntimeVariable's offset. Result temporaries come from a pool of
 * at most ten, are released once an operator consumes them, and popResult hands the final top
 * offset to the caller, while type mismatches and unknown operators are logged as errors, some of
 * them aborting.
 */
package unnamed;

import java.util.Enumeration;

import util.JpsgError;

public class RtMathEvaluator extends NodeVisitor implements HwCntrlInterface {
   public ParamStore stack;
   public CommandEmitter builder;
   public MethodRegistry functions;
   public PsgVisitor owner;
   public Experiment result;
    /**
     * Operand stack shared by every evaluator instance, since both it and stackTop are static;
     * entries are operand wrappers, or raw values pushed by the ValueJalvalio visit that
     * PrimaryJalvalio later converts.
     */
    public static Object[] stackArray = new Object[256]; // a stack
    /**
     * Index of the top entry; -1 means empty, so a push is ++stackTop and a pop is stackTop--.
     */
    public static int stackTop = - 1;
    public int[] slotIds = new int[16];
    /**
     * Number of pool entries created so far, from 0 to 10; only indexes below it are valid in
     * slotTemps and slotFree.
     */
    public int slotCount;
    /**
     * Symbol-table offsets of the pooled temporaries, filled through newTemp when allocSlot grows
     * the pool.
     */
    public int[] slotTemps;
    /**
     * Parallel to slotTemps; true means that temporary may be handed out again.
     */
    public boolean[] slotFree;

    public RtMathEvaluator(
        PsgVisitor owner,
        ParamStore stack,
        CommandEmitter builder,
        MethodRegistry functions) {
        this.owner = owner;
        this.stack = stack;
        this.builder = builder;
        this.functions = functions;
        // The listener is kept so getResult can attach its payload to each error record built
        // here.
        this.result = builder.getListener();
        // Both pool arrays hold ten entries, which is the cap allocSlot checks.
        slotTemps = new int[10];
        slotFree = new boolean[10];
        slotCount = 0;
    }

    /**
     * Returns the listener's payload, or null when the builder supplied no listener; it serves as
     * the context argument of the error records below.
     */
    public Object getResult() {
        Object res = null;
        if (result != null) {
            res = result.getPayload();
        }
        return res;
    }

    /**
     * Pops the final value and returns its offset. IntOperand is tested first, but both branches
     * just call value(), so a ValueOperand gives the same result either way. The offset goes back
     * to the pool at once, so the caller should use it before another evaluation can reuse that
     * temporary. Anything else on top, such as a raw SeqVariable, is logged and aborts.
     */
    public int popResult() {
        int result = - 1;
        if (stackArray[stackTop] instanceof IntOperand)
            result = ((IntOperand) stackArray[stackTop--]).value();
        else if (stackArray[stackTop] instanceof BoolOperand)
            result = ((BoolOperand) stackArray[stackTop--]).value();
        else {
            // Error arguments follow one shape throughout: where the problem arose, what was
            // expected, what was found, and a timestamp.
            Object[] args = { "getRTVar", "RTInteger,RTBoolean", stackArray[stackTop].toString(), new java.util.Date()};
            // The error class is loaded by name once and cached in the static jalvalioErrorClass;
            // the same lazy idiom recurs in each error path below.
            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                    args));
            throw new AbortException();
        }
        // Releasing an offset that is not a pooled temporary has no effect, so variables and
        // literal cells are returned unchanged.
        releaseSlot(result);
        return result;
    }

    /**
     * Reserves a fresh one-cell symbol-table entry named rtaccum and returns its offset; allocSlot
     * calls it when the pool still has room.
     */
    public int newTemp() {
        return builder.symbolTable.allocTemp("rtaccum", 1).getOffset();
    }

    /**
     * Folds first and each following OperandTerm left to right. For a + 2 - b, a and the two cell
     * are pushed, popped as arg1 and arg2, and combined by code 30 into a new temp T, which is
     * pushed. Then b is pushed, T and b are popped, and operator 1 gives code 31 into a second
     * temp U, after which releasing T returns it to the pool. The result slot is taken before the
     * arguments are released, so a result never shares a temporary with its own input.
     */
    public void visit(AdditiveJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                OperandTerm operand = (OperandTerm) e.nextElement();
                operand.operand.accept(this);
                // Both the new right operand and the running left value must be integer-typed; a
                // ValueOperand also qualifies.
                if (stackArray[stackTop] instanceof IntOperand
                    && stackArray[stackTop - 1] instanceof IntOperand) {
                    // The top entry is the right operand, so arg2 must come off first to keep the
                    // operand order.
                    final int arg2 = ((IntOperand) stackArray[stackTop--]).value();
                    final int arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    final int res = allocSlot();
                    switch (operand.operator) {
                        case 0 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(30, arg1, arg2, res);
                            break;
                        case 1 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(31, arg1, arg2, res);
                            break;
                        default :
                            Object[] args = { "AdditiveJalvalio", "0(+),1(-)",
                                    new Integer(operand.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                                    args));
                    }
                    // The anonymous IntOperand captures res, keeping the result integer-typed for
                    // enclosing operators.
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return res;
                        }
                    };
                    // Non-pool offsets such as variables or literal cells match no pool entry
                    // here, so only temporaries are freed.
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "Additive(+,-)", "Integer or Double",
                            stackArray[stackTop].toString(), new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Same folding loop as the additive case, but children are plain nodes with no operator field,
     * and every pair emits code 36 with an integer-typed result.
     */
    public void visit(BitwiseAndJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                ((Node) e.nextElement()).accept(this);
                if (stackArray[stackTop] instanceof IntOperand
                    && stackArray[stackTop - 1] instanceof IntOperand) {
                    final int arg2 = ((IntOperand) stackArray[stackTop--]).value();
                    final int arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    final int res = allocSlot();
                    ((CommandEmitter) builder).codeGenerator.addOperand3Math(36, arg1, arg2, res);
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return res;
                        }
                    };
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "And(&)", "RTIntegers",
                            stackArray[stackTop].toString() + " , "
                                    + stackArray[stackTop - 1].toString(),
                                    new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Requires boolean-typed operands on both sides, so plain integer results are logged as errors
     * unless they are ValueOperands. Both sides are always evaluated and combined, and the result
     * is pushed as a ConstantOperand to stay boolean-typed.
     */
    public void visit(ConditionalAndJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                ((Node) e.nextElement()).accept(this);
                if (stackArray[stackTop] instanceof BoolOperand
                    && stackArray[stackTop - 1] instanceof BoolOperand) {
                    int arg2 = ((BoolOperand) stackArray[stackTop--]).value();
                    int arg1 = ((BoolOperand) stackArray[stackTop--]).value();
                    int res = allocSlot();
                    ((CommandEmitter) builder).codeGenerator.addOperand3Math(36, arg1, arg2, res);
                    stackArray[++stackTop] = new ConstantOperand(this, res);
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "ConditionalAnd(&&)", "RTBoolean",
                            stackArray[stackTop].toString(),
                            new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Mirror of the conditional-and case with code 35; operands and result are boolean-typed.
     */
    public void visit(ConditionalOrJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                ((Node) e.nextElement()).accept(this);
                if (stackArray[stackTop] instanceof BoolOperand
                    && stackArray[stackTop - 1] instanceof BoolOperand) {
                    int arg2 = ((BoolOperand) stackArray[stackTop--]).value();
                    int arg1 = ((BoolOperand) stackArray[stackTop--]).value();
                    int res = allocSlot();
                    ((CommandEmitter) builder).codeGenerator.addOperand3Math(35, arg1, arg2, res);
                    stackArray[++stackTop] = new ConstantOperand(this, res);
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "ConditionalOr(||)", "RTBoolean",
                            stackArray[stackTop].toString(),
                            new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Integer inputs give a boolean output: operator 0 emits 44 and operator 1 emits 45. The
     * result is pushed as a ConstantOperand, so a == b can feed && or || but not +. Because
     * ConstantOperand is not an IntOperand, two boolean values cannot be compared here.
     */
    public void visit(EqualityJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                OperandTerm operand = (OperandTerm) e.nextElement();
                operand.operand.accept(this);
                if (stackArray[stackTop] instanceof IntOperand
                    && stackArray[stackTop - 1] instanceof IntOperand) {
                    final int arg2 = ((IntOperand) stackArray[stackTop--]).value();
                    final int arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    final int res = allocSlot();
                    switch (operand.operator) {
                        case 0 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(44, arg1, arg2, res);
                            break;
                        case 1 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(45, arg1, arg2, res);
                            break;
                        default :
                            Object[] args = { "EqualityJalvalio", "0(==),1(!=)",
                                    new Integer(operand.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                                    args));
                    }
                    stackArray[++stackTop] = new ConstantOperand(this, res);
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "Equality(==,!=)", "RTIntegers",
                            stackArray[stackTop].toString(),
                            new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Integer-only fold like the bitwise-and case, emitting code 37 with an integer-typed result.
     */
    public void visit(ExclusiveOrJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                ((Node) e.nextElement()).accept(this);
                if (stackArray[stackTop] instanceof IntOperand
                    && stackArray[stackTop - 1] instanceof IntOperand) {
                    final int arg2 = ((IntOperand) stackArray[stackTop--]).value();
                    final int arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    final int res = allocSlot();
                    ((CommandEmitter) builder).codeGenerator.addOperand3Math(37, arg1, arg2, res);
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return res;
                        }
                    };
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "ExclusiveOr(^)", "RTIntegers",
                            stackArray[stackTop].toString() + " , "
                                    + stackArray[stackTop - 1].toString(),
                                    new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Evaluates each argument child and moves its top entry straight into args, so arguments keep
     * the children's order and the stack ends as it was before the call. args stays null when
     * there are no children. The registry's result must be a RuntimeVariable, whose offset is
     * wrapped in a ValueOperand usable as either kind; anything else is logged and aborts.
     */
    public void visit(FunctionCallJalvalio node) {
        Object result = null;
        Object[] args = null;
        int i = 0;
        if (node.hasChildren()) {
            args = new Object[node.childCount()];
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                ((Node) e.nextElement()).accept(this);
                // Whatever the child left on top is passed as is, whether an operand wrapper or a
                // raw value.
                args[i++] = stackArray[stackTop--];
            }
        }
        result = functions.call(node.function, args);
        if (result instanceof RuntimeVariable) {
            stackArray[++stackTop] = new ValueOperand(((RuntimeVariable) result).getOffset());
        } else {
            Object[] param = { "Function", "RTInteger or RTBoolean",
                    String.valueOf(result), new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                    param));
            throw new AbortException();
        }
    }

    /**
     * Pushes the node's value unchanged. PrimaryJalvalio later turns a SeqVariable on top into an
     * operand.
     */
    public void visit(ValueJalvalio node) {
        stackArray[++stackTop] = node.value;
    }

    /**
     * Integer-only fold emitting code 35 and pushing an integer-typed result.
     */
    public void visit(InclusiveOrJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                ((Node) e.nextElement()).accept(this);
                if (stackArray[stackTop] instanceof IntOperand
                    && stackArray[stackTop - 1] instanceof IntOperand) {
                    final int arg2 = ((IntOperand) stackArray[stackTop--]).value();
                    final int arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    final int res = allocSlot();
                    ((CommandEmitter) builder).codeGenerator.addOperand3Math(35, arg1, arg2, res);
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return res;
                        }
                    };
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "InclusiveOr(|)", "RTInteger",
                            stackArray[stackTop].toString() + " , "
                                    + stackArray[stackTop - 1].toString(),
                                    new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Kind 0 is an int and kind 1 a double, used as an integer; kind 2 is boolean. Integer values 0 to
     * 3 reuse the named cells. Any other value goes through createUnique; for example,
     * literal 5 calls createUnique("RTInt", 1, 5).
     */
    public void visit(LiteralJalvalio node) {
        Integer val;
        int res;
        switch (node.kind) {
            case 0 : {
                int intVal = node.intLiteral;
                switch (intVal) {
                    case 0 :
                        res = builder.symbolTable.indexOf("zero");
                        break;
                    case 1 :
                        res = builder.symbolTable.indexOf("one");
                        break;
                    case 2 :
                        res = builder.symbolTable.indexOf("two");
                        break;
                    case 3 :
                        res = builder.symbolTable.indexOf("three");
                        break;
                    default :
                        res = builder.symbolTable.createUnique("RTInt", 1, intVal).getOffset();
                }
                // Copied into a final local because res is assigned in several branches and the
                // anonymous IntOperand can only capture a final value.
                final int finRes = res;
                stackArray[++stackTop] = new IntOperand() {
                    public int value() {
                        return finRes;
                    }
                };
                break;
            }
            case 1 : { // Double, used as an integer
                // intValue drops any fraction, so 2.7 becomes 2 and reuses the two cell, and -0.5
                // becomes 0 and reuses the zero cell.
                val = new Integer(node.doubleValue.intValue());
                switch (val.intValue()) {
                    case 0 :
                        res = builder.symbolTable.indexOf("zero");
                        break;
                    case 1 :
                        res = builder.symbolTable.indexOf("one");
                        break;
                    case 2 :
                        res = builder.symbolTable.indexOf("two");
                        break;
                    case 3 :
                        res = builder.symbolTable.indexOf("three");
                        break;
                    default :
                        res = builder.symbolTable.createUnique("RTInt", 1, val.intValue()).getOffset();
                }
                final int finRes = res;
                stackArray[++stackTop] = new IntOperand() {
                    public int value() {
                        return finRes;
                    }
                };
                break;
            }
            case 2 : // Boolean
                // Booleans reuse the one and zero cells but are wrapped as ConstantOperand, so
                // true is boolean-typed while literal 1 is integer-typed.
                if (node.booleanLiteral)
                    stackArray[++stackTop] = new ConstantOperand(this, builder.symbolTable.indexOf("one"));
                else
                    stackArray[++stackTop] = new ConstantOperand(this, builder.symbolTable.indexOf("zero"));
                break;
            default :
                // An unknown kind is logged and aborts, so nothing is pushed for it.
                Object[] args = { "Literal", "Double,Integer,Boolean(0-4)",
                        new Integer(node.kind), new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                        args));
                throw new AbortException();
        }
    }

    /**
     * Same fold as the additive case with three operators: 0 emits 32, 1 emits 33 and 2 emits 34.
     * For a * b % c, the product lands in a temp that then becomes arg1 of the code-34 step.
     */
    public void visit(MultiplicativeJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                OperandTerm operand = (OperandTerm) e.nextElement();
                operand.operand.accept(this);
                if (stackArray[stackTop] instanceof IntOperand
                    && stackArray[stackTop - 1] instanceof IntOperand) {
                    final int arg2 = ((IntOperand) stackArray[stackTop--]).value();
                    final int arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    final int res = allocSlot();
                    switch (operand.operator) {
                        case 0 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(32, arg1, arg2, res);
                            break;
                        case 1 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(33, arg1, arg2, res);
                            break;
                        case 2 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(34, arg1, arg2, res);
                            break;
                        default :
                            Object[] args = { "MultiplicativeJalvalio", "0(*),1(/),2(%)",
                                    new Integer(operand.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                                    args));
                    }
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return res;
                        }
                    };
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "Multiplicative(*,/,%)", "RTIntegers",
                            stackArray[stackTop].toString(),
                            new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Brackets add no code; the inner expression's result is simply left on the stack.
     */
    public void visit(GroupJalvalio node) {
        node.inner.accept(this);
    }

    /**
     * Converts a raw SeqVariable left by the base into an operand. A name found in the symbol
     * table uses that index, and otherwise builder.resolveValue supplies an offset. A
     * BooleanVariable becomes a boolean-typed ConstantOperand and any other variable an
     * IntOperand. If the top is already an operand, it is left untouched.
     */
    public void visit(PrimaryJalvalio node) {
        node.base.accept(this);
        if (stackArray[stackTop] instanceof SeqVariable) {
            SeqVariable localValue = (SeqVariable) stackArray[stackTop--];
            String localVarName = localValue.getName();
            int localVarId = builder.symbolTable.indexOf(localVarName);
            // A non-negative index is used directly; any negative result falls through to
            // resolveValue.
            if (localVarId >= 0) {
                final int numericVar = localVarId;
                if (localValue instanceof BooleanVariable) {
                    stackArray[++stackTop] = new ConstantOperand(this, numericVar);
                } else {
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return numericVar;
                        }
                    };
                }
            } else {
                localVarId = builder.resolveValue(localValue).getOffset();
                final int numericVar = localVarId;
                if (localValue instanceof BooleanVariable) {
                    stackArray[++stackTop] = new ConstantOperand(this, numericVar);
                } else {
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return numericVar;
                        }
                    };
                }
            }
            if (node.hasChildren()) {
                System.out.println(
                        "EvalcRTMath(PrimaryExp): Indexing not implemented");
                throw new AbortException(
                        "EvalcRTMath(PrimaryExp): Indexing not implemented");
            }
        }
    }

    /**
     * Evaluates the referenced element with the owning visitor through acceptReturn, not with this
     * evaluator, and accepts only a RuntimeVariable result, pushed as a ValueOperand of either
     * kind.
     */
    public void visit(ResultRefJalvalio node) {
        Object result = node.getElement().acceptReturn(owner);
        if (result instanceof RuntimeVariable) {
            stackArray[++stackTop] = new ValueOperand(((RuntimeVariable) result).getOffset());
        } else {
            Object[] args = { "Function", "RTInteger or RTBoolean",
                    String.valueOf(result), new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                    args));
            throw new AbortException();
        }
    }

    /**
     * Integer comparison fold whose result is boolean-typed; per the error text, operators 0 to 3
     * are <, >, >= and <=, emitting 40 to 43. A chain such as a < b < c compares a boolean result
     * with c, and that is logged because ConstantOperand is not an IntOperand.
     */
    public void visit(RelationalJalvalio node) {
        node.first.accept(this);
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                OperandTerm operand = (OperandTerm) e.nextElement();
                operand.operand.accept(this);
                if (stackArray[stackTop] instanceof IntOperand
                    && stackArray[stackTop - 1] instanceof IntOperand) {
                    int arg2 = ((IntOperand) stackArray[stackTop--]).value();
                    int arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    int res = allocSlot();
                    switch (operand.operator) {
                        case 0 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(40, arg1, arg2, res);
                            break;
                        case 1 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(41, arg1, arg2, res);
                            break;
                        case 2 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(42, arg1, arg2, res);
                            break;
                        case 3 :
                            ((CommandEmitter) builder).codeGenerator.addOperand3Math(43, arg1, arg2, res);
                            break;
                        default :
                            Object[] args = { "RelationalJalvalio",
                                    "0(<),1(>),2(>=),3(<=)",
                                    new Integer(operand.operator), new java.util.Date()};
                            MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                                    args));
                    }
                    stackArray[++stackTop] = new ConstantOperand(this, res);
                    releaseSlot(arg1);
                    releaseSlot(arg2);
                } else {
                    Object[] args = { "Relational(<,>,<=,>=)", "RTIntegers",
                            stackArray[stackTop].toString(),
                            new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
            }
        }
    }

    /**
     * Evaluates the operand first, then replaces the top entry with the transformed result.
     */
    public void visit(UnaryJalvalio node) {
        node.operand.accept(this);
        int res, arg1;
        switch (node.operator) {
            case 0 : // ~
                System.out.println("Unary: TILDE not implemented. ");
                break;
            case 1 : // !
                // The boolean test comes first, so a ValueOperand, which is both kinds, stays
                // boolean-typed under !.
                if (stackArray[stackTop] instanceof BoolOperand) {
                    res = allocSlot();
                    arg1 = ((BoolOperand) stackArray[stackTop--]).value();
                    ((CommandEmitter) builder).codeGenerator.emitOp(25, arg1, res);
                    stackArray[++stackTop] = new ConstantOperand(this, res);
                    releaseSlot(arg1);
                } else if (stackArray[stackTop] instanceof IntOperand) {
                    res = allocSlot();
                    arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    ((CommandEmitter) builder).codeGenerator.emitOp(25, arg1, res);
                    final int numericVal = res;
                    // An integer input stays integer-typed after code 25.
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return numericVal;
                        }
                    };
                    releaseSlot(arg1);
                } else {
                    Object[] args = { "Unary(!)", "RTInteger or RTBoolean",
                            stackArray[stackTop].toString(),
                            new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
                break;
            case 2 :
                break;
            case 3 : // -
                // Negation accepts only integer-typed input and emits code 26.
                if (stackArray[stackTop] instanceof IntOperand) {
                    res = allocSlot();
                    arg1 = ((IntOperand) stackArray[stackTop--]).value();
                    ((CommandEmitter) builder).codeGenerator.emitOp(26, arg1, res);
                    final int numericVal = res;
                    stackArray[++stackTop] = new IntOperand() {
                        public int value() {
                            return numericVal;
                        }
                    };
                    releaseSlot(arg1);
                } else {
                    Object[] args = { "Unary(-)", "RTInteger",
                            stackArray[stackTop].toString(),
                            new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                            args));
                }
                break;
            default :
                Object[] args = { "UnaryJalvalio", "0(~),1(!),2,3(-)",
                        new Integer(node.operator), new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(jalvalioErrorClass != null? jalvalioErrorClass : (jalvalioErrorClass = loadClass("jalvalio.JalvalioError")), getResult(), "INVALIDARG",
                        args));
        }
    }

    /**
     * Catch-all for node types without a specific overload; it pushes nothing.
     */
    public void visit(Node node) {
    }

    /**
     * Passes straight through to the wrapped operand without applying its operator.
     */
    public void visit(OperandTerm node) {
        node.operand.accept(this);
    }

    /**
     * Evaluates each child in order; each child's result stays stacked, and popResult later
     * removes only the topmost.
     */
    public void visit(SequenceJalvalio node) {
        if (node.hasChildren()) {
            Enumeration e = node.children();
            while (e.hasMoreElements())
                ((Node) e.nextElement()).accept(this);
        }
    }

    /**
     * Wraps a RuntimeVariable offset and implements both interfaces, so it passes every integer
     * and boolean type check above.
     */
    private class ValueOperand implements IntOperand, BoolOperand {
        public int value;

        public ValueOperand(int val) {
            value = val;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Marks every pool entry holding offset t as free; the scan covers all created entries, and
     * offsets that were never pooled match none.
     */
    public void releaseSlot(int t) {
        for (int i = 0; i < slotCount; i++) {
            if (slotTemps[i] == t) {
                slotFree[i] = true;
            }
        }
    }

    /**
     * Hands out the lowest-indexed free pooled temp, or else creates one while fewer than ten
     * exist; with all ten busy it returns -1. For example, after T and U are created and T is
     * released, the next call returns T again.
     */
    public int allocSlot() {
        for (int i = 0; i < slotCount; i++) {
            if (slotFree[i]) {
                slotFree[i] = false;
                return slotTemps[i];
            }
        }
        // Ten matches the sizes of slotTemps and slotFree set in the constructor.
        if (slotCount < 10) {
            slotTemps[slotCount] = newTemp();
            slotFree[slotCount] = false;
            slotCount++;
            return slotTemps[slotCount - 1];
        }
        return -1;
    }

    /**
     * Cache for the error class, filled on the first error by the inline lazy checks.
     */
    public static Class jalvalioErrorClass;
    /**
     * Wraps Class.forName and turns a missing class into NoClassDefFoundError, so callers need no
     * checked-exception handling.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ee) {
            throw new NoClassDefFoundError(ee.getMessage());
        }
    }
}
