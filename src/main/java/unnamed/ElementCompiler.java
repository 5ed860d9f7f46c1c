/*
 * Compiles a tree of sequence elements into output emitted through a CommandEmitter, with one
 * visit method for each element type. Most leaf visits follow the same steps. They notify the
 * emitter's listener, remap a virtual channel through ChannelMap, and check the arguments. They
 * then hand the argument variables to the element's own consoleInterface.genAcqCodes. On success
 * they emit a triple or pair carrying the getDRT value; on failure they emit the element's DRT
 * variable alone through emitArray. Expression arguments are reduced to an int by run, which sends
 * the node through RtMathEvaluator. Container elements (array, for, while, if, else, list,
 * parallel) wrap recursive accept(this) calls on their children in bracketing emitter calls, and
 * if blocks also push their condition variable through pushLoop. Delay dependents are compiled by
 * a second visitor, RtMathGenerator, that shares the same emitter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import belvitor.AcqOverflowEnableElement;
import belvitor.AcquireElement;
import belvitor.AmpBlankElement;
import belvitor.AmpBlankFlagElement;
import belvitor.AmpConfigElement;
import belvitor.AmpModeElement;
import belvitor.ArrayElement;
import belvitor.AssignElement;
import belvitor.AutoGainElement;
import belvitor.AutoLockElement;
import belvitor.AutoShimElement;
import belvitor.BkgdHwShimElement;
import belvitor.ClearDataElement;
import belvitor.ConsoleCmdElement;
import belvitor.DataOffsetElement;
import belvitor.DecElement;
import belvitor.DecModFreqElement;
import belvitor.DecModModeElement;
import belvitor.DecSelectElement;
import belvitor.DelayElement;
import belvitor.ElseElement;
import belvitor.EndScanElement;
import belvitor.ExtGateElement;
import belvitor.FilterElement;
import belvitor.ForElement;
import belvitor.FrequencyElement;
import belvitor.FsqElement;
import belvitor.GainElement;
import belvitor.GradEnableElement;
import belvitor.GradientElement;
import belvitor.HomospoilElement;
import belvitor.IfElement;
import belvitor.InitConsoleElement;
import belvitor.InitScanElement;
import belvitor.LabelElement;
import belvitor.ListElement;
import belvitor.LockCheckElement;
import belvitor.LockElement;
import belvitor.LockTcElement;
import belvitor.NumPointsElement;
import belvitor.OblGradAngleElement;
import belvitor.OblGradientElement;
import belvitor.OffsetFreqElement;
import belvitor.ParallelEventElement;
import belvitor.PhaseElement;
import belvitor.PhaseTableMngr;
import belvitor.PowerCoarseElement;
import belvitor.PowerElement;
import belvitor.PowerFineElement;
import belvitor.RcvrConfigElement;
import belvitor.RcvrFlagElement;
import belvitor.RcvrPhaseElement;
import belvitor.ReadHwElement;
import belvitor.ReceiverElement;
import belvitor.RotorPeriodElement;
import belvitor.RotorSyncElement;
import belvitor.SampleElement;
import belvitor.SequenceElement;
import belvitor.SequenceElementError;
import belvitor.SetDspElement;
import belvitor.SetHomoDecElement;
import belvitor.SetHwDspElement;
import belvitor.SetLoGateElement;
import belvitor.SetPhaseElement;
import belvitor.SetPhaseTableElement;
import belvitor.SetShimElement;
import belvitor.ShapeDecElement;
import belvitor.ShapeGradElement;
import belvitor.ShapePulseElement;
import belvitor.SignalConsoleElement;
import belvitor.SpinCheckElement;
import belvitor.SpinElement;
import belvitor.StartScanElement;
import belvitor.TempElement;
import belvitor.TempWaitElement;
import belvitor.TuneFreqElement;
import belvitor.UserGateElement;
import belvitor.WhileElement;
import belvitor.WriteHwByteElement;
import belvitor.WriteHwElement;
import belvitor.XmtrElement;

import util.JpsgError;

public class ElementCompiler extends PsgVisitor {

    /**
     * Channel number that the frequency, gain, phase, power and set-phase visits compare against.
     * When an element's mapped channel equals it, the operand comes from context.getConstant
     * instead of getChannel or getItemAt, and visitPowerFineElement reports an error instead. The
     * field is public, static and not final, so assigning it changes the behaviour of every
     * instance at once.
     */
    public static int defaultChannel = 9;
    /**
     * Parameters looked up by name: "raflag" in array blocks, "dp", "np", "nf", "nt", "bs",
     * "arraydim", "z0" and "sw" during console setup, "dp" again in scan setup, and whatever name
     * a set-phase string argument holds.
     */
    public ParamStore variables;
    /**
     * Never called directly here; it is only handed to the evaluator and to the nested generator
     * in the constructor.
     */
    public MethodRegistry loopCounter;
    /**
     * Evaluator used by run; it is built with a reference back to this compiler.
     */
    public RtMathEvaluator elementResolver;
    /**
     * Sink for every emitted command, and also the source of channel operands through getItemAt,
     * getChannel, getConstant and getState.
     */
    public CommandEmitter context;
    /**
     * Turns an element's virtual channel into the channel number that the operand lookups read
     * through ele.channel.
     */
    public ChannelMap channelMapper;
    /**
     * Stored, and passed to the nested generator; not read by any visit method here.
     */
    public PhaseTableMngr phaseTables;
    /**
     * Second visitor, used only for delay dependents. Its output goes to the same emitter because
     * it is built with the same collaborators.
     */
    public RtMathGenerator nestedVisitor;

    /**
     * Fields are assigned before the evaluator and nested generator are built, because both
     * constructors receive those values.
     */
    public ElementCompiler(ParamStore param, MethodRegistry counter, PhaseTableMngr phaseMngr, CommandEmitter ctx, ChannelMap map) {
        variables = param;
        loopCounter = counter;
        phaseTables = phaseMngr;
        context = ctx;
        channelMapper = map;
        elementResolver = new RtMathEvaluator(this, variables, context, loopCounter);
        // Sets up the inherited loop stack with eight slots and a depth of -1; visitIfElement
        // works against it through pushLoop and popLoop.
        loopStack = new Object[8];
        loopDepth = -1;
        nestedVisitor = new RtMathGenerator(param, counter, phaseMngr, ctx, map);
    }

    /**
     * Evaluates an expression node and returns its int value. The evaluator visits the node, and
     * the result it leaves behind is popped here. Assign, if, for and while elements use it for
     * arguments given as expressions rather than variables.
     */
    public int run(Node node) {
        node.accept(elementResolver);
        return elementResolver.popResult();
    }

    /**
     * Logs an INVALIDVAR SequenceElementError with the given text and the current time. Callers
     * then return without emitting for that element, so compilation goes on with the next element.
     */
    private void reportError(SequenceElement ele, String s) {
        Object[] args = {
            s, new Date()
        };
        MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "INVALIDVAR", args));
    }

    /**
     * Shows the pattern most channel-bound visits share. The virtual channel has to be remapped
     * before ele.channel is read, because the operand lookup uses the mapped number.
     */
    public void visitAcqOverflowEnableElement(AcqOverflowEnableElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        // Only the argument's variable is checked. An argument given as an expression counts as
        // missing and is reported.
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            ScanControl scan = context.getItemAt(ele.channel.intValue());
            // A true result from genAcqCodes leads to emitTriple with the operand, the DRT
            // variable and the getDRT value; false leads to emitArray with the DRT variable alone.
            if (ele.consoleInterface.genAcqCodes(scan, arg.getVariable())) {
                context.emitTriple(scan, ele.getDRTVar(), ele.consoleInterface.getDRT(scan, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "AcqOverflowEnableElement");
        }
    }

    /**
     * Both arguments must be variables. The boolean from genAcqCodes is not used, so apart from
     * the listener notice this visit emits nothing through the context itself.
     */
    public void visitAcquireElement(AcquireElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument argument = ele.getArg(0);
        Argument argument1 = ele.getArg(1);
        if (argument.getVariable() != null && argument1.getVariable() != null) {
            Vector vArgs = new Vector(2);
            vArgs.addElement(argument.getVariable());
            vArgs.addElement(argument1.getVariable());
            ScanControl scan = context.getItemAt(ele.channel.intValue());
            ele.consoleInterface.genAcqCodes(scan, vArgs);
        } else {
            reportError(ele, "AcquireElement");
        }
    }

    /**
     * The first argument is required, and a second argument, when present, adds its variable as a
     * second vector entry. For example, an element with two arguments passes a two-entry vector;
     * with one argument the vector has one entry.
     */
    public void visitAmpBlankElement(AmpBlankElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            Vector vArgs = new Vector(2);
            vArgs.addElement(arg.getVariable());
            // Only the Argument is tested for null, not its variable, so a second argument holding
            // an expression adds a null entry to the vector.
            if (ele.getArg(1) != null) {
                vArgs.addElement(ele.getArg(1).getVariable());
            }
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(amp, vArgs)) {
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "AmpBlankElement");
        }
    }

    /**
     * Returns a value instead of emitting. The mapped channel's AmpChannel is passed to
     * context.getChannelValue, and no argument is read.
     */
    public Object visitAmpBlankFlagElement(AmpBlankFlagElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        AmpChannel amp = context.getChannel(ele.channel.intValue());
        return context.getChannelValue(amp);
    }

    /**
     * Requires a first argument whose variable is a StringVariable and emits a pair-values
     * placeholder for it. instanceof is false for a null variable, so an expression argument also
     * takes the error path.
     */
    public void visitAmpConfigElement(AmpConfigElement ele) {
        context.notifyListener(ele);
        SequenceElementError error;
        Argument arg;
        StringVariable var;
        arg = ele.getArg(0);
        if ((arg != null && ((arg.getVariable() instanceof StringVariable)) ? true : false) == true) {
            var = (StringVariable) arg.getVariable();
            context.emitPairValuesPlaceholder(var, ele);
        } else {
            String elName = ele.getLabel();
            // MISSINGARG is used when there is no argument at all. Otherwise INVALIDARG names the
            // expected "StringVar" and the class actually given: the variable's class, else the
            // expression's class, else "null".
            if (arg == null) {
                Object[] args = {elName, "StringVar", new Date()
                };
                error = makeError(ele, "MISSINGARG", args);
            } else {
                Object given = arg.getVariable() != null ? (Object) arg.getVariable() : (Object) arg.getExpression();
                String classType = given == null ? "null" : given.getClass().getName();
                Object[] args = {elName, "StringVar", classType, new Date()
                };
                error = makeError(ele, "INVALIDARG", args);
            }
            MessageLog.addMessage(error);
        }
    }

    public void visitAmpModeElement(AmpModeElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            // The variable is cast to StringVariable, so a variable of another type fails with a
            // ClassCastException before anything is emitted.
            if (ele.consoleInterface.genAcqCodes(amp, (StringVariable) arg.getVariable())) {
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "AmpModeElement");
        }
    }

    /**
     * Works only on expanded arrays; an unexpanded one emits nothing and its children are not
     * visited.
     */
    public void visitArrayElement(ArrayElement ele) {
        if (((ListElement) ele).expanded) {
            context.notifyListener(ele);
            // The "raflag" parameter must exist as a BooleanVariable, because the cast is applied
            // to the lookup result with no containsKey check.
            BooleanVariable bool = (BooleanVariable) variables.get("raflag");
            Integer start = ele.getInitialCounter();
            Integer end = ele.getStartCounter();
            // The emit order is fixed: load raflag, pair the counter with the initial counter,
            // dump tables, pair the counter with the start counter, end, break, then the array
            // count. The children come after that, and then the counter store and return close the
            // block.
            context.emitLoad(bool);
            context.emitPairValues((IntVariable) ele.getCounter(), start);
            context.dumpTables();
            context.emitPairValues((IntVariable) ele.getCounter(), end);
            context.emitEnd();
            context.emitBreak();
            // The count is wrapped in an Integer and sent with the counter so the emitter can tie
            // the repetition count to that variable.
            context.emitArrayCount(new Integer(ele.getCount()), (IntVariable) ele.getCounter());
            // Children are visited with this compiler, so their output falls between the array
            // count and the closing store and return.
            if (ele.hasChildren()) {
                Enumeration children = ele.getChildren();
                while (children.hasMoreElements()) {
                    ((SequenceElement) children.nextElement()).accept(this);
                }
            }
            context.emitStore((IntVariable) ele.getCounter());
            context.emitReturn();
        }
    }

    /**
     * Only target types 3 and 0 produce output, and both handle the argument the same way. For any
     * other type the listener is notified but nothing else is emitted.
     */
    public void visitAssignElement(AssignElement ele) {
        SeqVariable tempVar;
        Argument arg = ele.getArg(0);
        context.notifyListener(ele);
        switch (ele.target.getType()) {
            case 3:     // '\003'
                // An expression argument is evaluated now through run, and its int result is
                // emitted as an operand for the target. A variable argument instead emits an
                // assignment from that variable.
                if (arg.getVariable() == null) {
                    context.emitIntOperand(ele.target, run(arg.getExpression()));
                } else {
                    tempVar = arg.getVariable();
                    context.emitAssign(ele.target, tempVar);
                }
                break;

            case 0:     // '\0'
                if (arg.getVariable() == null) {
                    context.emitIntOperand(ele.target, run(arg.getExpression()));
                } else {
                    tempVar = arg.getVariable();
                    context.emitAssign(ele.target, tempVar);
                }
                break;
        }
    }

    /**
     * Exactly four arguments are required. Their variables are cast, in order, to NumericVariable,
     * IntVariable, NumericVariable and NumericVariable and bound to the receiver item for the
     * mapped channel. genAcqCodes is not called.
     */
    public void visitAutoGainElement(AutoGainElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (ele.nArgs() == 4) {
            Argument arg0 = ele.getArg(0);
            Argument arg1 = ele.getArg(1);
            Argument arg2 = ele.getArg(2);
            Argument arg3 = ele.getArg(3);
            ScanControl rcvr = context.getItemAt(ele.channel.intValue());
            context.emitBinding(rcvr, (NumericVariable) arg0.getVariable(),
                    (IntVariable) arg1.getVariable(),
                    (NumericVariable) arg2.getVariable(),
                    (NumericVariable) arg3.getVariable());
        } else {
            reportError(ele, "AutoGainElement");
        }
    }

    /**
     * Two arguments are required, and both variables are cast to StringVariable and emitted as a
     * pair. Their null state is not checked here.
     */
    public void visitAutoLockElement(AutoLockElement ele) {
        context.notifyListener(ele);
        if (ele.nArgs() == 2) {
            Argument arg0 = ele.getArg(0);
            Argument arg1 = ele.getArg(1);
            context.emitPair((StringVariable) arg0.getVariable(), (StringVariable) arg1.getVariable());
        } else {
            reportError(ele, "AutoLockElement");
        }
    }

    /**
     * Exactly eight arguments are required. Their variables, nulls included, go into the vector in
     * argument order.
     */
    public void visitAutoShimElement(AutoShimElement ele) {
        context.notifyListener(ele);
        if (ele.nArgs() == 8) {
            Argument argument = ele.getArg(0);
            Argument argument1 = ele.getArg(1);
            Argument argument2 = ele.getArg(2);
            Argument argument3 = ele.getArg(3);
            Argument arg4 = ele.getArg(4);
            Argument arg5 = ele.getArg(5);
            Argument arg6 = ele.getArg(6);
            Argument arg7 = ele.getArg(7);
            Vector vArgs = new Vector(8);
            vArgs.addElement(argument.getVariable());
            vArgs.addElement(argument1.getVariable());
            vArgs.addElement(argument2.getVariable());
            vArgs.addElement(argument3.getVariable());
            vArgs.addElement(arg4.getVariable());
            vArgs.addElement(arg5.getVariable());
            vArgs.addElement(arg6.getVariable());
            vArgs.addElement(arg7.getVariable());
            // There is no channel operand, so genAcqCodes and getDRT both receive null. Success
            // emits pair values of the DRT variable and value instead of a triple.
            if (ele.consoleInterface.genAcqCodes(null, vArgs)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "AutoShimElement");
        }
    }

    /**
     * Same null-operand scheme as the auto-shim visit, but with exactly three arguments.
     */
    public void visitBkgdHwShimElement(BkgdHwShimElement ele) {
        context.notifyListener(ele);
        if (ele.nArgs() == 3) {
            Argument arg0 = ele.getArg(0);
            Argument arg1 = ele.getArg(1);
            Argument arg2 = ele.getArg(2);
            Vector vArgs = new Vector(3);
            vArgs.addElement(arg0.getVariable());
            vArgs.addElement(arg1.getVariable());
            vArgs.addElement(arg2.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, vArgs)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "BkgdHwShimElement");
        }
    }

    /**
     * Takes no arguments: genAcqCodes receives a null argument list along with the scan item for
     * the mapped channel.
     */
    public void visitClearDataElement(ClearDataElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        ScanControl scan = context.getItemAt(ele.channel.intValue());
        if (ele.consoleInterface.genAcqCodes(scan, null)) {
            context.emitTriple(scan, ele.getDRTVar(), ele.consoleInterface.getDRT(scan, null));
        } else {
            context.emitArray(ele.getDRTVar());
        }
    }

    /**
     * Inside loops the result of the inherited classifySequence picks the behaviour. A result of 2
     * skips the command entirely, 3 logs UNKNOWNCONDSTATE and still emits, and any other value
     * emits as usual.
     */
    public void visitConsoleCmdElement(ConsoleCmdElement ele) {
        SequenceElementError stateError;
        context.notifyListener(ele);
        // Outside loops the classification is not consulted, so the command is always emitted when
        // its argument is valid.
        if (hasLoops()) {
            switch (classifySequence()) {
                default:
                    break;

                case 2:     // '\002'
                    return;

                case 3:     // '\003'
                    stateError = makeError(ele, "UNKNOWNCONDSTATE", new Object[]{
                        ele.getLabel(), new Date()
                    });
                    MessageLog.addMessage(stateError);
                    break;
            }
        }
        SequenceElementError error;
        Argument arg;
        StringVariable var;
        arg = ele.getArg(0);
        // Uses the same argument check and MISSINGARG/INVALIDARG reporting as the amp-config
        // visit, but a valid string variable is emitted with emitPairValues paired with the
        // element itself.
        if ((arg != null && ((arg.getVariable() instanceof StringVariable)) ? true : false) == true) {
            var = (StringVariable) arg.getVariable();
            context.emitPairValues(var, ele);
        } else {
            String elName = ele.getLabel();
            if (arg == null) {
                Object args[] = {
                    elName, "StringVar", new Date()
                };
                error = makeError(ele, "MISSINGARG", args);
            } else {
                Object given = arg.getVariable() != null ? (Object) arg.getVariable() : (Object) arg.getExpression();
                String classType = given == null ? "null" : given.getClass().getName();
                Object[] args = {
                    elName, "StringVar", classType, new Date()
                };
                error = makeError(ele, "INVALIDARG", args);
            }
            MessageLog.addMessage(error);
        }
    }

    /**
     * Accepts one or two arguments. Any other count is reported. The vector holds one entry per
     * argument, in order.
     */
    public void visitDataOffsetElement(DataOffsetElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (ele.nArgs() == 1 || ele.nArgs() == 2) {
            Vector vArgs = new Vector(2);
            vArgs.addElement(ele.getArg(0).getVariable());
            if (ele.nArgs() == 2) {
                vArgs.addElement(ele.getArg(1).getVariable());
            }
            ScanControl scan = context.getItemAt(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(scan, vArgs)) {
                // getDRT here receives the same vector given to genAcqCodes, unlike visits that
                // pass null.
                context.emitTriple(scan, ele.getDRTVar(), ele.consoleInterface.getDRT(scan, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "DataOffsetElement");
        }
    }

    /**
     * The channel is remapped only after the argument check passes; a missing argument is reported
     * with the virtual channel left unmapped.
     */
    public void visitDecElement(DecElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            if (ele.getVChannel() != null) {
                ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
            }
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(amp, arg.getVariable())) {
                // getDRT is given the argument's variable as well as the channel operand.
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, arg.getVariable()));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "DecElement");
        }
    }

    public void visitDecModFreqElement(DecModFreqElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            // The variable is cast to NumericVariable before the call, so it must be numeric.
            if (ele.consoleInterface.genAcqCodes(amp, (NumericVariable) arg.getVariable())) {
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "DecModFreqElement");
        }
    }

    public void visitDecModModeElement(DecModModeElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(amp, (StringVariable) arg.getVariable())) {
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "DecModModeElement");
        }
    }

    /**
     * The first two arguments must be variables. A third argument, when present, adds its variable
     * as a third vector entry; vectors of two or three entries both reach genAcqCodes and getDRT.
     */
    public void visitDecSelectElement(DecSelectElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg1 = ele.getArg(0);
        Argument arg2 = ele.getArg(1);
        Argument arg3 = ele.getArg(2);
        if (arg1.getVariable() == null || arg2.getVariable() == null) {
            reportError(ele, "DecSelectElement");
        } else {
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            Vector vArgs = new Vector(3);
            vArgs.addElement(arg1.getVariable());
            vArgs.addElement(arg2.getVariable());
            if (arg3 != null) {
                vArgs.addElement(arg3.getVariable());
            }
            if (ele.consoleInterface.genAcqCodes(amp, vArgs)) {
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        }
    }

    public void visitDelayElement(DelayElement ele) {
        context.notifyListener(ele);
        // The dependents are compiled with the nested generator before the delay itself, so their
        // output comes first. Each dependent must be a ListElement.
        if (ele.dependents != null) {
            for (int i = 0; i < ele.dependents.size(); i++) {
                ((ListElement) ele.dependents.elementAt(i)).accept(nestedVisitor);
            }

        }
        // After the dependents, the delay's own variable is emitted with emitArray. No genAcqCodes
        // call is made for a delay.
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            context.emitArray((NumericVariable) arg.getVariable());
        } else {
            reportError(ele, "delayElement");
        }
    }

    /**
     * Does not notify the listener. Its children are visited with this compiler while the
     * enclosing if has set its condition variable's state to 0.
     */
    public void visitElseElement(ElseElement ele) {
        if (ele.hasChildren()) {
            Enumeration children = ele.getChildren();
            while (children.hasMoreElements()) {
                ((SequenceElement) children.nextElement()).accept(this);
            }
        }
    }

    /**
     * Five arguments are read by index without checking the count.
     */
    public void visitEndScanElement(EndScanElement ele) {
        context.notifyListener(ele);
        Argument arg0 = ele.getArg(0);
        Argument arg1 = ele.getArg(1);
        Argument arg2 = ele.getArg(2);
        Argument arg3 = ele.getArg(3);
        Argument arg4 = ele.getArg(4);
        Vector vec = new Vector(5);
        // The arguments are checked in order ssctr, nt, ct, bs, bsctr. The first missing one is
        // reported with its label, and the nesting stops there, so at most one error is logged per
        // element and nothing is emitted.
        if (arg0.getVariable() == null) {
            reportError(ele, "EndScanElement - ssctr");
        } else {
            vec.addElement(arg0.getVariable());
            if (arg1.getVariable() == null) {
                reportError(ele, "EndScanElement - nt");
            } else {
                vec.addElement(arg1.getVariable());
                if (arg2.getVariable() == null) {
                    reportError(ele, "EndScanElement - ct");
                } else {
                    vec.addElement(arg2.getVariable());
                    if (arg3.getVariable() == null) {
                        reportError(ele, "EndScanElement - bs");
                    } else {
                        vec.addElement(arg3.getVariable());
                        if (arg4.getVariable() == null) {
                            reportError(ele, "EndScanElement - bsctr");
                        } else {
                            vec.addElement(arg4.getVariable());
                            // The five variables reach genAcqCodes in argument order with a null
                            // operand, and getDRT gets null for both inputs.
                            if (ele.consoleInterface.genAcqCodes(null, vec)) {
                                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
                            } else {
                                context.emitArray(ele.getDRTVar());
                            }
                        }
                    }
                }
            }
        }
    }

    public void visitExtGateElement(ExtGateElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            // No channel is involved: the numeric variable goes to genAcqCodes with a null
            // operand.
            if (ele.consoleInterface.genAcqCodes(null, (NumericVariable) arg.getVariable())) {
                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "ExtGateElement");
        }
    }

    public void visitFilterElement(FilterElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            // The operand is the scan item at the mapped channel number, looked up with getItemAt
            // rather than getChannel.
            ScanControl rcvr = context.getItemAt(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(rcvr, (NumericVariable) arg.getVariable())) {
                context.emitTriple(rcvr, ele.getDRTVar(), ele.consoleInterface.getDRT(rcvr, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "FilterElement");
        }
    }

    /**
     * Expanded loops only; an unexpanded for emits nothing. The listener is not notified for
     * loops.
     */
    public void visitForElement(ForElement ele) {
        if (((ListElement) ele).expanded) {
            // A step value, when present, is cast to NumericVariable and passed to reserveSlots
            // before anything else is emitted for the loop.
            if (ele.getStepValue() != null) {
                context.reserveSlots((NumericVariable) ele.getStepValue());
            }
            ele.getArg(0);
            // The end value is paired with the Integer 0 before the loop condition is emitted.
            context.emitPairValues(ele.getEndValue(), new Integer(0));
            Argument arg1 = ele.getArg(1);
            // A variable condition is emitted as an indexed store of that BooleanVariable.
            if (arg1.getVariable() != null) {
                context.emitStoreIndexed((BooleanVariable) arg1.getVariable());
            } else {
                // For an expression condition, the code generator offset is read before run
                // evaluates the expression. setRange therefore gets the position as it was before
                // any output of that evaluation, together with the expression's int result.
                int index = ((CommandEmitter) context).codeGenerator.getOffset();
                context.setRange(index, run(arg1.getExpression()));
            }
            if (ele.hasChildren()) {
                Enumeration children = ele.getChildren();
                while (children.hasMoreElements()) {
                    ((SequenceElement) children.nextElement()).accept(this);
                }

            }
            // After the children, the end value is stored as an IntVariable and a halt closes the
            // loop body.
            context.emitStore((IntVariable) ele.getEndValue());
            context.emitHalt();
        }
    }

    public void visitFrequencyElement(FrequencyElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            Object carrier = null;
            // At the default channel the operand comes from getConstant; any other channel uses
            // getChannel. Both are typed as Object so either can be passed on.
            if (ele.channel.intValue() == defaultChannel) {
                carrier = context.getConstant(ele.channel.intValue());
            } else {
                carrier = context.getChannel(ele.channel.intValue());
            }
            if (ele.consoleInterface.genAcqCodes(carrier, (NumericVariable) arg.getVariable())) {
                context.emitTriple(carrier, ele.getDRTVar(), ele.consoleInterface.getDRT(carrier, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "FrequencyElement");
        }
    }

    /**
     * The operand is the current pulse of the receiver at item 0, whatever channel the element
     * names. Item 0 must therefore be a RcvrChannel, because of the cast.
     */
    public void visitFsqElement(FsqElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        context.getChannel(ele.channel.intValue());
        RcvrChannel rcvr = (RcvrChannel) context.getItemAt(0);
        TransmitterChannel xmtr = rcvr.getCurrentPulse();
        boolean pass = false;
        Argument arg = ele.getArg(0);
        // With no argument, genAcqCodes receives a null variable instead of reporting an error.
        // This is the only leaf visit here where a missing first argument is not reported.
        if (arg != null) {
            pass = ele.consoleInterface.genAcqCodes(xmtr, (NumericVariable) arg.getVariable());
        } else {
            pass = ele.consoleInterface.genAcqCodes(xmtr, null);
        }
        if (pass) {
            context.emitTriple(xmtr, ele.getDRTVar(), ele.consoleInterface.getDRT(xmtr, null));
        } else {
            context.emitArray(ele.getDRTVar());
        }
    }

    public void visitGainElement(GainElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            Object rcvr = null;
            // At the default channel the operand is the constant for that channel. Otherwise it is
            // the scan item from getItemAt rather than an AmpChannel.
            if (ele.channel.intValue() == defaultChannel) {
                rcvr = context.getConstant(ele.channel.intValue());
            } else {
                rcvr = context.getItemAt(ele.channel.intValue());
            }
            if (ele.consoleInterface.genAcqCodes(rcvr, (NumericVariable) arg.getVariable())) {
                context.emitTriple(rcvr, ele.getDRTVar(), ele.consoleInterface.getDRT(rcvr, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "GainElement");
        }
    }

    public void visitGradEnableElement(GradEnableElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            // The argument's variable is passed uncast with a null operand.
            if (ele.consoleInterface.genAcqCodes(null, arg.getVariable())) {
                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "GradEnableElement");
        }
    }

    public void visitGradientElement(GradientElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Vector vArgs = null;
        Argument arg2 = ele.getArg(0);
        Argument arg3 = ele.getArg(1);
        // Both arguments must be variables, but only the second one is put in the vector.
        if (arg2.getVariable() == null || arg3.getVariable() == null) {
            reportError(ele, "GradientElement");
        } else {
            vArgs = new Vector(1);
            vArgs.addElement(arg3.getVariable());
            // The gradient axis is found by the string form of the element's channel through the
            // emitter's state.
            GradientChannel gradient = context.getState().getAxis(ele.getChannel().toString());
            if (ele.consoleInterface.genAcqCodes(gradient, vArgs)) {
                context.emitTriple(gradient, ele.getDRTVar(), ele.consoleInterface.getDRT(gradient, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        }
    }

    public void visitHomospoilElement(HomospoilElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            // The variable is cast to BooleanVariable, and the call has no channel operand.
            if (ele.consoleInterface.genAcqCodes(null, (BooleanVariable) arg.getVariable())) {
                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "HomospoilElement");
        }
    }

    /**
     * Both forms keep var.state at 1 while the then-branch children are visited and at 0 while the
     * else branch is visited. The state goes back to -1 before popLoop, so it never outlives the
     * block, and pushLoop/popLoop bracket the whole of it, so classifySequence sees the condition.
     */
    public void visitIfElement(IfElement ele) {
        Argument arg = ele.getArg(0);
        BooleanVariable var = (BooleanVariable) arg.getVariable();
        if (ele.expanded) {
            // When the condition variable is complete and the argument also has an expression, the
            // expression's int value is emitted into the variable before it is loaded for the
            // branch.
            if (var.isComplete() && arg.getExpression() != null) {
                context.emitPairValues(var, run(arg.getExpression()));
            }
            context.emitLoad(var);
            var.state = 1;
            // The state is set to 1 before pushLoop, so anything that inspects the pushed variable
            // during the then-branch sees 1.
            pushLoop(var);
            if (ele.hasChildren()) {
                Enumeration children = ele.getChildren();
                while (children.hasMoreElements()) {
                    ((SequenceElement) children.nextElement()).accept(this);
                }

            }
            if (ele.elseElement != null) {
                var.state = 0;
                // Tables are dumped before the else children are visited, and an end call closes
                // the else part before the shared break.
                context.dumpTables();
                ele.elseElement.accept(this);
                context.emitEnd();
            }
            context.emitBreak();
            var.state = -1;
            popLoop();
        } else {
            // The non-expanded form emits no load, break or end; it only fixes the condition's
            // value. Without a usable expression, the variable is paired with itself.
            if (var.isComplete() && arg.getExpression() != null) {
                context.emitPairValues(var, run(arg.getExpression()));
            } else {
                context.emitPairValues(var, var);
            }
            var.state = 1;
            pushLoop(var);
            if (ele.hasChildren()) {
                Enumeration children = ele.getChildren();
                while (children.hasMoreElements()) {
                    ((SequenceElement) children.nextElement()).accept(this);
                }

            }
            if (ele.elseElement != null) {
                var.state = 0;
                ele.elseElement.accept(this);
            }
            // Without an else, the state goes from 1 straight to -1 before popLoop.
            var.state = -1;
            popLoop();
        }
    }

    /**
     * Collects configuration values from the arguments and from named parameters, then makes a
     * single emitConfig call. A missing parameter is logged as VARNOTFOUND, and its default is
     * passed on: 0 for the ints and null for the two Doubles.
     */
    public void visitInitConsoleElement(InitConsoleElement ele) {
        context.notifyListener(ele);
        BooleanVariable var;
        boolean lock = false;
        int mode = 0;
        int transOffset = 0;
        int recvOffset = 0;
        int totalTraces = 0;
        int repetitions = 0;
        int blocks = 0;
        int channelCount = 0;
        Double tof = null;
        Double sampleSpinWidth = null;
        Argument arg0 = ele.getArg(0);
        Argument arg1 = ele.getArg(1);
        Argument arg2 = ele.getArg(2);
        NumericVariable nv;
        // A third argument is optional; without it, the trailing NumericVariable passed to
        // emitConfig is null.
        if (arg2 != null) {
            nv = (NumericVariable) arg2.getVariable();
        } else {
            nv = null;
        }
        var = (BooleanVariable) arg0.getVariable();
        // The lock flag comes from the first value of the first argument's BooleanVariable; a null
        // variable leaves it false.
        if (var != null) {
            lock = ((Boolean) var.getValue(0)).booleanValue();
        }
        // The second argument is required, and its first value, as an int, becomes the channel
        // count.
        channelCount = arg1.getVariable().intValueAt(0);
        // The mode is 4 when "dp" equals "y" in any letter case, 2 for any other value, and 0 when
        // "dp" is absent. For example, a "dp" of "Y" gives 4 and "n" gives 2.
        if (variables.containsKey("dp")) {
            String dp = (String) ((StringVariable) variables.get("dp")).getValue(0);
            if (dp.equalsIgnoreCase("y")) {
                mode = 4;
            } else {
                mode = 2;
            }
        } else {
            Object[] args = {
                "dp", new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "VARNOTFOUND", args));
        }
        if (variables.containsKey("np")) {
            NumericVariable temp = (NumericVariable) variables.get("np");
            // Only the first value of each numeric parameter is read, through intValueAt(0), so an
            // arrayed parameter contributes its first element.
            transOffset = temp.intValueAt(0);
        } else {
            Object[] args = {
                "np", new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "VARNOTFOUND", args));
        }
        if (variables.containsKey("nf")) {
            NumericVariable temp = (NumericVariable) variables.get("nf");
            recvOffset = temp.intValueAt(0);
        } else {
            Object[] args = {
                "nf", new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "VARNOTFOUND", args));
        }
        if (variables.containsKey("nt")) {
            NumericVariable temp = (NumericVariable) variables.get("nt");
            totalTraces = temp.intValueAt(0);
        } else {
            Object[] args = {
                "nt", new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "VARNOTFOUND", args));
        }
        if (variables.containsKey("bs")) {
            NumericVariable temp = (NumericVariable) variables.get("bs");
            blocks = temp.intValueAt(0);
        } else {
            Object[] args = {
                "bs", new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "VARNOTFOUND", args));
        }
        if (variables.containsKey("arraydim")) {
            NumericVariable temp = (NumericVariable) variables.get("arraydim");
            repetitions = temp.intValueAt(0);
        } else {
            Object[] args = {
                "arraydim", new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "VARNOTFOUND", args));
        }
        if (variables.containsKey("z0")) {
            NumericVariable temp = (NumericVariable) variables.get("z0");
            // These two reads cast getValue(0) to Double, so the parameters must hold Double
            // values.
            tof = (Double) temp.getValue(0);
        } else {
            Object[] args = {
                "z0", new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "VARNOTFOUND", args));
        }
        if (variables.containsKey("sw")) {
            NumericVariable temp = (NumericVariable) variables.get("sw");
            sampleSpinWidth = (Double) temp.getValue(0);
        } else {
            Object[] args = {
                "sw", new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, ele, "VARNOTFOUND", args));
        }
        // The argument order differs from the declaration order: the channel count comes before
        // totalTraces, and the sw value before the z0 value.
        context.emitConfig(
                lock,
                mode,
                transOffset,
                recvOffset,
                channelCount,
                totalTraces,
                blocks,
                repetitions,
                sampleSpinWidth,
                tof,
                nv);
    }

    public void visitInitScanElement(InitScanElement ele) {
        context.notifyListener(ele);
        int sampleSpinWidth;
        // The scan item at index 0 is passed to genAcqCodes, but the later emitTriple receives a
        // null operand.
        ScanControl scan = context.getItemAt(0);
        int mode = 0;
        Argument argument = ele.getArg(0);
        Argument argument1 = ele.getArg(1);
        Argument arg2 = ele.getArg(2);
        Argument arg3 = ele.getArg(3);
        Argument arg4 = ele.getArg(4);
        Argument arg5 = ele.getArg(5);
        Argument arg6 = ele.getArg(6);
        Argument arg7 = ele.getArg(7);
        Vector vec = new Vector(9);
        // Eight arguments are checked in order np, ssval, ssctr, nt, ct, bs, bsctr, nf. The first
        // missing one is reported with that label and stops the visit before anything is emitted.
        if (argument.getVariable() == null) {
            reportError(ele, "InitScanElement - np");
        } else {
            vec.addElement(argument.getVariable());
            if (argument1.getVariable() == null) {
                reportError(ele, "InitScanElement - ssval");
            } else {
                vec.addElement(argument1.getVariable());
                if (arg2.getVariable() == null) {
                    reportError(ele, "InitScanElement - ssctr");
                } else {
                    vec.addElement(arg2.getVariable());
                    if (arg3.getVariable() == null) {
                        reportError(ele, "InitScanElement - nt");
                    } else {
                        vec.addElement(arg3.getVariable());
                        if (arg4.getVariable() == null) {
                            reportError(ele, "InitScanElement - ct");
                        } else {
                            vec.addElement(arg4.getVariable());
                            if (arg5.getVariable() == null) {
                                reportError(ele, "InitScanElement - bs");
                            } else {
                                vec.addElement(arg5.getVariable());
                                if (arg6.getVariable() == null) {
                                    reportError(ele, "InitScanElement - bsctr");
                                } else {
                                    vec.addElement(arg6.getVariable());
                                    if (arg7.getVariable() == null) {
                                        reportError(ele, "InitScanElement - nf");
                                    } else {
                                        vec.addElement(arg7.getVariable());
                                        String dp = (String) ((StringVariable) variables.get("dp")).getValue(0);
                                        if (dp.equalsIgnoreCase("y")) {
                                            // The ninth vector entry depends only on the "dp"
                                            // parameter: "y" in any letter case picks the first
                                            // constant, and any other value picks the second.
                                            // Unlike the console setup, "dp" is read here without
                                            // a containsKey check, so it must exist as a
                                            // StringVariable.
                                            sampleSpinWidth = 0x7ff00000;
                                        } else {
                                            sampleSpinWidth = 0x7fff;
                                        }
                                        // The value chosen from "dp" becomes the ninth and last
                                        // vector entry, so genAcqCodes sees nine entries.
                                        vec.addElement(new Integer(sampleSpinWidth));
                                        if (ele.consoleInterface.genAcqCodes(scan, vec)) {
                                            context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
                                        } else {
                                            context.emitArray(ele.getDRTVar());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The label's variable is cast to IntVariable and declared; a label given as an expression is
     * reported as a missing address.
     */
    public void visitLabelElement(LabelElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            context.declareLabel((IntVariable) arg.getVariable());
        } else {
            reportError(ele, "LabelElement - address");
        }
    }

    /**
     * Plain container: no listener notice, and each child is visited in order with this compiler.
     */
    public void visitListElement(ListElement ele) {
        if (ele.hasChildren()) {
            Enumeration children = ele.getChildren();
            while (children.hasMoreElements()) {
                ((SequenceElement) children.nextElement()).accept(this);
            }
        }
    }

    /**
     * Exactly one argument is required. Its variable is cast to StringVariable and emitted as an
     * operand.
     */
    public void visitLockCheckElement(LockCheckElement ele) {
        context.notifyListener(ele);
        if (ele.nArgs() == 1) {
            Argument argument = ele.getArg(0);
            context.emitOperand((StringVariable) argument.getVariable());
        } else {
            reportError(ele, "LockCheckElement");
        }
    }

    public void visitLockElement(LockElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            // The operand always comes from getConstant for the mapped channel, whether or not
            // that channel is the default.
            Constant instr = context.getConstant(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(instr, (BooleanVariable) arg.getVariable())) {
                context.emitTriple(instr, ele.getDRTVar(), ele.consoleInterface.getDRT(instr, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "LockElement");
        }
    }

    /**
     * Two arguments are required, passed in order with a null operand. Success emits pair values
     * rather than a triple.
     */
    public void visitLockTcElement(LockTcElement ele) {
        context.notifyListener(ele);
        if (ele.nArgs() == 2) {
            Argument arg0 = ele.getArg(0);
            Argument arg1 = ele.getArg(1);
            Vector vArgs = new Vector(2);
            vArgs.addElement(arg0.getVariable());
            vArgs.addElement(arg1.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, vArgs)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "LockTcElement");
        }
    }

    public void visitNumPointsElement(NumPointsElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            // The scan item at the mapped channel is the operand. The variable is passed uncast.
            ScanControl scan = context.getItemAt(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(scan, arg.getVariable())) {
                context.emitTriple(scan, ele.getDRTVar(), ele.consoleInterface.getDRT(scan, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "NumPointsElement");
        }
    }

    public void visitOblGradAngleElement(OblGradAngleElement ele) {
        context.notifyListener(ele);
        Argument theta = ele.getArg(0);
        Argument psi = ele.getArg(1);
        Argument phi = ele.getArg(2);
        // All three angle arguments must be variables. They go into the vector in argument order:
        // theta, psi, phi.
        if (theta.getVariable() == null || psi.getVariable() == null || phi.getVariable() == null) {
            reportError(ele, "OblGradAngleElement");
        } else {
            Vector vec = new Vector(3);
            vec.addElement(theta.getVariable());
            vec.addElement(psi.getVariable());
            vec.addElement(phi.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, vec)) {
                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        }
    }

    public void visitOblGradientElement(OblGradientElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Vector vArgs = null;
        Argument arg;
        // The path depends on whether a channel is set after remapping. With a channel, a single
        // axis is addressed; without one, the whole axis state is the operand.
        if (ele.getChannel() != null) {
            // Only argument 1 is required here. When argCount is positive, three more variables
            // from argAt(0) to argAt(2) are appended. The vector therefore holds either 1 or 4
            // entries.
            arg = ele.getArg(1);
            if (arg.getVariable() == null) {
                reportError(ele, "OblGradientElement");
            } else {
                vArgs = new Vector(1);
                vArgs.addElement(arg.getVariable());
                if (ele.argCount() > 0) {
                    for (int i = 0; i <= 2; i++) {
                        vArgs.addElement(ele.argAt(i).getVariable());
                    }

                }
                GradientChannel gradient = context.getState().getAxis(ele.getChannel().toString());
                if (ele.consoleInterface.genAcqCodes(gradient, vArgs)) {
                    context.emitTriple(gradient, ele.getDRTVar(), ele.consoleInterface.getDRT(gradient, null));
                } else {
                    context.emitArray(ele.getDRTVar());
                }
            }
        } else {
            // Arguments 1 to 3 must all be variables. With a positive argCount the three argAt
            // entries follow, so the vector holds 3 or 6 entries.
            AxisLookup axes = null;
            arg = ele.getArg(1);
            Argument arg1 = ele.getArg(2);
            Argument arg2 = ele.getArg(3);
            if (arg.getVariable() == null || arg1.getVariable() == null || arg2.getVariable() == null) {
                reportError(ele, "OblGradientElement");
            } else {
                vArgs = new Vector(3);
                vArgs.addElement(arg.getVariable());
                vArgs.addElement(arg1.getVariable());
                vArgs.addElement(arg2.getVariable());
                if (ele.argCount() > 0) {
                    for (int i = 0; i <= 2; i++) {
                        vArgs.addElement(ele.argAt(i).getVariable());
                    }

                }
                axes = context.getState();
                if (ele.consoleInterface.genAcqCodes(axes, vArgs)) {
                    // In this path emitTriple gets a null operand while getDRT still receives the
                    // axis state.
                    context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(axes, null));
                } else {
                    context.emitArray(ele.getDRTVar());
                }
            }
        }
    }

    public void visitOffsetFreqElement(OffsetFreqElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            // The operand is always the AmpChannel from getChannel, with no default-channel case.
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(amp, (NumericVariable) arg.getVariable())) {
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "OffsetFreqElement");
        }
    }

    /**
     * Does nothing, not even notify the listener, unless the element has channels.
     */
    public void visitParallelEventElement(ParallelEventElement element) {
        if (element.hasChannels()) {
            context.notifyListener(element);
            Boolean down = new Boolean(false);
            Boolean up = new Boolean(true);
            ArrayList countArglist = new ArrayList(2);
            countArglist.add(new Integer(element.channelCount()));
            countArglist.add(element.getEventSource());
            // An index is obtained from the channel count and the event source. The count list
            // then gets false inserted at the front, becoming [false, channelCount, eventSource]
            // for every per-channel applyCount call.
            Integer index = ((CounterOps) element.consoleInterface).applyIndex(null, countArglist);

            countArglist.add(0, down);

            ArrayList argList = new ArrayList(2);
            argList.add(index);
            int count = 0;
            // For each channel, genAcqCodes is called, the channel's list is visited, and
            // applyCount follows. Each pass inserts the counter at position 1, so the list grows:
            // [index, 0], then [index, 1, 0], then [index, 2, 1, 0] for three channels.
            for (Enumeration itr = element.channels(); itr.hasMoreElements(); count++) {
                argList.add(1, new Integer(count));
                element.consoleInterface.genAcqCodes(null, argList);
                ((ListElement) itr.nextElement()).accept(this);
                ((CounterOps) element.consoleInterface).applyCount(null, countArglist);
            }

            // After the loop, true and the index are inserted at the front, giving [true, index,
            // false, channelCount, eventSource] for the final applyCount.
            countArglist.add(0, up);
            countArglist.add(1, index);
            ((CounterOps) element.consoleInterface).applyCount(null, countArglist);
        }
    }

    public void visitPhaseElement(PhaseElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Object phase = null;
        if (arg.getVariable() != null) {
            int num = ele.nArgs();
            Vector vArgs = new Vector(num + 1);
            // The vector holds the element's enabled value first and the numeric variable second.
            // The same vector also goes to getDRT.
            vArgs.addElement(ele.getEnabled());
            vArgs.addElement((NumericVariable) arg.getVariable());
            if (ele.channel.intValue() == defaultChannel) {
                phase = context.getConstant(ele.channel.intValue());
            } else {
                phase = context.getChannel(ele.channel.intValue());
            }
            if (ele.consoleInterface.genAcqCodes(phase, vArgs)) {
                context.emitTriple(phase, ele.getDRTVar(), ele.consoleInterface.getDRT(phase, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "PhaseElement");
        }
    }

    public void visitPowerCoarseElement(PowerCoarseElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            Vector vArgs = new Vector(2);
            // The leading entry is what distinguishes the power visits: 1.0 here, null for plain
            // power, and 2.0 for fine power. The variable is always the second entry.
            vArgs.addElement(new Double(1.0));    // Flag for coarse control
            vArgs.addElement(arg.getVariable());
            context.notifyListener(ele);
            Object instr = null;
            // At the default channel the operand is the channel constant; elsewhere it is the
            // AmpChannel.
            if (ele.channel.intValue() == defaultChannel) {
                instr = context.getConstant(ele.channel.intValue());
            } else {
                instr = context.getChannel(ele.channel.intValue());
            }
            if (ele.consoleInterface.genAcqCodes(instr, vArgs)) {
                context.emitTriple(instr, ele.getDRTVar(), ele.consoleInterface.getDRT(instr, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "PowerCoarseElement");
        }
    }

    public void visitPowerElement(PowerElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            Vector vArgs = new Vector(2);
            // A null first entry marks plain power control, while the coarse and fine visits put a
            // Double there.
            vArgs.addElement(null);
            vArgs.addElement(arg.getVariable());
            Object instr = null;
            if (ele.channel.intValue() == defaultChannel) {
                instr = context.getConstant(ele.channel.intValue());
            } else {
                instr = context.getChannel(ele.channel.intValue());
            }
            if (ele.consoleInterface.genAcqCodes(instr, vArgs)) {
                context.emitTriple(instr, ele.getDRTVar(), ele.consoleInterface.getDRT(instr, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "PowerElement");
        }
    }

    public void visitPowerFineElement(PowerFineElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        // The default channel is rejected here. For example, a mapped channel equal to
        // defaultChannel (9 unless reassigned) reports an error even when the variable is present.
        if (arg.getVariable() != null && ele.channel.intValue() != defaultChannel) {
            Vector vArgs = new Vector(2);
            vArgs.addElement(new Double(2.0));    // Flag for fine control
            vArgs.addElement(arg.getVariable());
            context.notifyListener(ele);
            AmpChannel instr = context.getChannel(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(instr, vArgs)) {
                context.emitTriple(instr, ele.getDRTVar(), ele.consoleInterface.getDRT(instr, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "PowerFineElement");
        }
    }

    /**
     * Only notifies the listener and calls prepare on the emitter; no arguments are read.
     */
    public void visitRcvrConfigElement(RcvrConfigElement ele) {
        context.notifyListener(ele);
        context.prepare();
    }

    /**
     * Returns a value instead of emitting: the receiver item at the mapped channel is evaluated by
     * the emitter.
     */
    public Object visitRcvrFlagElement(RcvrFlagElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        ScanControl rcvr = context.getItemAt(ele.channel.intValue());
        return context.evaluateItem(rcvr);
    }

    public void visitRcvrPhaseElement(RcvrPhaseElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            // The receiver item from getItemAt is the operand, and the variable must be numeric.
            ScanControl rcvr = context.getItemAt(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(rcvr, (NumericVariable) arg.getVariable())) {
                context.emitTriple(rcvr, ele.getDRTVar(), ele.consoleInterface.getDRT(rcvr, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "RcvrPhaseElement");
        }
    }

    public void visitReadHwElement(ReadHwElement ele) {
        context.notifyListener(ele);
        if (ele.nArgs() == 3) {
            // Exactly three arguments are required. The vector order moves argument 0 to the end:
            // arguments 1, 2, then 0.
            Argument argument0 = ele.getArg(1);
            Argument argument1 = ele.getArg(2);
            Argument arg2 = ele.getArg(0);
            Vector v = new Vector(3);
            v.addElement(argument0.getVariable());
            v.addElement(argument1.getVariable());
            v.addElement(arg2.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, v)) {
                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "ReadHwElement");
        }
    }

    public void visitReceiverElement(ReceiverElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        if (arg.getVariable() != null) {
            Vector vArgs = new Vector(2);
            // A second argument adds its variable as a second vector entry. The same vector is
            // passed to getDRT.
            vArgs.addElement(arg.getVariable());
            if (ele.getArg(1) != null) {
                vArgs.addElement(ele.getArg(1).getVariable());
            }
            ScanControl scan = context.getItemAt(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(scan, vArgs)) {
                context.emitTriple(scan, ele.getDRTVar(), ele.consoleInterface.getDRT(scan, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "ReceiverElement");
        }
    }

    public void visitRotorPeriodElement(RotorPeriodElement ele) {
        context.notifyListener(ele);
        // Exactly two arguments are required, and they are reversed in the vector: argument 1
        // first, then argument 0.
        if (ele.nArgs() == 2) {
            Argument arg0 = ele.getArg(1);
            Argument arg1 = ele.getArg(0);
            Vector v = new Vector(2);
            v.addElement(arg0.getVariable());
            v.addElement(arg1.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, v)) {
                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "RotorPeriodElement");
        }
    }

    public void visitRotorSyncElement(RotorSyncElement ele) {
        context.notifyListener(ele);
        // Exactly one argument is required. Its variable is cast to NumericVariable without a null
        // check.
        if (ele.nArgs() == 1) {
            Argument arg0 = ele.getArg(0);
            if (ele.consoleInterface.genAcqCodes(null, (NumericVariable) arg0.getVariable())) {
                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "RotorSyncElement");
        }
    }

    public void visitSampleElement(SampleElement ele) {
        context.notifyListener(ele);
        Argument arg0 = ele.getArg(0);
        Argument arg1, arg2;
        // Exactly three arguments are required; otherwise the error is reported and the visit
        // returns early, leaving arg1 and arg2 unread.
        if (ele.nArgs() == 3) {
            arg1 = ele.getArg(1);
            arg2 = ele.getArg(2);
        } else {
            reportError(ele, "SampleElement");
            return;
        }

        // Mode 0 emits directly and any other mode emits the placeholder forms. Within each, a
        // numeric second argument selects the ternary form with three NumericVariables; otherwise
        // the second and third arguments are cast to StringVariable.
        if (ele.getMode() == 0) {
            if (arg1.getVariable() instanceof NumericVariable) {
                context.emitTernary(
                        (NumericVariable) arg0.getVariable(),
                        (NumericVariable) arg1.getVariable(),
                        (NumericVariable) arg2.getVariable());
            } else {
                context.emitArrayPair(
                        (NumericVariable) arg0.getVariable(),
                        (StringVariable) arg1.getVariable(),
                        (StringVariable) arg2.getVariable());
            }
        } else {
            if (arg1.getVariable() instanceof NumericVariable) {
                context.emitTernaryPlaceholder(
                        (NumericVariable) arg0.getVariable(),
                        (NumericVariable) arg1.getVariable(),
                        (NumericVariable) arg2.getVariable());
            } else {
                context.emitArrayPairPlaceholder(
                        (NumericVariable) arg0.getVariable(),
                        (StringVariable) arg1.getVariable(),
                        (StringVariable) arg2.getVariable());
            }
        }
    }

    public void visitSetDspElement(SetDspElement ele) {
    }

    public void visitSetHomoDecElement(SetHomoDecElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        // Exactly one argument is required. Its StringVariable is emitted together with the
        // AmpChannel for the mapped channel.
        if (ele.nArgs() == 1) {
            AmpChannel instr = context.getChannel(ele.channel.intValue());
            Argument argument = ele.getArg(0);
            context.emitOperandPair(instr, (StringVariable) argument.getVariable());
        } else {
            reportError(ele, "SetHomoDecElement");
        }
    }

    public void visitSetHwDspElement(SetHwDspElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        // This element must have no arguments; genAcqCodes gets the scan item and a null argument
        // list.
        if (ele.nArgs() == 0) {
            ScanControl scan = context.getItemAt(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(scan, null)) {
                context.emitTriple(scan, ele.getDRTVar(), ele.consoleInterface.getDRT(scan, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "SetHwDspElement");
        }
    }

    public void visitSetLoGateElement(SetLoGateElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        // Exactly one argument is required, emitted as a StringVariable operand placeholder.
        if (ele.nArgs() == 1) {
            Argument argument = ele.getArg(0);
            context.emitOperandPlaceholder((StringVariable) argument.getVariable());
        } else {
            reportError(ele, "SetLoGateElement");
        }
    }

    public void visitSetPhaseElement(SetPhaseElement element) {
        context.notifyListener(element);
        // The placeholder assignment from the base variable to the phase variable is emitted
        // first, before channel mapping and argument checks. It is emitted even when the argument
        // turns out to be missing.
        if (element.baseVar != null && element.phaseVar != null) {
            context.emitAssignPlaceholder(element.phaseVar, element.baseVar);
        }

        Argument arg = element.getArg(0);
        if (element.getVChannel() != null) {
            element.setChannel(channelMapper.mapChannel(element.getVChannel()));
        }

        if (arg.getVariable() != null) {
            StringVariable svar = (StringVariable) arg.getVariable();
            NumericVariable numVar = null;
            // The argument's first string value is a parameter name that is resolved through the
            // parameter store. If the name is absent, VARNOTFOUND is logged, but the visit
            // continues with a null numeric entry in the vector.
            if (variables.containsKey(svar.stringValueAt(0))) {
                numVar = (NumericVariable) variables.get(svar.stringValueAt(0));
            } else {
                Object[] args = {
                    ((Object) (svar.stringValueAt(0))), new Date()
                };
                MessageLog.addMessage(JpsgError.makeError(SequenceElementError.class, element, "VARNOTFOUND", args));
            }
            Vector vArgs = new Vector(2);
            // The vector is [false, resolved variable], and getDRT receives the same vector.
            vArgs.addElement(new Boolean(false));    // Flag reset phase
            vArgs.addElement(numVar);
            Object phase = null;
            if (element.channel.intValue() == defaultChannel) {
                phase = context.getConstant(element.channel.intValue());
            } else {
                phase = context.getChannel(element.channel.intValue());
            }
            if (element.consoleInterface.genAcqCodes(phase, vArgs)) {
                context.emitTriple(phase, element.getDRTVar(), element.consoleInterface.getDRT(phase, vArgs));
            } else {
                context.emitArray(element.getDRTVar());
            }
        } else {
            reportError(element, "SetPhaseElement");
        }
    }

    /**
     * Emits only the placeholder assignment done at the start of the set-phase visit, when both
     * variables are set; nothing else.
     */
    public void visitSetPhaseTableElement(SetPhaseTableElement ele) {
        context.notifyListener(ele);
        if (ele.baseVar != null && ele.phaseVar != null) {
            context.emitAssignPlaceholder(ele.phaseVar, ele.baseVar);
        }
    }

    public void visitSetShimElement(SetShimElement ele) {
        context.notifyListener(ele);
        // Exactly two arguments are required, passed in order with a null operand. Success emits
        // pair values.
        if (ele.nArgs() == 2) {
            Argument arg0 = ele.getArg(0);
            Argument arg1 = ele.getArg(1);
            Vector v = new Vector(2);
            v.addElement(arg0.getVariable());
            v.addElement(arg1.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, v)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "SetShimElement");
        }
    }

    public void visitShapeDecElement(ShapeDecElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg1 = ele.getArg(0);
        Argument arg2 = ele.getArg(1);
        Argument arg3 = ele.getArg(2);
        ele.getArg(3);
        // The first two arguments must be variables, and they seed the value table.
        if (arg1.getVariable() == null || arg2.getVariable() == null) {
            reportError(ele, "ShapeDecElement");
        } else {
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            Vector vArgs = new Vector(3);
            vArgs.addElement(arg1.getVariable());
            vArgs.addElement(arg2.getVariable());
            ValueTable table = new ValueTable(vArgs);
            // Each table result is run through the console interface's computeValue with the
            // AmpChannel, and the width is logged at level 1. This runs before genAcqCodes and
            // does not change the vector.
            for (int i = 0; i < table.getResultCount(); i++) {
                table.getResult(i);
                Double value = ((ValueFunction) ele.consoleInterface).computeValue(amp, table.getResult(i));
                Logger.log(1, (new StringBuffer()).append("ShapeDecouple: Cycle width = ").append(value.toString()).toString());
            }
            // The optional third argument is appended only after the logging loop, so the vector
            // holds two or three entries when genAcqCodes runs.
            if (arg3 != null) {
                vArgs.addElement(arg3.getVariable());
            }
            if (ele.consoleInterface.genAcqCodes(amp, vArgs)) {
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        }
    }

    public void visitShapeGradElement(ShapeGradElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg1 = ele.getArg(0);
        Argument arg2 = ele.getArg(1);
        Argument arg3 = ele.getArg(2);
        Argument arg4 = ele.getArg(3);
        // All four arguments must be variables, but argument 0 is only checked. The vector starts
        // with arguments 1 and 2.
        if (arg1.getVariable() == null || arg2.getVariable() == null || arg3.getVariable() == null || arg4.getVariable() == null) {
            reportError(ele, "ShapeGradElement");
        } else {
            Vector vArgs = new Vector(3);
            vArgs.addElement(arg2.getVariable());
            vArgs.addElement(arg3.getVariable());
            // The axis is looked up by the channel's string form, the same way as in
            // visitGradientElement.
            GradientChannel gradient = context.getState().getAxis(ele.getChannel().toString());
            ValueTable table = new ValueTable(vArgs);
            for (int i = 0; i < table.getResultCount(); i++) {
                table.getResult(i);
                Double value = ((ValueFunction) ele.consoleInterface).computeValue(gradient, table.getResult(i));
                Logger.log(1, (new StringBuffer()).append("ShapeGradient: actual width = ").append(value.toString()).toString());
            }
            // Argument 3 is appended after the width logging, making three entries for genAcqCodes
            // and getDRT.
            vArgs.addElement(arg4.getVariable());
            if (ele.consoleInterface.genAcqCodes(gradient, vArgs)) {
                context.emitTriple(gradient, ele.getDRTVar(), ele.consoleInterface.getDRT(gradient, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        }
    }

    public void visitShapePulseElement(ShapePulseElement ele) {
        context.notifyListener(ele);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        Argument arg1 = ele.getArg(0);
        Argument arg2 = ele.getArg(1);
        Argument arg3 = ele.getArg(2);
        // The first two arguments are required. The optional third is appended after the width
        // logging, as in the shaped-decoupling visit.
        if (arg1.getVariable() == null || arg2.getVariable() == null) {
            reportError(ele, "ShapePulseElement");
        } else {
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            Vector vArgs = new Vector(2);
            vArgs.addElement(arg1.getVariable());
            vArgs.addElement(arg2.getVariable());
            ValueTable table = new ValueTable(vArgs);
            for (int i = 0; i < table.getResultCount(); i++) {
                table.getResult(i);
                Double value = ((ValueFunction) ele.consoleInterface).computeValue(amp, table.getResult(i));
                Logger.log(1, (new StringBuffer()).append("ShapePulse:  width = ").append(value.toString()).toString());
            }
            if (arg3 != null) {
                vArgs.addElement(arg3.getVariable());
            }
            if (ele.consoleInterface.genAcqCodes(amp, vArgs)) {
                context.emitTriple(amp, ele.getDRTVar(), ele.consoleInterface.getDRT(amp, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        }
    }

    public void visitSignalConsoleElement(SignalConsoleElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (arg.getVariable() != null) {
            if (ele.consoleInterface.genAcqCodes(null, arg.getVariable())) {
                // getDRT receives the argument's variable itself, not null, with a null operand.
                context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, arg.getVariable()));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "SignalConsoleElement");
        }
    }

    public void visitSpinCheckElement(SpinCheckElement ele) {
        context.notifyListener(ele);
        // Exactly three arguments are required. Their variables go into an ArrayList rather than a
        // Vector, in argument order.
        if (ele.nArgs() == 3) {
            ArrayList cvArgs = new ArrayList(3);
            cvArgs.add(ele.getArg(0).getVariable());
            cvArgs.add(ele.getArg(1).getVariable());
            cvArgs.add(ele.getArg(2).getVariable());
            if (ele.consoleInterface.genAcqCodes(null, cvArgs)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "SpinCheckElement");
        }
    }

    public void visitSpinElement(SpinElement ele) {
        context.notifyListener(ele);
        // Same three-argument ArrayList scheme as the spin-check visit; success emits pair values.
        if (ele.nArgs() == 3) {
            ArrayList cvArgs = new ArrayList(3);
            cvArgs.add(ele.getArg(0).getVariable());
            cvArgs.add(ele.getArg(1).getVariable());
            cvArgs.add(ele.getArg(2).getVariable());
            if (ele.consoleInterface.genAcqCodes(null, cvArgs)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "SpinElement");
        }
    }

    public void visitStartScanElement(StartScanElement ele) {
        context.notifyListener(ele);
        // Scan item 0 is the genAcqCodes operand, but emitTriple receives null.
        ScanControl scan = context.getItemAt(0);
        Argument argument = ele.getArg(0);
        Argument argument1 = ele.getArg(1);
        Argument arg2 = ele.getArg(2);
        Argument arg3 = ele.getArg(3);
        Argument arg4 = ele.getArg(4);
        Argument arg5 = ele.getArg(5);
        Vector vec = new Vector(6);
        // Six arguments are checked in order np, nt, ct, bs, fidctr, nf. The first missing one is
        // reported by label, and nothing is emitted.
        if (argument.getVariable() == null) {
            reportError(ele, "StartScanElement - np");
        } else {
            vec.addElement(argument.getVariable());
            if (argument1.getVariable() == null) {
                reportError(ele, "StartScanElement - nt");
            } else {
                vec.addElement(argument1.getVariable());
                if (arg2.getVariable() == null) {
                    reportError(ele, "StartScanElement - ct");
                } else {
                    vec.addElement(arg2.getVariable());
                    if (arg3.getVariable() == null) {
                        reportError(ele, "StartScanElement - bs");
                    } else {
                        vec.addElement(arg3.getVariable());
                        if (arg4.getVariable() == null) {
                            reportError(ele, "StartScanElement - fidctr");
                        } else {
                            vec.addElement(arg4.getVariable());
                            if (arg5.getVariable() == null) {
                                reportError(ele, "StartScanElement - nf");
                            } else {
                                vec.addElement(arg5.getVariable());
                                if (ele.consoleInterface.genAcqCodes(scan, vec)) {
                                    context.emitTriple(null, ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
                                } else {
                                    context.emitArray(ele.getDRTVar());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void visitTempElement(TempElement ele) {
        context.notifyListener(ele);
        // Exactly three arguments are required, passed in order with a null operand. Success emits
        // pair values.
        if (ele.nArgs() == 3) {
            Argument argument = ele.getArg(0);
            Argument argument1 = ele.getArg(1);
            Argument arg2 = ele.getArg(2);
            Vector vec = new Vector(3);
            vec.addElement(argument.getVariable());
            vec.addElement(argument1.getVariable());
            vec.addElement(arg2.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, vec)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "TempElement");
        }
    }

    public void visitTempWaitElement(TempWaitElement ele) {
        context.notifyListener(ele);
        // Exactly two arguments are required: a NumericVariable then a StringVariable, emitted as
        // one array-operand call with no genAcqCodes.
        if (ele.nArgs() == 2) {
            Argument argument = ele.getArg(0);
            Argument argument1 = ele.getArg(1);
            context.emitArrayOperand((NumericVariable) argument.getVariable(), (StringVariable) argument1.getVariable());
        } else {
            reportError(ele, "TempWaitElement");
        }
    }

    public void visitTuneFreqElement(TuneFreqElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        if (ele.getVChannel() != null) {
            ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
        }
        // Only genAcqCodes is called, on the operand from getChannel. Nothing is emitted whatever the
        // result.
        if (arg.getVariable() != null) {
            AmpChannel instr = context.getChannel(ele.channel.intValue());
            ele.consoleInterface.genAcqCodes(instr, (NumericVariable) arg.getVariable());
        } else {
            reportError(ele, "TuneFreqElement");
        }
    }

    public void visitUserGateElement(UserGateElement ele) {
        context.notifyListener(ele);
        // Exactly two arguments are required, passed in order. Success emits pair values.
        if (ele.nArgs() == 2) {
            Argument arg0 = ele.getArg(0);
            Argument arg1 = ele.getArg(1);
            Vector v = new Vector(2);
            v.addElement(arg0.getVariable());
            v.addElement(arg1.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, v)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "UserGateElement");
        }
    }

    /**
     * Expanded loops only, and no listener notice. The condition is handled as in the for visit:
     * an indexed store for a variable, or the pre-evaluation offset with setRange for an
     * expression.
     */
    public void visitWhileElement(WhileElement ele) {
        if (ele.expanded) {
            Argument arg = ele.getArg(0);
            if (arg.getExpression() == null) {
                context.emitStoreIndexed((BooleanVariable) arg.getVariable());
            } else {
                int index = ((CommandEmitter) context).codeGenerator.getOffset();
                context.setRange(index, run(arg.getExpression()));
            }
            if (ele.hasChildren()) {
                Enumeration children = ele.getChildren();
                while (children.hasMoreElements()) {
                    ((SequenceElement) children.nextElement()).accept(this);
                }
            }
            // Only a halt follows the children; unlike the for visit, no counter store is emitted.
            context.emitHalt();
        }
        return;
    }

    public void visitWriteHwByteElement(WriteHwByteElement ele) {
        context.notifyListener(ele);
        if (ele.nArgs() == 2) {
            Argument argument0 = ele.getArg(0);
            Argument argument1 = ele.getArg(1);
            Vector vec = new Vector(3);
            // The vector starts with Integer 0, followed by the two argument variables.
            vec.addElement(new Integer(0));
            vec.addElement(argument0.getVariable());
            vec.addElement(argument1.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, vec)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "WriteHwByteElement");
        }
    }

    public void visitWriteHwElement(WriteHwElement ele) {
        context.notifyListener(ele);
        if (ele.nArgs() == 2) {
            Argument argument0 = ele.getArg(0);
            Argument argument1 = ele.getArg(1);
            Vector vec = new Vector(3);
            // Built the same way as in the byte-write visit: Integer 0, then the two argument
            // variables in order.
            vec.addElement(new Integer(0));
            vec.addElement(argument0.getVariable());
            vec.addElement(argument1.getVariable());
            if (ele.consoleInterface.genAcqCodes(null, vec)) {
                context.emitPairValues(ele.getDRTVar(), ele.consoleInterface.getDRT(null, null));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "WriteHwElement");
        }
    }

    public void visitXmtrElement(XmtrElement ele) {
        context.notifyListener(ele);
        Argument arg = ele.getArg(0);
        // The channel is remapped only once the argument is known to be a variable.
        if (arg.getVariable() != null) {
            if (ele.getVChannel() != null) {
                ele.setChannel(channelMapper.mapChannel(ele.getVChannel()));
            }
            Vector vArgs = new Vector(2);
            // Mode 1 puts true at the front of the vector and any other mode puts false; the
            // variable follows.
            if (ele.getMode() == 1) {
                vArgs.addElement(new Boolean(true));
            } else {
                vArgs.addElement(new Boolean(false));
            }
            vArgs.addElement(arg.getVariable());
            AmpChannel amp = context.getChannel(ele.channel.intValue());
            if (ele.consoleInterface.genAcqCodes(amp, vArgs)) {
                // The DRT value comes from the console interface's evaluate method rather than
                // getDRT, so the interface must also be an Evaluator.
                context.emitTriple(amp, ele.getDRTVar(), ((Evaluator) ele.consoleInterface).evaluate(amp, vArgs));
            } else {
                context.emitArray(ele.getDRTVar());
            }
        } else {
            reportError(ele, "XmtrElement");
        }
    }
}
