/*
 * Drives the DSP controller of a receiver channel and reports its max sweep width as a delay. The
 * constructor defines SETHWDSP_DELAY from the first receiver only when that receiver has a DSP
 * controller. genAcqCodes sends idle and then the DSP commands. getDRT returns 0 whenever the
 * receiver or its controller is missing.
 */
package unnamed;

public class SetHwDspDelay
        extends BaseConsoleInterface {
    public PulseSequenceConsole context;


    public SetHwDspDelay(PulseSequenceConsole ps) {
        context = ps;
        RcvrChannel rchan = (RcvrChannel) context.getItemAt(0);
        ReceiverDspCntrl dsp = rchan.getDataCtl();
        // Without a DSP controller, SETHWDSP_DELAY is left undefined.
        if (dsp != null) {
            context.defineVariable("SETHWDSP_DELAY", dsp.getMaxSweepWidth());
        }
    }


    public boolean genAcqCodes(Object obj, Object arg) {
        RcvrChannel rchan = (RcvrChannel) obj;
        if (rchan == null) {
            return false;
        }
        ReceiverDspCntrl dsp = rchan.getDataCtl();
        if (dsp == null) {
            return false;
        }
        // Idle is sent before the DSP commands, in this order, on every call.
        dsp.sendIdle();
        dsp.sendDspCmds();
        return true;
    }

    public Double getDRT(Object obj, Object vvals) {
        RcvrChannel rchan = (RcvrChannel) obj;
        if (rchan == null) {
            return new Double(0.0);
        }
        ReceiverDspCntrl dsp = rchan.getDataCtl();
        if (dsp == null) {
            return new Double(0.0);
        }
        return dsp.getMaxSweepWidth();
    }

}
