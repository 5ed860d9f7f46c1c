/*
 * Turns named amplitude and phase shapes into table data and integer command streams for one
 * shaped-pulse channel, clamping or rejecting values that fall out of range. A shape enters
 * through addPulseSeries: buildPulseData splits its segments into chunks, and allocatePulse stores
 * three tables with consecutive reference numbers, the first of which is cached under the shape's
 * name. makeShape and makeShapeSeries later look names up to compute sample counts, and they
 * record lastSample and result. createPulseProgram, called directly or through its table and
 * prefixed variants, must run before emitProgram or finish(true), because it fills the register
 * fields and pulseState that emitProgram reads.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import galneLin.ConsoleError;
import galneLin.ConsoleWarning;
import util.JpsgError;

public class ApPulseShape implements Controllable, AmpHardware {
    /**
     * The four-argument constructor sets pulseSource and shape to the same TransmitterControl.
     * pulseSource supplies phase encoding and the fine-tolerance overhead; shape supplies the
     * level limit, the upper-bound overhead and the control commands.
     */
    public TransmitterControl pulseSource;
    public TransmitterControl shape;
    public DacCommandBuilder timing;
    public PulseSequenceConsole device;
    public PulseCache pulseCache = new PulseCache();
    /**
     * Suffix for runtime variable and table names, and the channel number reported in amplitude
     * warnings.
     */
    public int index;
    /**
     * Minimum net sample count a shape may have after both overheads are subtracted; the
     * constructor derives it from the minimum dwell.
     */
    public int minOffset;
    /**
     * Register offsets from widthReg through counter are only filled by createPulseProgram, and
     * the command streams and emitProgram use them.
     */
    public int widthReg;
    public int ampReg;
    public int phaseReg;
    public int delayReg;
    public int ampVarReg;
    public int phaseVarReg;
    public int ampMax;
    public int counter;
    public int overheadTime;
    /**
     * Stays null until createPulseProgram runs; emitProgram dereferences it.
     */
    public PulseState pulseState;
    /**
     * A Double after makeShape, a Vector of Doubles after makeShapeSeries; getResult(true) hands
     * it back.
     */
    public Object result;
    /**
     * Largest point count minus one among the shapes last resolved; emitProgram loads it into the
     * counter register.
     */
    public int lastSample;
    public boolean initialized;
    /**
     * Seconds per timing tick; toSampleCount divides by it.
     */
    public double resolution;

    /**
     * The no-argument form leaves timing null, so createPulseProgram, which calls
     * timing.encodeTimer, needs the four-argument constructor.
     */
    public ApPulseShape() {
        minOffset = 80;
        resolution = 1.25e-08;
        pulseState = null;
        result = null;
        lastSample = 0;
        pulseSource = null;
        shape = null;
        device = null;
    }

    public ApPulseShape(TransmitterControl transmitterControl, DacCommandBuilder dacBuilder, CommandEmitter commandEmitter, int shapeId) {
        pulseState = null;
        result = null;
        lastSample = 0;
        pulseSource = transmitterControl;
        shape = transmitterControl;
        timing = dacBuilder;
        device = (PulseSequenceConsole)commandEmitter;
        index = shapeId;
        initialized = false;
        // Must be set before the next line, because toSampleCount reads resolution.
        resolution = DacCommandBuilder.getTickResolution();
        // Example: a minimum dwell of 1e-6 s at 1.25e-8 s per tick gives (80 + 0.49) / 1,
        // truncated to 80.
        minOffset = toSampleCount(DacCommandBuilder.getMinDwell(), 1);
    }

    public CmdStream buildProgram(boolean bool) {
        return null;
    }

    /**
     * Clamps into [0, shape.getMaxLevel()] and logs the same warning key on either side, with the
     * channel index, the requested value, both limits and the time. The result is then truncated;
     * for example, 12.7 inside the range becomes 12, and -3 becomes 0 with a warning.
     */
    public ScaledIntArray makeAmpFromValue(Double amplitude) {
        if (amplitude < 0.0) {
            Double lower = new Double(0.0);
            Double upper = new Double(shape.getMaxLevel());
            Object[] args = { "WfgCntrl", String.valueOf(index), amplitude, lower, upper, new Date() };
            MessageLog.addMessage(JpsgError.makeWarning(ConsoleWarning.class, PulseSequenceConsole.messages.currentValue(), "WFGAMPSCALE2SMALL", args));
            amplitude = new Double(0.0);
        } else if (amplitude > shape.getMaxLevel()) {
            Double lowerLimit = new Double(0.0);
            Double upperLimit = new Double(shape.getMaxLevel());
            Object[] limitArgs = { "WfgCntrl", String.valueOf(index), amplitude, lowerLimit, upperLimit, new Date() };
            MessageLog.addMessage(JpsgError.makeWarning(ConsoleWarning.class, PulseSequenceConsole.messages.currentValue(), "WFGAMPSCALE2SMALL", limitArgs));
            amplitude = new Double(shape.getMaxLevel());
        }
        int n = (int)(double)amplitude;
        ScaledIntArray configBlock = new ScaledIntArray("wfgAmp", 1, 1);
        configBlock.addValue(n);
        return configBlock;
    }

    /**
     * Applies the same clamp and truncation to each element, which must be a Double, and returns
     * one value per element in the original order.
     */
    public ScaledIntArray makeAmpFromVector(Vector vector) {
        int size = vector.size();
        ScaledIntArray configBlock = new ScaledIntArray("wfgAmp", size, 1);
        for (int i = 0; i < size; ++i) {
            double value = (double)((Double)vector.elementAt(i));
            if (value < 0.0) {
                Double lower = new Double(0.0);
                Double upper = new Double(shape.getMaxLevel());
                Object[] args = { "WfgCntrl", String.valueOf(index), value, new Double(lower), new Double(upper), new Date() };
                MessageLog.addMessage(JpsgError.makeWarning(ConsoleWarning.class, PulseSequenceConsole.messages.currentValue(), "WFGAMPSCALE2SMALL", args));
                value = 0.0;
            } else if (value > shape.getMaxLevel()) {
                Double lowerLimit = new Double(0.0);
                Double upperLimit = new Double(shape.getMaxLevel());
                Object[] limitArgs = { "WfgCntrl", String.valueOf(index), value, new Double(lowerLimit), new Double(upperLimit), new Date() };
                MessageLog.addMessage(JpsgError.makeWarning(ConsoleWarning.class, PulseSequenceConsole.messages.currentValue(), "WFGAMPSCALE2SMALL", limitArgs));
                value = shape.getMaxLevel();
            }
            configBlock.addValue((int)value);
        }
        return configBlock;
    }

    /**
     * Throws every time; no shape is produced.
     */
    public ScaledIntArray unsupportedShape(String s, int n, double duration, double delay) throws ShapeDecoupleException {
        throw new ShapeDecoupleException("WFGNOPAT");
    }

    /**
     * Resolves a cached shape by name, checks that its duration fits the hardware, and returns
     * three values: the sample count, n, and the shape's point count minus one. An unknown name
     * gives a null entry, which is then dereferenced.
     */
    public ScaledIntArray makeShape(String s, int n, double duration, double delay) throws ShapeDecoupleException {
        ScaledIntArray block = null;
        PulseEntry entry = pulseCache.getEntry(s);
        // Stays -1 when duration is zero or negative, and that -1 is written as the first value.
        int samples = -1;
        double shapeTime = 0.0;
        if (duration > 0.0) {
            // The divisor is the width stored with the entry, which addPulseSeries takes from its
            // n argument.
            samples = this.toSampleCount(duration, entry.getWidth());
            shapeTime = this.toScaledAmplitude(duration, entry.getWidth());
            int sourceOverhead = this.toSampleCount(pulseSource.getFineTolB(), 1);
            int shapeOverhead = this.toSampleCount(shape.getUpperBound(), 1);
            // Example at 1.25e-8 s per tick with width 1 and overheads of 8 + 8: 2e-6 s gives 160
            // samples, net 144, which passes; 1e-6 s gives 80 samples, net 64, which is below 80,
            // so the call logs an error and aborts.
            if (samples - sourceOverhead - shapeOverhead < minOffset || samples - sourceOverhead - shapeOverhead > 8388607) {
                DacCommandBuilder.getTickResolution().doubleValue();
                // Message values are in microseconds: requested duration, the duration actually
                // obtained, and the smallest acceptable duration.
                Double requested = new Double(duration * 1000000.0);
                Double actual = new Double(samples * (resolution * 1000000.0));
                Double minimum = new Double((minOffset + sourceOverhead + shapeOverhead) * (resolution * 1000000.0));
                Object[] args = { s, requested, actual, minimum, "apshape", new Date() };
                MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, PulseSequenceConsole.messages.currentValue(), "WFGSHAPEINC2SHORT", args));
                throw new AbortException("WfgHWCntrl");
            }
        }
        // Overwritten on every call, unlike the series form, which keeps the maximum.
        lastSample = entry.getCount() - 1;
        // The reported time is the rounded shape time plus the fixed offset delay.
        result = new Double(shapeTime + Constants.offsetDelay);
        // The block is named by shape and duration and holds exactly three values.
        ScaledIntArray configBlock = new ScaledIntArray(s + String.valueOf(duration), 3, 3);
        configBlock.addValue(samples);
        configBlock.addValue(n);
        configBlock.addValue(entry.getCount() - 1);
        return configBlock;
    }

    /**
     * Throws every time.
     */
    public ScaledIntArray unsupportedSeries(List names, List counts, List durations, double delay) throws ShapeDecoupleException {
        throw new ShapeDecoupleException("WFGNOPAT");
    }

    /**
     * Series form of makeShape: it writes three values per shape into one block, keeps the largest
     * point count minus one, and collects one time per shape into a Vector.
     */
    public ScaledIntArray makeShapeSeries(Vector names, Vector counts, Vector durations, double delay) throws ShapeDecoupleException {
        ScaledIntArray block = null;
        // Null or empty durations return null and leave lastSample and result untouched.
        if (durations == null || durations.size() == 0) {
            return null;
        }
        // This local shadows the field, and the fields are assigned only after the loop, so an
        // aborted call leaves the previous values in place.
        int lastSample = 0;
        Vector result = new Vector(durations.size());
        ScaledIntArray configBlock = new ScaledIntArray("tblApPulseshape", 3 * durations.size(), 3);
        for (int i = 0; i < durations.size(); ++i) {
            String s = (String)names.elementAt(i);
            PulseEntry entry = pulseCache.getEntry(s);
            // Each element is expected to be an Integer that the cast unboxes; durations likewise
            // need Doubles.
            int n = (int)counts.elementAt(i);
            double duration = (double)durations.elementAt(i);
            int samples = -1;
            double shapeTime = 0.0;
            if (duration > 0.0) {
                samples = this.toSampleCount(duration, entry.getWidth());
                shapeTime = this.toScaledAmplitude(duration, entry.getWidth());
                int sourceOverhead = this.toSampleCount(pulseSource.getFineTolB(), 1);
                int shapeOverhead = this.toSampleCount(shape.getUpperBound(), 1);
                if (samples - sourceOverhead - shapeOverhead < minOffset || samples - sourceOverhead - shapeOverhead > 8388607) {
                    Double requested = new Double(duration * 1000000.0);
                    Double actual = new Double(samples * (resolution * 1000000.0));
                    Double minimum = new Double((minOffset + sourceOverhead + shapeOverhead) * (resolution * 1000000.0));
                    Object[] args = { s, requested, actual, minimum, "apshape", new Date() };
                    MessageLog.addMessage(JpsgError.makeError(ConsoleError.class, PulseSequenceConsole.messages.currentValue(), "WFGSHAPEINC2SHORT", args));
                    throw new AbortException("WfgHWCntrl");
                }
            }
            if (lastSample < entry.getCount() - 1) {
                lastSample = entry.getCount() - 1;
            }
            result.addElement(new Double(shapeTime + Constants.offsetDelay));
            configBlock.addValue(samples);
            configBlock.addValue(n);
            configBlock.addValue(entry.getCount() - 1);
        }
        this.lastSample = lastSample;
        this.result = result;
        return configBlock;
    }

    /**
     * Reports false, and every buildPulse and buildShapedPulse variant returns null.
     */
    public boolean supportsPulses() {
        return false;
    }

    public double getFullScale() {
        return shape.getMaxLevel();
    }

    /**
     * Returns -1 for a name not in the cache, otherwise the first table reference returned by
     * allocatePulse.
     */
    public int getPulseIndex(String s) {
        PulseEntry entry = pulseCache.getEntry(s);
        if (entry == null) {
            return -1;
        }
        return entry.getIndex();
    }

    /**
     * Replaces the whole cache, so getPulseIndex returns -1 for every earlier name until shapes
     * are added again.
     */
    public void resetCache() {
        pulseCache = new PulseCache();
    }

    /**
     * Emits the stored init commands, then a while loop that runs the loop commands and updates
     * the counter, then the finish commands. It relies on pulseState and the registers set by
     * createPulseProgram.
     */
    public void emitProgram() {
        AcodeBuilder codeGen = ((CommandEmitter)device).codeGenerator;
        RuntimeVariables variables = device.symbolTable;
        int baseIndex = pulseState.getTableIndex();
        codeGen.emit("apshape_init", pulseState.getInitCmds());
        // The counter starts at lastSample, so the value from the latest makeShape or
        // makeShapeSeries call sets the start value.
        codeGen.setCounter(lastSample);
        // The offset is captured before the math step, so the while targets that step and
        // recomputes ampVarReg on every pass.
        int offset = codeGen.getOffset();
        // Opcode 40 works on the counter and table word tableIndex + 2 and writes ampVarReg, which
        // the next line uses as the loop condition.
        codeGen.addOperand3Math(40, counter, baseIndex + 2, ampVarReg);
        codeGen.addWhileWithTarget(offset, ampVarReg);
        codeGen.emit("apshape_loop", pulseState.getLoopCmds());
        codeGen.addUnaryMath(2, counter);
        codeGen.endBlock();
        codeGen.emit("apshape_end", pulseState.getFinishCmds());
    }

    public CmdStream buildPulse(int n, int offset) {
        return null;
    }

    public CmdStream buildPulse(int n, int target, int[] values, int offset) {
        return null;
    }

    public CmdStream buildShapedPulse(String s, int n, double duration, int offset) {
        return null;
    }

    /**
     * Declares this channel's runtime variables, stores their register offsets in the fields, and
     * builds four command streams. setUp is returned to the caller; init, loop and finish are kept
     * in pulseState for emitProgram. Calling it again rebuilds pulseState and the register fields.
     */
    public CmdStream createPulseProgram(int n, int offset) {
        AcodeBuilder codeGen = ((CommandEmitter)device).codeGenerator;
        RuntimeVariables variables = device.symbolTable;
        // Names end in index, so channels with different indices get separate variables.
        RuntimeVariable offsetDelay = variables.declare("wfgoffsetdelay_" + index, timing.encodeTimer(Constants.offsetDelay));
        // Holds the same two-overhead sum that makeShape and makeShapeSeries subtract in their
        // length check.
        RuntimeVariable overhead = variables.define("apovrhdtime_" + index, 1, this.toSampleCount(pulseSource.getFineTolB(), 1) + this.toSampleCount(shape.getUpperBound(), 1));
        RuntimeVariable shapeWidth = variables.declare("apshapewidth_" + index, 1);
        RuntimeVariable shapeAmp = variables.declare("apshapeamp_" + index, 1);
        RuntimeVariable shapePhase = variables.declare("apshapephase_" + index, 1);
        RuntimeVariable delayVariable = variables.declare("apdelayvar_" + index, 1);
        RuntimeVariable ampVariable = variables.declare("apampvar_" + index, 1);
        RuntimeVariable phaseVariable = variables.declare("apphasevar_" + index, 1);
        // The level limit is truncated to int before it is stored as a runtime constant.
        RuntimeVariable ampMaxVariable = variables.define("apampmax_" + index, 1, (int)shape.getMaxLevel());
        RuntimeVariable shapeCounter = variables.declare("apshapecntr_" + index, 1);
        widthReg = shapeWidth.getOffset();
        ampReg = shapeAmp.getOffset();
        phaseReg = shapePhase.getOffset();
        delayReg = delayVariable.getOffset();
        ampVarReg = ampVariable.getOffset();
        phaseVarReg = phaseVariable.getOffset();
        overheadTime = overhead.getOffset();
        ampMax = ampMaxVariable.getOffset();
        counter = shapeCounter.getOffset();
        CmdStream setUp = new CmdStream(60);
        setUp.addCmd(201);
        setUp.addCmd(3);
        setUp.addCmd(20);
        // Refers to table n + 1, that is, the table after the one named by n.
        setUp.addCmd(n + 1);
        setUp.addCmd(widthReg);
        setUp.addCmd(202);
        setUp.addCmd(4);
        setUp.addCmd(30);
        setUp.addCmd(n + 1);
        // The constants one, two and zero are looked up by name in the symbol table.
        setUp.addCmd(variables.indexOf("one"));
        setUp.addCmd(ampReg);
        setUp.addCmd(202);
        setUp.addCmd(4);
        setUp.addCmd(30);
        setUp.addCmd(n + 1);
        setUp.addCmd(variables.indexOf("two"));
        setUp.addCmd(phaseReg);
        setUp.addCmd(201);
        setUp.addCmd(3);
        setUp.addCmd(20);
        setUp.addCmd(variables.indexOf("zero"));
        setUp.addCmd(counter);
        // This amplitude and phase block, from here to the phase command, reappears word for word
        // at the start of loopCmds.
        setUp.addCmd(28);
        setUp.addCmd(5);
        setUp.addCmd(ampReg);
        setUp.addCmd(1);
        setUp.addCmd(counter);
        setUp.addCmd(ampVarReg);
        setUp.addCmd(1);
        setUp.addCmd(202);
        setUp.addCmd(4);
        setUp.addCmd(32);
        setUp.addCmd(offset);
        setUp.addCmd(ampVarReg);
        setUp.addCmd(ampVarReg);
        setUp.addCmd(202);
        setUp.addCmd(4);
        setUp.addCmd(33);
        setUp.addCmd(ampVarReg);
        setUp.addCmd(ampMaxVariable.getOffset());
        setUp.addCmd(ampVarReg);
        setUp.addCmd(shape.getStatusCmd(ampVarReg));
        setUp.addCmd(28);
        setUp.addCmd(5);
        setUp.addCmd(phaseReg);
        setUp.addCmd(1);
        setUp.addCmd(counter);
        setUp.addCmd(phaseVarReg);
        setUp.addCmd(1);
        setUp.addCmd(pulseSource.buildSetPhaseCommand(phaseVarReg));
        CmdStream initCmds = new CmdStream(35);
        initCmds.addCmd(timing.enableCommand(offsetDelay.getOffset()));
        // Matched by buildCtrlAlt(false) at the end of finishCmds.
        initCmds.addCmd(shape.buildCtrlAlt(true));
        // This width and delay block, up to the four words before the counter command, reappears
        // word for word at the end of loopCmds.
        initCmds.addCmd(28);
        initCmds.addCmd(5);
        initCmds.addCmd(widthReg);
        initCmds.addCmd(1);
        initCmds.addCmd(counter);
        initCmds.addCmd(delayReg);
        initCmds.addCmd(1);
        initCmds.addCmd(202);
        initCmds.addCmd(4);
        initCmds.addCmd(32);
        initCmds.addCmd(n);
        initCmds.addCmd(delayReg);
        initCmds.addCmd(delayReg);
        initCmds.addCmd(202);
        initCmds.addCmd(4);
        initCmds.addCmd(31);
        initCmds.addCmd(delayReg);
        initCmds.addCmd(overheadTime);
        initCmds.addCmd(delayReg);
        initCmds.addCmd(39);
        initCmds.addCmd(2);
        initCmds.addCmd(delayReg);
        initCmds.addCmd(1);
        initCmds.addCmd(200);
        initCmds.addCmd(2);
        initCmds.addCmd(2);
        initCmds.addCmd(counter);
        // Built from setUp's amplitude and phase block followed by init's width and delay block,
        // so the three streams share their word layout.
        CmdStream loopCmds = new CmdStream(61);
        loopCmds.addCmd(28);
        loopCmds.addCmd(5);
        loopCmds.addCmd(ampReg);
        loopCmds.addCmd(1);
        loopCmds.addCmd(counter);
        loopCmds.addCmd(ampVarReg);
        loopCmds.addCmd(1);
        loopCmds.addCmd(202);
        loopCmds.addCmd(4);
        loopCmds.addCmd(32);
        loopCmds.addCmd(offset);
        loopCmds.addCmd(ampVarReg);
        loopCmds.addCmd(ampVarReg);
        loopCmds.addCmd(202);
        loopCmds.addCmd(4);
        loopCmds.addCmd(33);
        loopCmds.addCmd(ampVarReg);
        loopCmds.addCmd(ampMaxVariable.getOffset());
        loopCmds.addCmd(ampVarReg);
        loopCmds.addCmd(shape.getStatusCmd(ampVarReg));
        loopCmds.addCmd(28);
        loopCmds.addCmd(5);
        loopCmds.addCmd(phaseReg);
        loopCmds.addCmd(1);
        loopCmds.addCmd(counter);
        loopCmds.addCmd(phaseVarReg);
        loopCmds.addCmd(1);
        loopCmds.addCmd(pulseSource.buildSetPhaseCommand(phaseVarReg));
        loopCmds.addCmd(28);
        loopCmds.addCmd(5);
        loopCmds.addCmd(widthReg);
        loopCmds.addCmd(1);
        loopCmds.addCmd(counter);
        loopCmds.addCmd(delayReg);
        loopCmds.addCmd(1);
        loopCmds.addCmd(202);
        loopCmds.addCmd(4);
        loopCmds.addCmd(32);
        loopCmds.addCmd(n);
        loopCmds.addCmd(delayReg);
        loopCmds.addCmd(delayReg);
        loopCmds.addCmd(202);
        loopCmds.addCmd(4);
        loopCmds.addCmd(31);
        loopCmds.addCmd(delayReg);
        loopCmds.addCmd(overheadTime);
        loopCmds.addCmd(delayReg);
        loopCmds.addCmd(39);
        loopCmds.addCmd(2);
        loopCmds.addCmd(delayReg);
        loopCmds.addCmd(1);
        CmdStream finishCmds = new CmdStream(8);
        finishCmds.addCmd(39);
        finishCmds.addCmd(2);
        finishCmds.addCmd(overheadTime);
        finishCmds.addCmd(1);
        finishCmds.addCmd(shape.buildCtrlAlt(false));
        // Records n as the table index; emitProgram reads word n + 2 through it.
        pulseState = new PulseState(initCmds, loopCmds, finishCmds, n);
        return setUp;
    }

    /**
     * Prefixes the base program with a block led by 22. Its second word counts the words that
     * follow: target, length, the values and offset, so two values give 5.
     */
    public CmdStream createPulseProgram(int n, int target, int[] values, int offset) {
        int length = values.length;
        CmdStream cmdStream = new CmdStream(65 + length);
        cmdStream.addCmd(22);
        cmdStream.addCmd(3 + length);
        cmdStream.addCmd(target);
        cmdStream.addCmd(length);
        for (int i = 0; i < length; ++i) {
            cmdStream.addCmd(values[i]);
        }
        cmdStream.addCmd(offset);
        // The nested call also replaces pulseState and the register fields.
        cmdStream.addCmd(this.createPulseProgram(n, offset));
        return cmdStream;
    }

    public CmdStream buildTablePulse(int n, int[] values, int target, int offset) {
        return null;
    }

    public CmdStream buildTablePulse(int n, int[] values, int target, int secondTarget, int[] secondValues, int offset) {
        return null;
    }

    public CmdStream buildShapedPulse(String s, int n, double duration, int offset, int[] values, int target) {
        return null;
    }

    /**
     * Declares a three-word table named with index and initialised to zeros, limits target's range
     * to n, then writes a 28 block and builds the base program against that table. The 4 + length
     * count covers target, length, the values, the table offset and the word 3.
     */
    public CmdStream createTablePulseProgram(int n, int[] values, int target, int offset) {
        int length = values.length;
        CmdStream cmdStream = new CmdStream(66 + length);
        int[] initialValues = new int[3];
        int tableIndex = device.symbolTable.declareUniqueValues("tblapshapepulse_" + index, initialValues).getOffset();
        device.symbolTable.setRange(target, n);
        cmdStream.addCmd(28);
        cmdStream.addCmd(4 + length);
        cmdStream.addCmd(target);
        cmdStream.addCmd(length);
        for (int i = 0; i < length; ++i) {
            cmdStream.addCmd(values[i]);
        }
        cmdStream.addCmd(tableIndex);
        cmdStream.addCmd(3);
        // Passing the table offset as n points setUp's n + 1 references and emitProgram's
        // tableIndex + 2 into the newly declared table.
        cmdStream.addCmd(this.createPulseProgram(tableIndex, offset));
        return cmdStream;
    }

    /**
     * Same as the single-target form, plus a 22-led block for the second target. That block's
     * count of 3 + secondLength covers the second target, secondLength, its values and offset.
     */
    public CmdStream createTablePulseProgram(int n, int[] values, int target, int secondTarget, int[] secondValues, int offset) {
        int length = values.length;
        int secondLength = secondValues.length;
        CmdStream cmdStream = new CmdStream(66 + length + 5 + secondLength);
        int[] initialValues = new int[3];
        int tableIndex = device.symbolTable.declareUniqueValues("tblapshapepulse_" + index, initialValues).getOffset();
        device.symbolTable.setRange(target, n);
        cmdStream.addCmd(28);
        cmdStream.addCmd(4 + length);
        cmdStream.addCmd(target);
        cmdStream.addCmd(length);
        for (int i = 0; i < length; ++i) {
            cmdStream.addCmd(values[i]);
        }
        cmdStream.addCmd(tableIndex);
        cmdStream.addCmd(3);
        cmdStream.addCmd(22);
        cmdStream.addCmd(3 + secondLength);
        cmdStream.addCmd(secondTarget);
        cmdStream.addCmd(secondLength);
        for (int j = 0; j < secondLength; ++j) {
            cmdStream.addCmd(secondValues[j]);
        }
        cmdStream.addCmd(offset);
        cmdStream.addCmd(this.createPulseProgram(tableIndex, offset));
        return cmdStream;
    }

    /**
     * Maps a 0..1023 input onto the hardware level range: 1023 gives getMaxLevel(), and 511.5
     * gives half of it.
     */
    public double normalize(double value) {
        return value / new Integer(1023).doubleValue() * shape.getMaxLevel();
    }

    public double toAmplitude(double seconds) {
        return this.toScaledAmplitude(seconds, 1);
    }

    /**
     * Rounds a duration to a sample count, then snaps it. Below minOffset it becomes 0; strictly
     * between minOffset and minOffset + 8 it becomes minOffset. With minOffset 80 and n 1, 85
     * samples become 80, which gives 1e-6 s, and 79 samples give 0.
     */
    public double toScaledAmplitude(double seconds, int n) {
        int samples = this.toSampleCount(seconds, n);
        if (samples < minOffset) {
            samples = 0;
        }
        if (samples > minOffset && samples < minOffset + 8) {
            samples = minOffset;
        }
        // Converts back using the constant 1.25e-8 s per sample times n, not the resolution field.
        return samples * 1.25e-08 * n;
    }

    /**
     * Adds 0.49 to the tick count before dividing by n and truncating. Example at 1.25e-8 s per
     * tick: 1e-6 s gives 80.49, so 80 when n is 1 and 20 when n is 4.
     */
    public int toSampleCount(double seconds, int n) {
        return (int)((seconds * (1.0 / resolution) + 0.49) / n);
    }

    public Double getZeroValue() {
        return new Double(0.0);
    }

    /**
     * The upper limit reported for this control is the fixed offset delay.
     */
    public Double getMaxValue() {
        return Constants.offsetDelay;
    }

    public Double getMinValue() {
        return new Double(0.0);
    }

    public Double getTolerance() {
        return new Double(1.0E-6);
    }

    /**
     * True returns the stored shape time or times; false returns 0.0.
     */
    public Object getResult(Boolean b) {
        if (b) {
            return result;
        }
        return new Double(0.0);
    }

    public Object zeroValueFor(Boolean b) {
        return new Double(0.0);
    }

    /**
     * Builds a pulse, allocates its tables and caches the entry only when allocation succeeds.
     * With the unsupportedBuild shown here returning null, it returns -1 and nothing is cached.
     */
    public int addPulse(String s, int n, Vector values, Vector levels, Vector lengths, Vector scales) {
        Object pulse = this.unsupportedBuild(values, levels, lengths, scales);
        if (pulse == null) {
            return -1;
        }
        int allocatePulse = this.allocatePulse(s, pulse);
        if (allocatePulse >= 0) {
            pulseCache.addEntry(s, this.getPointCount(pulse), n, allocatePulse, pulse);
        }
        return allocatePulse;
    }

    public Object unsupportedBuild(Vector values, Vector levels, Vector lengths) {
        return null;
    }

    public Object unsupportedBuild(Vector values, Vector levels, Vector lengths, Vector scales) {
        return null;
    }

    /**
     * Uses the entry count for PulseData, otherwise the handle's value; anything else fails the
     * cast.
     */
    public int getPointCount(Object o) {
        if (o instanceof PulseData) {
            return ((PulseData)o).size();
        }
        return ((PulseHandle)o).getValue();
    }

    public int addPulse(String s, int n, Vector values, Vector levels, Vector lengths) {
        Object pulse = this.unsupportedBuild(values, levels, lengths);
        if (pulse == null) {
            return -1;
        }
        int allocatePulse = this.allocatePulse(s, pulse);
        if (allocatePulse >= 0) {
            pulseCache.addEntry(s, this.getPointCount(pulse), n, allocatePulse, pulse);
        }
        return allocatePulse;
    }

    /**
     * The one path that builds real shape data. The caller's n is cached as the entry's width,
     * which makeShape later uses as the sample divisor.
     */
    public int addPulseSeries(String s, int n, Vector values, Vector levels, Vector lengths, Vector scales) {
        Object pulse = this.buildPulseData(values, levels, lengths, scales);
        if (pulse == null) {
            return -1;
        }
        int allocatePulse = this.allocatePulse(s, pulse);
        if (allocatePulse >= 0) {
            pulseCache.addEntry(s, this.getPointCount(pulse), n, allocatePulse, pulse);
        }
        return allocatePulse;
    }

    /**
     * Requires values, levels and lengths to have equal sizes, and scales too when it is not null.
     * Each segment contributes one entry per chunk, then a terminating entry is appended.
     */
    public Object buildPulseData(Vector values, Vector levels, Vector lengths, Vector scales) {
        if (values.size() == levels.size() && levels.size() == lengths.size() && (scales == null || lengths.size() == scales.size())) {
            PulseData pulseData = new PulseData(this, values.size());
            int scale = 0;
            int total = 0;
            for (int i = 0; i < values.size(); ++i) {
                // The length is truncated to int; zero or a negative length adds no entry for that
                // segment.
                int remaining = ((Double)lengths.elementAt(i)).intValue();
                total += remaining;
                // each segment is stored in chunks of at most 255 steps
                while (remaining > 0) {
                    // Example: a length of 600 yields chunks of 255, 255 and 90, each carrying the
                    // same value, level and scale.
                    int chunk;
                    if (remaining > 255) {
                        chunk = 255;
                    } else {
                        chunk = remaining;
                    }
                    if (scales != null) {
                        scale = ((Double)scales.elementAt(i)).intValue();
                    } else {
                        scale = 1;
                    }
                    // Values go to amplitudes, normalized levels to times and chunk sizes to
                    // indices; PulseData.add does not keep the scale.
                    pulseData.add((Double)values.elementAt(i), new Double(this.normalize((double)levels.elementAt(i))), new Integer(chunk), new Integer(scale));
                    remaining -= chunk;
                }
            }
            // The terminator has a zero chunk and carries the last scale seen, which is 0 if no
            // chunk was added.
            pulseData.add(new Double(0.0), new Double(0.0), new Integer(0), new Integer(scale));
            return pulseData;
        }
        // Returning null on mismatched sizes makes addPulseSeries return -1.
        return null;
    }

    /**
     * Adds three tables in order: chunk sizes, truncated levels and encoded amplitudes. Their
     * reference numbers must be n, n + 1 and n + 2. It returns n, or -1 for empty data or a break
     * in the sequence; tables already added stay added.
     */
    public int allocatePulse(String s, Object o) {
        int n = -1;
        PulseData pulseData = (PulseData)o;
        if (pulseData.size() > 0) {
            int[] sizes = new int[1];
            int[] counts = new int[1];
            sizes[0] = pulseData.size();
            counts[0] = pulseData.size();
            ScaledIntArray indexBlock = ((CommandEmitter)device).writeEncoder.fromVector(new Vector(pulseData.getIndices()));
            n = ((CommandEmitter)device).tableManager.addTable(indexBlock, sizes, counts).getRefNumber();
            ArrayList times = pulseData.getTimes();
            int[] levels = new int[times.size()];
            for (int i = 0; i < times.size(); ++i) {
                // Normalized levels are truncated to int before encodeFattenArray.
                levels[i] = (int)(double)times.get(i);
            }
            ScaledIntArray encodeFattenArray = shape.encodeFattenArray(levels);
            if (n + 1 != ((CommandEmitter)device).tableManager.addTable(encodeFattenArray, sizes, counts).getRefNumber()) {
                return -1;
            }
            ScaledIntArray encodePhases = pulseSource.encodePhases(new Vector(pulseData.getAmplitudes()));
            if (n + 2 != ((CommandEmitter)device).tableManager.addTable(encodePhases, sizes, counts).getRefNumber()) {
                return -1;
            }
            return n;
        }
        return n;
    }

    /**
     * Throws every time, so PulseCache.write fails on its first entry and only an empty cache
     * writes without error.
     */
    public void writeEntry(DataOutputStream dataOutputStream, int count, int index, Object data) throws IOException {
        throw new IOException();
    }

    /**
     * Writes nothing.
     */
    public void writeState(DataOutputStream dataOutputStream) throws IOException {
    }

    public CmdStream getProgram() {
        return null;
    }

    /**
     * Emits the program only when b is true and returns null either way.
     */
    public CmdStream finish(boolean b) {
        if (b) {
            this.emitProgram();
        }
        return null;
    }

    /**
     * Keeps entries in insertion order and indexes them by name. A repeated name adds a second
     * entry to the vector while the name map keeps only the latest.
     */
    public class PulseCache {
        public Vector entries = new Vector();
        public Hashtable entriesByName = new Hashtable(20);

        public PulseEntry getEntry(String s) {
            if (entriesByName.containsKey(s)) {
                return (PulseEntry)entriesByName.get(s);
            }
            return null;
        }

        public boolean isEmpty() {
            return entries.isEmpty();
        }

        public void addEntry(String s, int count, int width, int index, Object data) {
            PulseEntry entry = new PulseEntry(s, count, width, index);
            entry.setData(data);
            entries.addElement(entry);
            // Hashtable throws NullPointerException for a null name.
            entriesByName.put(s, entry);
        }

        public void write(DataOutputStream stream) throws IOException {
            Enumeration enumeration = entries.elements();
            while (enumeration.hasMoreElements()) {
                PulseEntry entry = (PulseEntry)enumeration.nextElement();
                writeEntry(stream, entry.getCount(), entry.getIndex(), entry.getData());
            }
        }
    }

    /**
     * Cached shape record: count is the number of points, width is the sample divisor, and index
     * is the first table reference.
     */
    public class PulseEntry {
        public String name;
        public int count;
        public int width;
        public int index;
        public Object data;

        public PulseEntry(String name, int count, int width, int index) {
            // Stores its own String copy of the name.
            this.name = new String(name);
            this.count = count;
            this.width = width;
            this.index = index;
        }

        public Object getData() {
            return data;
        }

        public int getCount() {
            return count;
        }

        public int getWidth() {
            return width;
        }

        public int getIndex() {
            return index;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Holds the init, loop and finish streams from createPulseProgram and the table index they
     * address.
     */
    public class PulseState {
        public CmdStream initCmds;
        public CmdStream loopCmds;
        public CmdStream finishCmds;
        public int tableIndex;

        public PulseState(CmdStream initCmds, CmdStream loopCmds, CmdStream finishCmds, int tableIndex) {
            this.initCmds = initCmds;
            this.loopCmds = loopCmds;
            this.finishCmds = finishCmds;
            this.tableIndex = tableIndex;
        }

        public CmdStream getFinishCmds() {
            return finishCmds;
        }

        public CmdStream getInitCmds() {
            return initCmds;
        }

        public CmdStream getLoopCmds() {
            return loopCmds;
        }

        public int getTableIndex() {
            return tableIndex;
        }
    }
}
