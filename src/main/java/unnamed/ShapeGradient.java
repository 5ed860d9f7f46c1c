/*
 * Turns a shaped-gradient console call into acquisition codes for one gradient channel. The
 * constructor publishes a fixed delay, which getDRT returns. genAcqCodes checks the arguments and
 * binds the amplitude variable to the channel's waveform control. It expands pattern and width
 * into a value table, encodes one shape or a table of shapes, and emits a command addressed
 * through either a runtime variable or a table. Any load or encoding failure is logged to
 * MessageLog and then ends processing with ProcessingException.
 */
package unnamed;

import java.util.Vector;

import util.JpsgError;

/**
 * Interface for the shaped gradient console function. The arguments are the gradient pattern
 * file, the width and the amplitude variable; the amplitude is bound to the gradient channel's
 * waveform value control.
 */
public class ShapeGradient
        implements ValueFunction {
    /**
     * Supplies the variable definition, the current value for error messages, the symbol table and
     * the table manager.
     */
    public PulseSequenceConsole context;
    public Double delay;

    /**
     * The delay is the first gradient channel's shape unit maximum, published as SHAPEGRAD_DELAY;
     * 0 without gradients.
     */
    public ShapeGradient(PulseSequenceConsole ps) {
        context = ps;
        delay = new Double(0.0);
        // The delay stays 0 unless a first gradient channel exists and has a shape unit.
        if (context.gradChannels != null && context.gradChannels.size() > 0) {
            GradChannel gc = (GradChannel) context.gradChannels.elementAt(0);
            if (gc.getShapeUnit() != null) {
                delay = gc.getMaxValue();
            }
        }
        context.defineVariable("SHAPEGRAD_DELAY", delay);
    }

    /**
     * The gradient channel behind a single-channel axis; null for anything else.
     */
    public GradChannel getChannel(Object obj) {
        if (!(obj instanceof ObliqueGradAxis)) {
            return null;
        }
        ObliqueGradAxis axis = (ObliqueGradAxis) obj;
        // An oblique axis spanning several channels yields null, so genAcqCodes returns false and
        // computeValue returns 0.
        if (axis.countAxes() != 1) {
            return null;
        }
        return (GradChannel) axis.gradAxes.elementAt(0);
    }

    /**
     * Loads the gradient pattern. A missing or unreadable file logs WFFILEERR and throws
     * ProcessingException.
     */
    public WaveformBase loadPattern(String file) {
        try {
            return WaveformManager.getNamedWaveform(file);
        } catch (DecFormatException f) {
            Object tmpO[] = {"ShapeGradient", file, f.toString(),
                             new java.util.Date()};
            // The error class is loaded on first use and cached in the static field that all error
            // paths share.
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "WFFILEERR", tmpO));
            // Throwing after logging means callers never receive null from this method.
            throw new ProcessingException("ConShapeGradient");
        }
    }

    /**
     * Always throws, so the null checks after the encode calls only catch encoders that returned
     * null themselves.
     */
    public void reportShapeError(ShapeDecoupleException e) {
        Object tmpO[] = {"ShapeGradient", e.toString(),
                         new java.util.Date()};
        MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                context.currentValue(), "WFSHAPEERR", tmpO));
        throw new ProcessingException("ConShapeGradient");
    }

    public boolean genAcqCodes(Object obj, Object arg) {

        GradChannel gc = getChannel(obj);
        if (gc == null) {
            return false;
        }

        Vector argList = (Vector) arg;
        // Exactly three arguments are needed: file, width and amplitude variable; with two,
        // INVALIDARGS is logged with "3" and 2.0.
        if (argList.size() != 3) {
            Object tmpO[] = {"3", new Double(argList.size()),
                    new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "INVALIDARGS", tmpO));
            throw new ProcessingException("ConShapeGradient");
        }

        SeqVariable var = (SeqVariable) argList.elementAt(2);
        AbstractParamHandler wfg = gc.wfgValue;
        int changeIndex = -1;
        // A variable that already has bindings must be accepted for this waveform control; its
        // existing binding index is then reused.
        if (var.hasDefaults()) {
            if (!context.checkEncoder(var, wfg)) {
                return false;
            }
            changeIndex = context.indexOfEncoder(var, wfg);
        }
        // With no usable binding, a new updater is appended, so a variable holding 2 defaults gets
        // changeIndex 2.
        if (changeIndex < 0) {
            RtVarUpdater updater = new RtVarUpdater(var, wfg);
            updater.apply();
            var.addInitialValue(updater);
            changeIndex = var.getDefaultCount() - 1;
        }

        // Only file and width are expanded into the value table; the amplitude variable stays out.
        Vector patternArgs = new Vector(2);
        patternArgs.addElement(argList.elementAt(0));
        patternArgs.addElement(argList.elementAt(1));
        ValueTable table = new ValueTable(patternArgs);

        // A single result is one pattern at one width.
        if (table.getResultCount() == 1) {
            // A single result means one pattern at one width.
            Vector values = table.getResult(0);
            String file = ((String) values.elementAt(0));
            Double width = ((Double) values.elementAt(1));
            WaveformBase baseWav = loadPattern(file);

            ScaledIntArray pattern = null;
            try {
                pattern = gc.encodeShape(baseWav, width.doubleValue());
            } catch (ShapeDecoupleException e) {
                reportShapeError(e);
            }
            if (pattern == null) {
                return false;
            }
            // The symbol is named by the pattern name followed by the width's string, so a width
            // of 2.0 appends "2.0".
            int entryIndex = context.symbolTable.declare(baseWav.getName() + width.toString(), pattern).getOffset();
            // The binding is either a RuntimeVariable, addressed by offset, or an RtTable indexed
            // by the variable's children.
            if (var.getDefaultAt(changeIndex) instanceof RuntimeVariable) {
                gc.sendShapeGrad(entryIndex, ((RuntimeVariable) var.getDefaultAt(changeIndex)).getOffset());
            } else {
                gc.sendIndexedShapeGrad(entryIndex, ((RtTable) var.getDefaultAt(changeIndex)).getRefNumber(),
                        context.toIndexArray(var.getChildren()));
            }
            return true;
        }

        // Several results: the patterns go into a table indexed like the value table.
        int[] labels = context.toIntArray(table.getLabels());
        int[] offsets = context.toIntArray(table.getOffsets());
        Vector evals = new Vector(table.getResultCount());
        Vector widths = new Vector(table.getResultCount());
        // Patterns and widths are added in result order, so entry i of evals and widths matches
        // table result i.
        for (int i = 0; i < table.getResultCount(); i++) {
            Vector values = table.getResult(i);
            evals.addElement(loadPattern((String) values.elementAt(0)));
            widths.addElement(values.elementAt(1));
        }
        ScaledIntArray vtable = null;
        try {
            vtable = gc.encodeShapes(evals, widths);
        } catch (ShapeDecoupleException e) {
            reportShapeError(e);
        }
        if (vtable == null) {
            return false;
        }
        // The encoded shapes become a runtime table laid out with the value table's labels and
        // offsets.
        RtTable itable = context.tableManager.addTable(vtable, labels, offsets);
        int[] base = context.toIndexArray(table.getElements());
        if (var.getDefaultAt(changeIndex) instanceof RuntimeVariable) {
            gc.sendTableShapeGrad(itable.getRefNumber(), base, ((RuntimeVariable) (var.getDefaultAt(changeIndex))).getOffset());
        } else {
            RtTable ttable = (RtTable) (var.getDefaultAt(changeIndex));
            gc.sendTableShapeGradIndexed(itable.getRefNumber(), base, ttable.getRefNumber(),
                    context.toIndexArray(var.getChildren()));
        }
        return true;
    }

    public Double getDRT(Object obj1, Object arg) {
        // Both arguments are ignored; the delay is fixed at construction.
        return delay;
    }

    /**
     * The value the pattern takes on the gradient channel, from the pattern file and the requested
     * width. Returns 0 without a single-channel axis or for another argument count.
     */
    public Double computeValue(Object obj1, Object arg) {
        GradChannel gc = getChannel(obj1);
        Vector argList = (Vector) arg;
        // Here two arguments are expected, file and width, since no variable is bound.
        if (gc == null || argList.size() != 2) {
            return new Double(0.0);
        }
        WaveformBase baseWav = loadPattern((String) argList.elementAt(0));
        return new Double(gc.computeShapeValue(baseWav, ((Double) argList.elementAt(1)).doubleValue()));
    }

    public static Class consoleErrorClass = null;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class surfaces as an Error rather than a checked exception.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
