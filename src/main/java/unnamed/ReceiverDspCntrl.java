/*
 * Holds the receiver DSP state for one acquisition path and applies it when encoding acquisition
 * values. setDspMode reads the dsp, dual-path and related parameters and configures hardware
 * oversampling through AdcHwCntrl, inline software oversampling through the static DspHw, both, or
 * neither. The results land in osFactor, extraPoints, inlineOversamp and oscoefOffset. The encode
 * and scale methods then read those fields to turn dwell rates and point counts into
 * ScaledIntArray data, so they must run after the mode is set. Turning either path off resets its
 * fields to values that leave the encoders' input unscaled, and hardware off also declares idle
 * DSP commands in the console symbol table.
 */
package unnamed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import util.JpsgError;

public class ReceiverDspCntrl implements AmpHardware {

    public static int count = 0;

    /**
     * Set while hardware DSP is configured. sendIdle uses it to choose between the real and the
     * idle commands, and setDspHw uses it to detect a turn-off during its limit check.
     */
    public boolean hwActive = false;
    public boolean inlineActive = false;
    public AdcHwCntrl dspParams;
    public StmControl hwControl;
    public DacCommandBuilder encoder;
    public int dspIndex;
    /**
     * Idle command arrays, built once in the constructor and declared under the skip and command
     * names whenever hardware DSP is off.
     */
    public ScaledIntArray primaryIdle;
    public ScaledIntArray secondaryIdle;
    public PulseSequenceConsole context;
    public double sweepWidth, lastSweep;

    /**
     * Hardware oversampling factor. A value of 1 or less makes every encoder skip hardware
     * scaling, and turnOffHwDsp sets it to 1.
     */
    public int osFactor;
    /**
     * Requested oversampling after rounding down to a multiple of 4, stored by the two inline
     * setup paths.
     */
    public int osampleCount;
    public int dspMode;
    /**
     * Extra acquisition points, taken from the skip offset, that are added to point counts after
     * hardware scaling.
     */
    public double extraPoints;

    /**
     * Inline oversampling factor. turnOffInlineDsp sets it to 1, and a value of 1 or less makes
     * the encoders skip inline scaling.
     */
    public int inlineOversamp;
    public double inlineShift;
    /**
     * Half the inline coefficient, truncated, which is added to point counts after inline scaling.
     */
    public double oscoefOffset;
    public int inlineOscoef;
    public int inlineOsFactor;

    public boolean dpFlag;
    public boolean dualPath = false;

    public static Class errorClass;
    public static Class warningClass;
    
    
    /**
     * All other fields keep Java defaults until a mode is set. As a result, osFactor and
     * inlineOversamp start at 0 rather than at the off value 1.
     */
    public ReceiverDspCntrl(AdcHwCntrl adcParams,
        StmControl hardwareControl,
        DacCommandBuilder acqCtrlBuilder,
        int dspIndex,
        PulseSequenceConsole console) {
        context = console;
        dspParams = adcParams;
        hwControl = hardwareControl;
        encoder = acqCtrlBuilder;
        this.dspIndex = dspIndex;
        primaryIdle = adcParams.encodeDspDownSampleOff();
        secondaryIdle = adcParams.encodeDspCmdOff();
    }

    public static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }

    // ---------------------------------------------------------
    // encodeAcqDwell(double sw)
    //
    // Parameters
    //   double sw - Receiver sweep rate in hertz (Ave. per sample)
    //---------------------------------------------------------
    public ScaledIntArray encodeAcqDwell(double sw) {
        // When both factors exceed 1, the later test wins and the rate is divided by
        // inlineOversamp only. For example, sw 40000 with inlineOversamp 4 is encoded as a dwell
        // for 10000.
        double encodedVal = sw;
        if (osFactor > 1) {
            encodedVal = sw / osFactor;
        }
        if (inlineOversamp > 1) {
            encodedVal = sw / inlineOversamp;
        }
        Logger.log(1, " RcvrDspCntrl.enCodeAcqDwell ---- AcqDwell "
            + encodedVal + " = " + sw + " / " + osFactor + " ------");
        return DacCommandBuilder.encodeDwell(encodedVal);
    }

    // ---------------------------------------------------------
    // encodeAcqCtcs(double np)
    //
    // Parameters
    //   double np - Number of points
    //---------------------------------------------------------
    public ScaledIntArray encodeAcqCtcs(double np) {
        // The point count is scaled inline first, then by hardware. Example: np 1000 with
        // inlineOversamp 4 and oscoefOffset 10 gives 4010; with osFactor 2 and extraPoints 6 that
        // becomes 8026.
        int val = (int)Math.round(np);
        if (inlineOversamp > 1) {
            val = (int)(val * inlineOversamp + oscoefOffset);
        }
        if (osFactor > 1) {
            val = (int)(val * osFactor + extraPoints);
        }
        ScaledIntArray acqTicks = new ScaledIntArray("acqctcs", 1, 1);
        acqTicks.addValue(val);
        return acqTicks;
    }

    // ---------------------------------------------------------
    // encodeAcqCtcsVector(Vector values)
    //
    // Parameters
    //   Vector values - Numbers of points
    //---------------------------------------------------------
    public ScaledIntArray encodeAcqCtcsVector(Vector values) {
        // Applies the same rounding and two-stage scaling as encodeAcqCtcs to each element.
        // Elements must be Double or Integer, since any other type throws ClassCastException, and
        // an empty vector gives an empty array.
        int size = values.size();
        ScaledIntArray acqTicks = new ScaledIntArray("acqctcs", size, 1);
        double dblVal;
        int intVal;
        Object itemVal;
        for (int i = 0; i < size; i++) {
            itemVal = (Object)values.elementAt(i);
            if (itemVal instanceof Double) {
                dblVal = ((Double)itemVal).doubleValue();
            } else {
                dblVal = (double)((Integer)itemVal).intValue();
            }
            intVal = (int)Math.round(dblVal);
            if (inlineOversamp > 1) {
                intVal = (int)(intVal * inlineOversamp + oscoefOffset);
            }
            if (osFactor > 1) {
                intVal = (int)(intVal * osFactor + extraPoints);
            }
            acqTicks.addValue(intVal);
        }
        return acqTicks;
    }

    // ---------------------------------------------------------
    // sendIdle()
    //---------------------------------------------------------
    public void sendIdle() {
        String sName = dspParams.getDspSkipName();
        String cName = dspParams.getDspCmdName();
        // Real downsample and command arrays are declared only when hardware DSP is active with a
        // factor above 1. Otherwise the idle arrays replace them under the same names, and DspHw
        // mode goes back to 0.
        if (hwActive && (osFactor > 1)) {
            ScaledIntArray downSampleTicks = dspParams.encodeDspDownSample();
            context.symbolTable.declare(sName, downSampleTicks);
            ScaledIntArray cmd = dspParams.encodeDspCmd();
            context.symbolTable.declare(cName, cmd);
        } else { // send the idle commands 
            context.symbolTable.declare(sName, primaryIdle);
            context.symbolTable.declare(cName, secondaryIdle);
            DspHw.setMode(0);
        }
    }

    // ---------------------------------------------------------
    // encodeDtmNp(double np)
    //
    // Parameters
    //   double np - Number of Points
    //---------------------------------------------------------
    public ScaledIntArray encodeDtmNp(double np) {
        // Only inline scaling applies here; the hardware factor and extra points are not added. So
        // np 1000 with inlineOversamp 4 and oscoefOffset 10 gives 4010 whatever osFactor is.
        int val = (int) Math.round(np);
        if (inlineOversamp > 1) {
            val = (int)(val * inlineOversamp + oscoefOffset);
        }
        ScaledIntArray dtmTicks = new ScaledIntArray("dtm_np", 1, 1);
        dtmTicks.addValue(val);
        return dtmTicks;
    }

    // ---------------------------------------------------------
    // encodeDtmNpVector(Vector values)
    //
    // Parameters
    //   Vector values - Numbers of points
    //---------------------------------------------------------
    public ScaledIntArray encodeDtmNpVector(Vector values) {
        // Per-element version of encodeDtmNp. Double and Integer elements are accepted, and other
        // types throw ClassCastException.
        int size = values.size();
        ScaledIntArray dtmTicks = new ScaledIntArray("dtm_np", size, 1);
        double dblVal;
        int intVal;
        Object itemVal;
        for (int i = 0; i < size; i++) {
            itemVal = (Object)values.elementAt(i);
            if (itemVal instanceof Double) {
                dblVal = ((Double)itemVal).doubleValue();
            } else {
                dblVal = (double)((Integer)itemVal).intValue();
            }
            intVal = (int)Math.round(dblVal);
            if (inlineOversamp > 1) {
                intVal = (int)(intVal * inlineOversamp + oscoefOffset);
            }
            dtmTicks.addValue(intVal);
        }
        return dtmTicks;
    }

    // ---------------------------------------------------------
    // encodeDwellWords(Vector values)
    //
    // Parameters
    //   Vector values - Receiver sweep rates in hertz
    //---------------------------------------------------------
    public Vector encodeDwellWords(Vector values) {
        // Returns two elements in fixed order: the dwell words from rates divided by osFactor,
        // then timers from the undivided rates. Inline oversampling is not applied here, and every
        // element must be a Double.
        Vector encodedVal = new Vector(2);
        double dwellArray[] = new double[values.size()];
        String valueStr = "DwellWord  encodedVals ";
        int i = 0;
        for (Enumeration en = values.elements(); en.hasMoreElements();) {
            dwellArray[i] = ((Double)en.nextElement()).doubleValue();
            if (osFactor > 1) {
                dwellArray[i] = dwellArray[i] / osFactor;
            }
            i++;
        }
        ScaledIntArray dwellWords = DacCommandBuilder.encodeDwells(dwellArray);
        ScaledIntArray dwellTimers = encoder.encodeTimers(values);
        encodedVal.addElement(dwellWords);
        encodedVal.addElement(dwellTimers);
        return encodedVal;
    }

    // ---------------------------------------------------------
    // encodeMultValue(double sw)
    //
    // Parameters
    //   double sw - Receiver sweep rate in hertz (ave. per sample)
    //---------------------------------------------------------
    public Vector encodeMultValue(double sw) {
        // The dwell word uses the same division as encodeAcqDwell, but the timer is encoded from
        // the undivided sw. The result holds the word first and the timer second.
        Vector encodedVal = new Vector(2);
        double encodedSw = sw;
        if (osFactor > 1) {
            encodedSw = sw / osFactor;
        }
        if (inlineOversamp > 1) {
            encodedSw = sw / inlineOversamp;
        }
        Logger.log(1, " RcvrDspCntrl.enCodeMultValue ----- AcqDwell "
            + encodedSw + " = " + sw + " / " + osFactor + " ------");
        ScaledIntArray dwellWord = DacCommandBuilder.encodeDwell(encodedSw);
        ScaledIntArray dwellTimer = encoder.encodeTimer(sw);
        encodedVal.addElement(dwellWord);
        encodedVal.addElement(dwellTimer);
        return encodedVal;
    }

    // ---------------------------------------------------------
    // scaleByMultiplier(Vector vec)
    //
    // Parameters
    //   Vector vec - Vector of values
    //---------------------------------------------------------
    public Vector scaleByMultiplier(Vector vec) {
        Vector scaledVec = new Vector(vec.size());
        double scaledVal;
        for (Enumeration en = vec.elements(); en.hasMoreElements();) {
            // Multiplies by both factors. After both paths are turned off they are 1, so values
            // pass unchanged; with osFactor 2 and inlineOversamp 4, a value of 1000 becomes 8000.
            scaledVal = ((Double)en.nextElement()).doubleValue() * osFactor * inlineOversamp;
            scaledVec.addElement(new Double(scaledVal));
        }
        return scaledVec;
    }

    // ---------------------------------------------------------
    // scaleByOversample(Vector vec)
    //
    // Parameters
    //   Vector vec - Vector of values
    //---------------------------------------------------------
    public Vector scaleByOversample(Vector vec) {
        Vector scaledVec = new Vector(vec.size());
        double scaledVal;
        for (Enumeration en = vec.elements(); en.hasMoreElements();) {
            // Example: 10000 with inlineOversamp 4 gives 20000; with inline off (factor 1), the
            // value is halved.
            scaledVal = ((Double)en.nextElement()).doubleValue() * inlineOversamp / 2.0;
            scaledVec.addElement(new Double(scaledVal));
        }
        return scaledVec;
    }

    // ---------------------------------------------------------
    // getTotalOversample()
    //---------------------------------------------------------
    public Double getTotalOversample() {
        // Sums the factors that exceed 1 rather than multiplying them. So osFactor 2 and
        // inlineOversamp 4 give 6, and with neither active the result is 0.
        int os = 0;
        if (osFactor > 1) {
            os = osFactor;
        }
        if (inlineOversamp > 1) {
            os += inlineOversamp;
        }
        return new Double(os);
    }

    // ---------------------------------------------------------
    // unscaleValues(Vector vec)
    //
    // Parameters
    //   Vector vec - Vector of values
    //---------------------------------------------------------
    public Vector unscaleValues(Vector vec) {
        Vector scaledVec = new Vector(vec.size());
        double initVal, scaledVal;
        for (Enumeration en = vec.elements(); en.hasMoreElements();) {
            initVal = ((Double)en.nextElement()).doubleValue();
            int os = osFactor;
            // When either factor is active, os is the product of both. The period 1/(rate*os) is
            // quantized by DacCommandBuilder, inverted back to a rate and divided by os again. For
            // example, rate 5000 with factors 2 and 2 is quantized as a 20000 rate, then divided
            // by 4.
            if ((osFactor > 1) || (inlineOversamp > 1)) {
                os = osFactor * inlineOversamp;
                double tmpVal = 1.0 / (initVal * os);
                double tickCnt = 1.0 / DacCommandBuilder.quantize(tmpVal);
                scaledVal = tickCnt / os;
            } else {
                double tmpVal = 1.0 / initVal;
                double tickCnt = 1.0 / DacCommandBuilder.quantize(tmpVal);
                scaledVal = tickCnt;
            }
            scaledVec.addElement(new Double(scaledVal));
        }
        return scaledVec;
    }

    // ---------------------------------------------------------
    // getMaxSweepWidth()
    //---------------------------------------------------------
    public Double getMaxSweepWidth() {
        return dspParams.getLargeTolerance();
    }

    // ---------------------------------------------------------
    // isDualPath()
    //---------------------------------------------------------
    public boolean isDualPath() {
        return dualPath;
    }

    // ---------------------------------------------------------
    // isOversampling()
    //---------------------------------------------------------
    public boolean isOversampling() {
        // Reflects only the hardware factor; inline oversampling does not count.
        if (osFactor > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the parameter only when its first value equals defStr exactly, using a one-element
     * vector holding newStr. Otherwise the variable is left as it is.
     */
    private void replaceParam(StringVariable sv, String defStr, String newStr) {
        // correct the specified parameter
        if (sv.stringValueAt(0).equals(defStr)) {
            Vector vec = new Vector(1);
            vec.addElement(new String(newStr));
            sv.setValues(vec);
        }
    }

    
    // ---------------------------------------------------------
    // setDspMode(StringVariable inlineDualPath, StringVariable dsp,
    //            StringVariable filter, NumericVariable sw,
    //            NumericVariable os, StringVariable dp,
    //            NumericVariable osc, NumericVariable shft,
    //            StringVariable code)
    //---------------------------------------------------------
    public void setDspMode(StringVariable inlineDualPath,
        StringVariable dsp, StringVariable filter,
        NumericVariable sw, NumericVariable os,
        StringVariable dp, NumericVariable osc,
        NumericVariable shft, StringVariable code) {
        String idp = inlineDualPath.stringValueAt(0);
        String dspval = dsp.stringValueAt(0);
        // correct any blank filter parameter
        replaceParam(filter, "", "a");
        // Dual path is on only for exactly y; any other value, including upper case, turns it off.
        if (idp.compareTo("y") == 0) {
            dualPath = true;
        } else {
            dualPath = false;
        }
        // An over-limit hardware condition overrides the requested mode and switches both paths
        // off.
        if (hwControl.isOverLimit()) {
            turnOffDsp();
        } else if (dspval.compareTo("r") == 0) {
            // DSP mode dsp = 'r' ---------------------------------------------------------------------
            if (dualPath) {
                // In dual-path mode, r and ro share the same hardware plus inline setup. They
                // differ only in single-path mode, where r configures by sample rate and ro by the
                // requested oversampling.
                setDspHwInline(filter, sw, os, dp, osc, shft, code);
            } else {
                // Inline DSP is cleared before hardware setup, so an earlier inline factor cannot
                // carry into the encoders.
                turnOffInlineDsp();
                setDspHw(filter, sw, os, dp, false);
            }
        } else if (dspval.compareTo("ro") == 0) {
            // DSP mode dsp = 'ro' ---------------------------------------------------------------------
            if (dualPath) {
                setDspHwInline(filter, sw, os, dp, osc, shft, code);
            } else {
                turnOffInlineDsp();
                setDspHw(filter, sw, os, dp, true);
            }
        } else if (dspval.compareTo("i") == 0) {
            // DSP mode dsp = 'i' ---------------------------------------------------------------------
            if (dualPath) {
                // With dual path on, i configures only the inline path and leaves hardware state
                // as it was. Without dual path, hardware is turned off first.
                setDspInlineOnly(filter, sw, os, dp, osc, shft, code);
            } else {
                turnOffHwDsp();
                setDspInlineFromParams(sw, os, osc, shft, code);
            }
        } else if (dspval.compareTo("n") == 0) {
            // DSP mode dsp = 'n' ---------------------------------------------------------------------
            turnOffDsp();
        } else {
            // invalid DSP mode
            turnOffDsp();
            // The error is logged after both paths are off, so an unknown mode leaves the encoders
            // unscaled.
            Logger.logError(0,
                "dsp = " + dspval + " is an illegal value.");
        }
    }

    // ---------------------------------------------------------
    // setDspHwInline(StringVariable filter, NumericVariable sw,
    //                NumericVariable os, StringVariable dp,
    //                NumericVariable osc, NumericVariable shft,
    //                StringVariable code)
    //---------------------------------------------------------
    public void setDspHwInline(StringVariable filter, NumericVariable sw,
        NumericVariable os, StringVariable dp, NumericVariable osc,
        NumericVariable shft, StringVariable code) {

        // The local sweepWidth hides the field, so this method updates neither sweepWidth nor
        // lastSweep.
        double sweepWidth = sw.doubleValueAt(0);
        int os_value = (int)Math.round(os.doubleValueAt(0));
        int osfb_value = (int)Math.round(osc.doubleValueAt(0));
        int oscshift = (int)Math.round(shft.doubleValueAt(0));
        String code_value = code.stringValueAt(0);
        String filter_type = filter.stringValueAt(0);
        int trialOs, baseTrialOs;

        if ((dp.stringValueAt(0)).compareTo("y") == 0) {
            dpFlag = true;
        } else {
            dpFlag = false;
        }

        // Step 1: set up hardware oversampling with a factor of 4.
        // Round to multiple of 4:
        if (os_value >= 4) {
            // Integer division rounds down, so os 10 becomes 8; values below 4 are kept as given.
            os_value = (os_value / 4)*4;
        }
        // Store the requested oversampling.
        osampleCount = os_value;
        double adjustedSW = sweepWidth * 4;
        // Both the hardware lookup and the configuration below use four times the sweep width.
        trialOs = dspParams.getOversampling(filter_type, adjustedSW);
        // compute the fraction of the hardware oversampling factor to request;
        // if the rounded value is greater than 1, then configureByOversampling:
        baseTrialOs = os_value / 4;
        // The hardware factor is a quarter of the request, capped by what getOversampling allows.
        // For example, os 8 asks for 2, and if the cap is 1 the hardware path is turned off.
        if (baseTrialOs > trialOs) {
            baseTrialOs = trialOs;
        }
        osFactor = baseTrialOs;
        if (baseTrialOs > 1) {
            osFactor = dspParams.configureByOversampling(filter_type, baseTrialOs, adjustedSW, dpFlag);

            String sName = dspParams.getDspSkipName();
            String cName = dspParams.getDspCmdName();

            // Declaring the real arrays under the skip and command names replaces any idle arrays
            // declared there earlier.
            ScaledIntArray v = dspParams.encodeDspDownSample();
            context.symbolTable.declare(sName, v);

            ScaledIntArray cmd = dspParams.encodeDspCmd();

            context.symbolTable.declare(cName, cmd);
            if (dpFlag) {
                DspHw.setMode(4); // set MODE_REC = 4 for DP case
            }

            //-- Set the extra acquisition points
            extraPoints = dspParams.getSkipOffset();
            hwActive = true; // used for sendIdle()

            // Chain together the DSP commands.
            int offsetCmd = context.symbolTable.indexOf(cName);
            int offsetSkip = context.symbolTable.indexOf(sName);

            CmdStream std = dspParams.buildChained(offsetCmd, offsetSkip);
            ((CommandEmitter) context).codeGenerator.emit("DspCmds" + dspIndex, std);
        } else {
            turnOffHwDsp();
        }
        // Step 2: determine the software simulated oversampling and oscoef parameter
        int userOs = 4;
        int userOsCoef = (int)(osfb_value / 2.0)*2 + 1;
        setDspInline((sweepWidth), userOs, userOsCoef, oscshift, code_value);

    }

    // ---------------------------------------------------------
    // setDspInlineOnly(StringVariable filter, NumericVariable sw,
    //                  NumericVariable os, StringVariable dp,
    //                  NumericVariable osc, NumericVariable shft,
    //                  StringVariable code)
    //---------------------------------------------------------
    public void setDspInlineOnly(StringVariable filter, NumericVariable sw,
        NumericVariable os, StringVariable dp, NumericVariable osc,
        NumericVariable shft, StringVariable code) {

        // Hardware DSP state is not touched, so it keeps whatever an earlier call set.
        int os_value = (int)Math.round(os.doubleValueAt(0));
        double sweepWidth = sw.doubleValueAt(0);
        int osfb_value = (int)Math.round(osc.doubleValueAt(0));
        int oscshift = (int)Math.round(shft.doubleValueAt(0));
        String code_value = code.stringValueAt(0);

        // Round to multiple of 4:
        if (os_value >= 4) {
            os_value = (os_value / 4)*4;
        }
        // Store the requested oversampling.
        osampleCount = os_value;
        int userOs = 4;
        int userOsCoef = (int)(osfb_value / 2.0)*2 + 1;
        // Unlike setDspHwInline, this passes the rounded request itself as the inline factor, so
        // os 10 gives 8 while os 3 is passed as 3.
        setDspInline(sweepWidth, osampleCount, (int)userOsCoef, (int)oscshift, code_value);

    }

    // ---------------------------------------------------------
    // setDspHw(StringVariable filter, NumericVariable sw,
    //          NumericVariable os, StringVariable dp,
    //          boolean oversampling)
    //---------------------------------------------------------
    public void setDspHw(StringVariable filter, NumericVariable sw,
        NumericVariable os, StringVariable dp, boolean oversampling) {
        double selectedSW = sw.doubleValueAt(0);
        // Both the field and lastSweep record the requested width; turnOffHwDsp later resets
        // lastSweep to 0.
        sweepWidth = selectedSW;
        lastSweep = selectedSW;
        int osRequest = (int)Math.round(os.doubleValueAt(0));
        String filter_type = filter.stringValueAt(0);

        if ((dp.stringValueAt(0)).compareTo("y") == 0) {
            dpFlag = true;
        } else {
            dpFlag = false;
        }
        double maxsw = dspParams.getMaxRate();

        Logger.log(1, "setDspHW: filter: " + filter_type + ", sw: "
            + selectedSW + ", osamp: " + osRequest + ", dp: " + dpFlag);

        // Set before the limit check so that turnOffDsp can clear it. The hwActive test below then
        // skips configuration.
        hwActive = true; // used for sendIdle()

        // check for sweepWidth larger than maximum hardware rate:
        if (selectedSW > (maxsw + 1.0)) {
            Logger.log(1, "sweepWidth: "
                + selectedSW + " > maxlbsw: " + maxsw);
            turnOffDsp(); // cannot turn on hardware control
        }

        if (hwActive) {
            if (oversampling == false) {
                osFactor = dspParams.configureBySampleRate(filter_type, selectedSW, dpFlag);
            } else {
                osFactor = dspParams.configureByOversampling(filter_type, osRequest, selectedSW, dpFlag);
            }

            Logger.log(1, "setDspHW: ----- Calc OSFactor = "
                + osFactor + "  --------");
            // -1 means no hardware setting was found:
            if (osFactor == -1) {
                Object[] msgArgs = new Object[2];
                msgArgs[0] = "setDspHW: No hardware setting found of filter: "
                    + filter_type + " with sw: " + selectedSW;
                msgArgs[1] = new Date();
                MessageLog.addMessage(JpsgError.makeError(
                    (errorClass != null)
                        ? errorClass
                        : (errorClass = lookupClass("galneLin.ConsoleError")),
                    context.currentValue(),
                    "STRINGMSG",
                    msgArgs));
            }
            if (osFactor > 1) {
                if (dpFlag) {
                    DspHw.setMode(4); // set MODE_REC = 4 for DP case
                }
                //-- Set the extra acquisition points
                extraPoints = dspParams.getSkipOffset();
            } else {
                turnOffHwDsp();
            }
        }
        Logger.log(1, " ----- Extra Pts = "
            + extraPoints + "  --------");
    }

    // ---------------------------------------------------------
    // setDspInline(double sw, int os, int osc, int shft,
    //              String code)
    //---------------------------------------------------------
    public void setDspInline(double sw, int os,
        int osc, int shft, String code) {
        // Upper bound on the inline output point count, checked below.
        int mInfileRate = 512000;

        double maxInfileSW = dspParams.getMaxRate();
        // Check for a bad SW/OS combination:
        if ((sw * os) > maxInfileSW) {
            // error condition: swsim and dspos > max software sweep width
            Object[] msgArgs =
            {
                "setDspInline:", new Double(os), new Double(sw),
                new Double(maxInfileSW), new Date()
            };
            MessageLog.addMessage(JpsgError.makeError(
                (errorClass != null) ? errorClass
                : (errorClass = lookupClass("galneLin.ConsoleError")),
                context.currentValue(),
                "DSPMAXSWERR",
                msgArgs));
        }
        // A coefficient of 2 or less together with a factor of 1 or less turns both paths off.
        if ((osc <= 2) && (os <= 1)) {
            turnOffDsp();
            return;
        } else {
            int ost = (int)(osc / 2.0);
            // ost is osc/2 truncated, so osc equals 2*ost+1 only when it is odd. An even value is
            // reported but still used.
            if (osc != (ost*2 + 1)) { // making sure osc is odd.
                Object[] msgArgs = new Object[2];
                msgArgs[0] = "osfb must be odd: " + new Double(osc);
                msgArgs[1] = new Date();
                MessageLog.addMessage(JpsgError.makeError((errorClass != null) ? errorClass
                    : (errorClass = lookupClass("galneLin.ConsoleError")),
                    context.currentValue(),
                    "STRINGMSG",
                    msgArgs));
            }
            // warn the user when oscoef is small compared to the oversampling
            int damp = (int)(7.5 * os);
            // Warns when the coefficient is under 7.5 times the factor, truncated; os 4 gives 30,
            // so osc 21 warns.
            if (osc < damp) {
                Object[] msgArgs = {"setDspInline",
                                    new Double(osc),
                                    new Double(damp), new Date()};
                MessageLog.addMessage(JpsgError.makeWarning(
                    (warningClass != null)?
                    warningClass:
                    (warningClass = lookupClass("galneLin.ConsoleWarning")),
                    context.currentValue(),
                    "OSCOEF2SMALL",
                    msgArgs));
            }

            // The factor and offset are set before the checks below. Any rejection calls
            // turnOffDsp, which sets them back to 1 and 0.
            DspHw.setOversample(os);
            inlineOversamp = os;
            // oscoefOffset is osc / 2 truncated. Example: osc 21 gives 10.
            oscoefOffset = ost;

            int curnp = DspHw.getPointCount();
            // Example: 128000 points at os 4 with osc 21 gives 512010, which is over 512000, so
            // inline DSP is refused.
            if ((curnp * os + (int)(osc / 2)) > mInfileRate) {
                // error condition: too many resulting points
                Object[] msgArgs =
                { "oversamp * np + oscoef/2 > " + mInfileRate, new Date() };
                MessageLog.addMessage(JpsgError.makeError(
                    (errorClass != null) ? errorClass
                    : (errorClass = lookupClass("galneLin.ConsoleError")),
                    context.currentValue(),
                    "STRINGMSG",
                    msgArgs));
                turnOffDsp();
                return;
            }
            // Rejects coefficients whose truncated half exceeds 50000, that is, osc above 100001.
            if ((int)(osc / 2) > 50000) {
                Object[] msgArgs =
                { "oscoef must be less than  50000", new Date() };
                MessageLog.addMessage(JpsgError.makeError(
                    (errorClass != null) ? errorClass
                    : (errorClass = lookupClass("galneLin.ConsoleError")),
                    context.currentValue(),
                    "STRINGMSG",
                    msgArgs));
                turnOffDsp();
                return;
            }
            // Rejects a coefficient below 3, which can only arise here with os above 1 because the
            // earlier test returns otherwise.
            if (osc < 3) {
                Object[] msgArgs =
                { "oscoef must be greater than 3", new Date() };
                MessageLog.addMessage(JpsgError.makeError(
                    (errorClass != null) ? errorClass
                    : (errorClass = lookupClass("galneLin.ConsoleError")),
                    context.currentValue(),
                    "STRINGMSG",
                    msgArgs));
                turnOffDsp();
                return;
            }

            // The shift is cleared first, so a rejected or zero shift leaves none from an earlier
            // call.
            DspHw.setShift(0.0); // clear shift

            // A shift is applied only when it is below half of sw*os. For example, sw 10000 at os
            // 4 allows shifts under 20000.
            if (shft > 0) {
                // only set shift if it is within bounds.
                if (((sw * os) / (shft*2.0)) > 1.0) {
                    DspHw.setShift((double)shft);
                }
            }
            DspHw.setOscoef(osc);
            inlineOscoef = osc;

            // The inline stage is given the oversampled rate, sw times the factor.
            DspHw.setSweep(sw * inlineOversamp);
            DspHw.setCode(code);
        }

    }

    // ---------------------------------------------------------
    // setDspInlineFromParams(NumericVariable sw, NumericVariable os,
    //                        NumericVariable osc, NumericVariable shft,
    //                        StringVariable code)
    //---------------------------------------------------------
    public void setDspInlineFromParams(NumericVariable sw, NumericVariable os,
        NumericVariable osc, NumericVariable shft, StringVariable code) {

        // No rounding to a multiple of 4 and no forcing the coefficient odd happen here. The
        // rounded values go straight to setDspInline, which reports an even coefficient.
        int os_value = (int)Math.round(os.doubleValueAt(0));
        int osfb_value = (int)Math.round(osc.doubleValueAt(0));
        int oscshift = (int)Math.round(shft.doubleValueAt(0));
        String code_value = code.stringValueAt(0);

        double sweepWidth = sw.doubleValueAt(0);
        setDspInline(sweepWidth, os_value,
            (int)osfb_value, (int)oscshift, code_value);
    }

    // ---------------------------------------------------------
    // sendDspCmds()
    //---------------------------------------------------------
    public void sendDspCmds() {
        // Rebuilds the chained command from the current symbol table positions of the skip and
        // command entries, using whichever arrays are declared under them now. The result is
        // emitted with the label DspCmds plus dspIndex.
        String sName = dspParams.getDspSkipName();
        String cName = dspParams.getDspCmdName();
        int offsetCmd = context.symbolTable.indexOf(cName);
        int offsetSkip = context.symbolTable.indexOf(sName);
        CmdStream std = dspParams.buildChained(offsetCmd, offsetSkip);
        ((CommandEmitter) context).codeGenerator.emit("DspCmds" + dspIndex, std);
    }

    // ---------------------------------------------------------
    // turnOffDsp()
    //---------------------------------------------------------
    public void turnOffDsp() {
        // Inline is turned off before hardware, and both steps set DspHw mode to 0.
        dualPath = false;
        turnOffInlineDsp();
        turnOffHwDsp();
    }

    // ---------------------------------------------------------
    // turnOffHwDsp()
    //---------------------------------------------------------
    public void turnOffHwDsp() {
        Logger.log(1, " HW DSP turned off");
        hwActive = false;
        // turn off the DSP
        String sName = dspParams.getDspSkipName();
        // Idle arrays replace the real DSP arrays under the same names, and with hwActive false,
        // sendIdle keeps declaring them.
        context.symbolTable.declare(sName, primaryIdle);

        String cName = dspParams.getDspCmdName();
        context.symbolTable.declare(cName, secondaryIdle);

        DspHw.setMode(0);
        // reset the hardware oversampling state
        lastSweep = 0;
        // osFactor 1 and extraPoints 0 make every encoder skip hardware scaling, since each one
        // tests osFactor > 1.
        osFactor = 1;
        dspMode = 0;
        extraPoints = 0; // allows ctcs and np to return unchanged values.
    }

    // ---------------------------------------------------------
    // turnOffInlineDsp()
    //---------------------------------------------------------
    public void turnOffInlineDsp() {
        Logger.log(1, " Inline DSP turned off");
        inlineActive = false;
        DspHw.setOversample(0);
        DspHw.setOscoef(0);
        DspHw.setSweep(0);
        DspHw.setShift(0.0);
        DspHw.setLevel(0.0);
        DspHw.setCode(" ");
        DspHw.setMode(0);
        // Factor 1 and offset 0 make the encoders skip inline scaling, since each one tests
        // inlineOversamp > 1.
        inlineOversamp = 1; // return to unchanged status
        inlineOscoef = 0; // return to unchanged status
        inlineOsFactor = 0;
        oscoefOffset = 0.0;
        inlineShift = 0.0;
    }
}
