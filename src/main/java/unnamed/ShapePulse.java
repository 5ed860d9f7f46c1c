package unnamed;

import java.util.Vector;

import util.JpsgError;

/**
 * Interface for the shaped pulse console function. The arguments are the RF pattern file, the
 * pulse width and an optional amplitude variable; without it the transmitter's sample variable is
 * used. The amplitude is bound to the modulator's waveform control. The patterns are registered
 * as pulse series of the modulator's shape unit and run by its pulse programs.
 */
public class ShapePulse
        implements ValueFunction {
    public PulseSequenceConsole context;
    public Double delay;

    /**
     * The delay is the tertiary modulator's phase, published as SHAPEPULSE_DELAY.
     */
    public ShapePulse(PulseSequenceConsole ps) {
        context = ps;
        TransmitterChannel obj = (TransmitterChannel) context.getChannelModule(0);
        XmtrModulator cpmg = null;
        if (obj != null) {
            cpmg = (XmtrModulator) obj.getTertiaryModule();
        }
        if (cpmg == null) {
            delay = new Double(0.0);
        } else {
            delay = cpmg.getPhase();
        }
        context.defineVariable("SHAPEPULSE_DELAY", delay);
    }

    /**
     * Loads the RF pattern. A missing or unreadable file logs WFFILEERR and throws
     * ProcessingException.
     */
    public WaveformBase loadPattern(String file) {
        try {
            return WaveformManager.getRfWaveform(file);
        } catch (DecFormatException f) {
            Object tmpO[] = {"ShapePulse", file, f.toString(),
                             new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "WFFILEERR", tmpO));
            throw new ProcessingException("ConShapePulse");
        }
    }

    public void reportShapeError(ShapeDecoupleException e) {
        Object tmpO[] = {"ShapePulse", e.toString(),
                         new java.util.Date()};
        MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                context.currentValue(), "WFSHAPEERR", tmpO));
        throw new ProcessingException("ConShapePulse");
    }

    public boolean genAcqCodes(Object obj, Object arg) {

        TransmitterChannel xmtr = (TransmitterChannel) obj;
        if (xmtr == null) {
            return false;
        }
        XmtrModulator cpmg = (XmtrModulator) xmtr.getTertiaryModule();
        if (cpmg == null) {
            return false;
        }
        RfWfgValue wfg = cpmg.getDfCntrl();
        if (wfg == null) {
            return false;
        }

        Vector argList = (Vector) arg;
        if (argList.size() < 2 || argList.size() > 3) {
            Object tmpO[] = {"2-3", new Double(argList.size()),
                    new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "INVALIDARGS", tmpO));
            throw new ProcessingException("ConShapePulse");
        }

        SeqVariable var = null;
        if (argList.size() == 3 && argList.elementAt(2) != null) {
            var = (SeqVariable) argList.elementAt(2);
        } else {
            var = xmtr.getSequence();
        }
        int changeIndex = -1;
        // A variable already bound must fit the waveform control or the fine power module, and
        // reuses its binding to the waveform control when it has one.
        if (var.hasDefaults()) {
            Vector targets = new Vector(2);
            targets.addElement(wfg);
            targets.addElement(xmtr.resolveModule(new Double(2.0)));
            if (!context.checkEncoders(var, targets)) {
                return false;
            }
            changeIndex = context.indexOfEncoder(var, wfg);
        }
        if (changeIndex < 0) {
            RtVarUpdater updater = new RtVarUpdater(var, wfg);
            updater.apply();
            var.addInitialValue(updater);
            changeIndex = var.getDefaultCount() - 1;
        }

        Vector patternArgs = new Vector(2);
        patternArgs.addElement(argList.elementAt(0));
        patternArgs.addElement(argList.elementAt(1));
        ValueTable table = new ValueTable(patternArgs);

        // A single result is one pattern at one width.
        if (table.getResultCount() == 1) {
            Vector values = table.getResult(0);
            String file = ((String) values.elementAt(0));
            Double width = ((Double) values.elementAt(1));
            WaveformBase baseWav = loadPattern(file);

            ScaledIntArray pattern = null;
            try {
                pattern = cpmg.computeDecPatternValue(baseWav, width.doubleValue());
            } catch (ShapeDecoupleException e) {
                reportShapeError(e);
            }
            if (pattern == null) {
                return false;
            }
            int entryIndex = context.symbolTable.declare(baseWav.getName() + width.toString(), pattern).getOffset();
            if (var.getDefaultAt(changeIndex) instanceof RuntimeVariable) {
                cpmg.emitShapePulse(entryIndex, ((RuntimeVariable) var.getDefaultAt(changeIndex)).getOffset());
            } else {
                cpmg.emitShapePulseIndexed(entryIndex, ((RtTable) var.getDefaultAt(changeIndex)).getRefNumber(),
                        context.toIndexArray(var.getChildren()));
            }
            return true;
        }

        // Several results: the patterns go into a table indexed like the value table.
        int[] labels = context.toIntArray(table.getLabels());
        int[] offsets = context.toIntArray(table.getOffsets());
        Vector evals = new Vector(table.getResultCount());
        Vector widths = new Vector(table.getResultCount());
        for (int i = 0; i < table.getResultCount(); i++) {
            Vector values = table.getResult(i);
            evals.addElement(loadPattern((String) values.elementAt(0)));
            widths.addElement(values.elementAt(1));
        }
        ScaledIntArray vtable = null;
        try {
            vtable = cpmg.computeDecPatternValues(evals, widths);
        } catch (ShapeDecoupleException e) {
            reportShapeError(e);
        }
        if (vtable == null) {
            return false;
        }
        RtTable itable = context.tableManager.addTable(vtable, labels, offsets);
        int[] base = context.toIndexArray(table.getElements());
        if (var.getDefaultAt(changeIndex) instanceof RuntimeVariable) {
            cpmg.emitTableShapePulse(itable.getRefNumber(), base, ((RuntimeVariable) (var.getDefaultAt(changeIndex))).getOffset());
        } else {
            RtTable ttable = (RtTable) (var.getDefaultAt(changeIndex));
            cpmg.emitRampShapePulse(itable.getRefNumber(), base, ttable.getRefNumber(),
                    context.toIndexArray(var.getChildren()));
        }
        return true;
    }

    public Double getDRT(Object obj1, Object arg) {
        return delay;
    }

    /**
     * The width the pattern actually takes on the transmitter, from the pattern file and the
     * requested width. Returns 0 for a null transmitter or another argument count.
     */
    public Double computeValue(Object obj1, Object arg) {
        TransmitterChannel obj = (TransmitterChannel) obj1;
        if (obj == null) {
            return new Double(0.0);
        }
        XmtrModulator cpmg = (XmtrModulator) obj.getTertiaryModule();
        Vector argList = (Vector) arg;
        if (cpmg == null || argList.size() != 2) {
            return new Double(0.0);
        }
        WaveformBase baseWav = loadPattern((String) argList.elementAt(0));
        return new Double(cpmg.computeScaledValue(baseWav, ((Double) argList.elementAt(1)).doubleValue()));
    }

    public static Class consoleErrorClass = null;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
