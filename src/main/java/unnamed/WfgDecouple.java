/*
 * Builds shaped decoupler code for a transmitter's tertiary modulator and computes scaled waveform
 * values. The constructor defines WFGDEC_DELAY from the modulator phase of channel 0, or 0 without
 * one. genAcqCodes checks the channel, modulator and DF control, and checks that there are two or
 * three arguments. It picks the controlling variable, finds or adds its encoder, and evaluates the
 * arguments into a ValueTable. A single result becomes one pattern stored in the symbol table.
 * Several results become one pattern table registered with the table manager, and both are emitted
 * as fixed or indexed forms depending on the variable's default.
 */
package unnamed;

import java.util.Vector;

import util.JpsgError;

/**
 * Interface for the shaped decoupler console function.
 */
public class WfgDecouple
        implements ValueFunction {
    public PulseSequenceConsole context;
    public Double delay;

    public WfgDecouple(PulseSequenceConsole ps) {
        context = ps;
        TransmitterChannel obj = (TransmitterChannel) context.getChannel(0);
        XmtrModulator modulator = null;
        if (obj != null) {
            modulator = (XmtrModulator) obj.getTertiaryModule();
        }
        if (modulator == null) { // should really be an exception
            delay = new Double(0.0);
        } else {
            delay = modulator.getPhase();
        }
        context.defineVariable("WFGDEC_DELAY", delay);
    }


    public boolean genAcqCodes(Object obj, Object arg) {

        TransmitterChannel xmtr = (TransmitterChannel) obj;
        if (xmtr == null){
            return false;
        }
        XmtrModulator modulator = (XmtrModulator) xmtr.getTertiaryModule();
        if (modulator == null) { // should really be an exception
            return false;
        }
        RfWfgValue wfg = modulator.getDfCntrl();
        if (wfg == null) { // should really be an exception
            return false;
        }

        Vector argList = (Vector) arg;
        // A count outside two to three logs INVALIDARGS with the expected range and the actual
        // count, then aborts with ProcessingException.
        if (argList.size() < 2 || argList.size() > 3) {
            Object tmpO[] = {"2-3", new Double(argList.size()),
                    new java.util.Date()};
            MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                    context.currentValue(), "INVALIDARGS", tmpO));
            throw new ProcessingException("ConShapeDecouple");
        }

        SeqVariable var = null;
        // A third argument overrides the controlling variable; otherwise the transmitter's own
        // sequence variable is used.
        if (argList.size() == 3) {
            var = (NumericVariable) argList.elementAt(2);
        } else {
            var = xmtr.getSequence();
        }
        int changeIndex = -1;
        // For a variable that already has defaults, checkEncoders must accept the waveform control
        // and the module resolved for 2.0 as targets, or nothing is emitted; the existing encoder
        // index for the waveform control is then looked up.
        if (var.hasDefaults()) {
//   Check if we have already seen this variable.
            Vector targets = new Vector(2);
            targets.addElement(wfg);
            targets.addElement(xmtr.resolveModule(new Double(2.0)));
            if (!context.checkEncoders(var, targets)) {
                return false;
            }
            changeIndex = context.indexOfEncoder(var, wfg);
        }
        // When no encoder was found, a new updater is appended and its index is the last default;
        // for example, with two defaults the index becomes 1.
        if (changeIndex < 0) {
            RtVarUpdater updater = new RtVarUpdater(var, wfg);
            updater.apply();
            var.addInitialValue(updater);
            changeIndex = var.getDefaultCount() - 1;
        }

        /* set up variable for evaluation. */
        ValueTable table = new ValueTable(argList);

        // One result means a single waveform and angle, so one pattern is computed and emitted
        // directly.
        if (table.getResultCount() == 1) {
            Vector values = table.getResult(0);
            String file = ((String) values.elementAt(0));
            Double angle = ((Double) values.elementAt(1));
            // Resolution comes from the loaded decoupler file; if loading fails with a format
            // error, the file is loaded as an RF waveform instead and the resolution is fixed at
            // 90.
            Double resolution = new Double(0.0);
            WaveformBase baseWav = null;
            try {
                if (resolution > 0) {
                   baseWav = ((CommandEmitter) context).waveformLoader.getScaledWaveform(file, resolution );
                } else {
                   baseWav = ((CommandEmitter) context).waveformLoader.getWaveform(file);
                   resolution = ((DecFile)baseWav).getResolution();
                }
            } catch (DecFormatException e) {
                try {
                   baseWav = ((CommandEmitter) context).waveformLoader.getRfWaveform(file);
                } catch (DecFormatException f) {
                    Object tmpO[] = {"Decoupler", file, f.toString(),
                                     new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                            context.currentValue(), "WFFILEERR", tmpO));
                    throw new ProcessingException("ConShapeDecouple");
                }
                resolution = new Double(90.0);
            }
            // Resolution is rounded to tenths and the angle is scaled by it over 90; for example,
            // resolution 45 gives iRes 450, and angle 180 becomes 180/90 times 45, which is 90,
            // while resolution 90 leaves the angle unchanged.
            int iRes = (int) Math.round(resolution.doubleValue() * 10.0);
            double realAngle = ((double) angle / 90.0) * ((double) iRes / 10.0);
            /* We scale the computed angle by relation to the waveform resolution */

            ScaledIntArray pattern = null;
            try {
                // Failure to compute the pattern logs WFSHAPEERR and aborts the whole call.
                pattern = modulator.computePatternValue(baseWav, realAngle);
            } catch (ShapeDecoupleException e) {
                Object tmpO[] = {"Decouple", e.toString(),
                                 new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                        context.currentValue(), "WFSHAPEERR", tmpO));
                throw new ProcessingException("ConShapeDecouple");
            }
            // The pattern is stored under the waveform name joined with the angle's text, for
            // example w and 90.0 giving w90.0, and its offset is the entry index for emission.
            int entryIndex = context.symbolTable.declare(baseWav.getName() + angle.toString(), pattern).getOffset();
            // A runtime-variable default gives a fixed shape; a table default gives an indexed
            // shape with the slot array from the variable's children.
            if (var.getDefaultAt(changeIndex) instanceof RuntimeVariable) {
                /*   Fixed time shape pulse. */
                modulator.emitShapeDec(entryIndex, ((RuntimeVariable) var.getDefaultAt(changeIndex)).getOffset());
            } else {
                /* Indexed, or Ramped pulse. */
                modulator.emitShapeDecIndexed(entryIndex, ((RtTable) var.getDefaultAt(changeIndex)).getRefNumber(),
                        context.toSlotArray(var.getChildren()));
            }
            return true;
        }
//  We must be a ramp of a pulse change, since we have a multiple results.
        //  Get dimensionality of value table.
        int DTCount = table.getDimCount();
        int DTSize = table.getElementCount();
        int[] labels = context.toIndexArray(table.getLabels());
        int[] offsets = context.toIndexArray(table.getOffsets());
        // First compute the wave forms that we need to handle pulse combinations.
        Vector evals = new Vector(table.getResultCount());
        Vector angles = new Vector(table.getResultCount());
        // Waveforms and scaled angles are collected in two parallel vectors, so position i in each
        // refers to result i.
        for (int i = 0; i < table.getResultCount(); i++) {
            Vector values = table.getResult(i);
            String file = ((String) values.elementAt(0));
            Double angle = ((Double) values.elementAt(1));
            Double resolution = new Double(0.0);
            WaveformBase baseWav = null;
            try {
                if (resolution > 0) {
                   baseWav = ((CommandEmitter) context).waveformLoader.getScaledWaveform(file, resolution);
                } else {
                   baseWav = ((CommandEmitter) context).waveformLoader.getWaveform(file);
                   resolution = ((DecFile)baseWav).getResolution();
                }
            } catch (DecFormatException e) {
                try {
                   baseWav = ((CommandEmitter) context).waveformLoader.getRfWaveform(file);
                } catch (DecFormatException f) {
                    Object tmpO[] = {"Decoupler", file, f.toString(),
                                     new java.util.Date()};
                    MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                            context.currentValue(), "WFFILEERR", tmpO));
                    throw new ProcessingException("ConShapeDecouple");
                }
                resolution = new Double(90.0);
            }
            int iRes = (int) Math.round(resolution.doubleValue() * 10.0);
            double realAngle = ((double) angle / 90.0) * ((double) iRes / 10.0);
            /* We scale the computed angle by relation to the waveform resolution */
            angles.addElement(new Double(realAngle));
            evals.addElement(baseWav);
        }
        ScaledIntArray vtable = null;
            try {
                // All waveform and angle pairs are combined into one pattern table in a single
                // call; a shape error aborts as above.
                vtable = modulator.computePatternValues(evals, angles);
            } catch (ShapeDecoupleException e) {
                Object tmpO[] = {"Decouple", e.toString(),
                                 new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                        context.currentValue(), "WFSHAPEERR", tmpO));
                throw new ProcessingException("ConShapeDecouple");
            }
        // A null table returns false with nothing emitted.
        if (vtable != null) {

            // The table is registered with the ValueTable's labels and offsets, and the base slot
            // array comes from the table's elements.
            RtTable itable = ((CommandEmitter) context).tableManager.addTable(vtable, labels, offsets);

            int[] base = context.toSlotArray(table.getElements());

            // A runtime default emits a table shape using its offset; otherwise a ramp is emitted
            // using the reference number of the controlling table.
            if (var.getDefaultAt(changeIndex) instanceof RuntimeVariable) {
                modulator.emitTableShapeDec(itable.getRefNumber(), base, ((RuntimeVariable) (var.getDefaultAt(changeIndex))).getOffset());
            } else {
                RtTable ttable = (RtTable) (var.getDefaultAt(changeIndex));
                int[] arrayDescription = context.toSlotArray(var.getChildren());
                modulator.emitRampShapeDec(itable.getRefNumber(), base, ttable.getRefNumber(),
                        arrayDescription);
            }
            return true;
        }
        return false;
    }

    // DRT accessor function. Simply return the fixed delay. No arg.
    public Double getDRT(Object obj1, Object arg) {
        return delay;
    }

    /**
     * Returns 0 without a transmitter or unless exactly two arguments are given. The file and
     * angle are read directly from the list, then loaded and scaled in the same way as in
     * genAcqCodes before the modulator computes the value.
     */
    public Double computeValue(Object obj1, Object arg) {
        TransmitterChannel obj = (TransmitterChannel) obj1;
        if (obj == null) { // should really be an exception
            return new Double(0.0);
        }
        XmtrModulator modulator = (XmtrModulator) obj.getTertiaryModule();
        Vector argList = (Vector) arg;
        if (argList.size() != 2) {
            return new Double(0.0);
        }

        String file = ((String) argList.elementAt(0));
        Double angle = ((Double) argList.elementAt(1));

        Double resolution = new Double(0.0);
        WaveformBase baseWav = null;
        try {
            if (resolution > 0) {
               baseWav = ((CommandEmitter) context).waveformLoader.getScaledWaveform(file, resolution);
            } else {
               baseWav = ((CommandEmitter) context).waveformLoader.getWaveform(file);
               resolution = ((DecFile)baseWav).getResolution();
            }
        } catch (DecFormatException e) {
            try {
               baseWav = ((CommandEmitter) context).waveformLoader.getRfWaveform(file);
            } catch (DecFormatException f) {
                Object tmpO[] = {"Decoupler", file, f.toString(),
                                 new java.util.Date()};
                MessageLog.addMessage(JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass : (consoleErrorClass = loadClass("galneLin.ConsoleError")),
                        context.currentValue(), "WFFILEERR", tmpO));
                throw new ProcessingException("ConShapeDecouple");
            }
            resolution = new Double(90.0);
        }
        int iRes = (int) Math.round(resolution.doubleValue() * 10.0);
        double realAngle = ((double) angle / 90.0) * ((double) iRes / 10.0);

        return new Double(modulator.computeScaledValue(baseWav, realAngle));
    }

    /**
     * Error class, cached on first use through loadClass.
     */
    public static Class consoleErrorClass = null;

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError so that the inline error-logging
     * expressions stay free of checked exceptions.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
