/*
 * Emits receiver gate commands and reports the receiver gate delay. The constructor reads the zero
 * value of the console's first item, cast to a receiver channel, and defines it as
 * RCVR_GATE_DELAY. genAcqCodes works on the receiver passed in. It may first emit a flag command,
 * and then it always emits a trigger command. getDRT returns that receiver's zero value, or 0 when
 * none is given.
 */
package unnamed;

import java.util.Vector;

/**
 * Interface for Receiver gating functions.
 */
public class RecvrGateDelay
        extends BaseConsoleInterface
        implements AmpHardware {
    public PulseSequenceConsole context;

    public RecvrGateDelay(PulseSequenceConsole ps) {
        super();
        context = ps;
        RcvrChannel rr = (RcvrChannel) context.getItemAt(0);
        Double delay = rr.getZero();
        context.defineVariable("RCVR_GATE_DELAY", delay);
    }


    public boolean genAcqCodes(Object obj, Object arg) {

        RcvrChannel rcv = (RcvrChannel) obj;
        if (rcv == null) { // No receiver configured.
            return false;
        }
        int recvAddr = rcv.getChannelIndex();
        int argCount = ((Vector) arg).size();
        BooleanVariable flag = (BooleanVariable) ((Vector) arg).elementAt(0);
        // Only with a second argument that is true is a five-word flag command emitted first:
        // three fixed words, then the symbol index of one or zero as chosen by the first flag,
        // then the receiver's on-flag offset.
        if (argCount == 2 && ((BooleanVariable) ((Vector) arg).elementAt(1)).booleanValueAt(0)) {
            int recvFlag = rcv.getOnFlag().getOffset();
            int zeroFlag = context.symbolTable.indexOf("zero");
            int oneFlag = context.symbolTable.indexOf("one");
            CmdStream cmd = new CmdStream(5);
            cmd.addCmd(201);
            cmd.addCmd(3);
            cmd.addCmd(20);
            if (flag.booleanValueAt(0)) {
                cmd.addCmd(oneFlag);
            } else {
                cmd.addCmd(zeroFlag);
            }
            cmd.addCmd(recvFlag);
            ((CommandEmitter) context).codeGenerator.emit("rcvr_" + recvAddr + "_RecvrGateFlag_", cmd);
        }

        // The trigger gets the inverse of the first flag, so a true flag passes false; the label
        // carries the receiver index, for example rcvr_0_RecvrGate_ for index 0.
        CmdStream command = DacCommandBuilder.triggerCommand(1048576, !flag.booleanValueAt(0));
        ((CommandEmitter) context).codeGenerator.emit("rcvr_" + recvAddr + "_RecvrGate_", command);
        return true;
    }

    // DRT accessor function. Returns the receiver's delay.
    public Double getDRT(Object obj, Object zero) {
        RcvrChannel rr = (RcvrChannel) obj;
        if (rr == null) {
            return new Double(0.0);
        }
        return rr.getZero();
    }

}
