package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;

/**
 * The console model as InitCmd builds it from the parameters (ConsoleBuilder) and GoCmdStep
 * compiles into it: requests it rejects, the rules its handlers keep, and the tables file.
 * (A sweep width over the receiver's limit is ErrorsTest's.)
 */
public class PulseSequenceConsoleTest {

    @Before
    public void clear() {
        MessageLog.clearMessages();
    }

    static String errors() {
        return SequenceRun.keys(MessageLog.errors);
    }

    /** Catches a modulation mode letter the transmitter has not (q) being encoded anyway. */
    @Test
    public void aModulationModeTheTransmitterLacksStopsTheRun() throws Exception {
        SequenceRun run = new SequenceRun("psg", "decmodulationmode(1e-5, 1, \"q\");\ndelay(d1);\n", "");
        try {
            run.compile();
            throw new AssertionError("the mode was accepted");
        } catch (ProcessingException e) {
            assertEquals("[ERRORLOC, ILLXMTRDMM]", errors());
            assertTrue(MessageLog.errors.get(0).toString(), MessageLog.errors.get(0).toString().endsWith(" q"));
        }
    }

    /** Catches a decoupler modulation frequency (1/1 ns) above the modulator's maximum. */
    @Test
    public void aModulationFrequencyAboveTheMaximumIsAnError() throws Exception {
        new SequenceRun("psg", "decmodulationmode(1e-5, 1, \"w\");\ndecmodulationfreq(1e-5, 1, 1e-9);\n", "")
            .compile();
        assertEquals("[ERRORLOC, MAXDMF]", errors());
    }

    /**
     * Catches a variable encoded two ways: tpwr, bound to the delay control by the first delay,
     * cannot be bound to the coarse power too (no power code), and the second delay reuses the
     * first one's run-time slot.
     */
    @Test
    public void aVariableKeepsTheEncoderItWasFirstBoundTo() throws Exception {
        AcodeBuilder code = new SequenceRun("psg",
                "delay(tpwr);\npowerc(1e-6, 0, tpwr);\ndelay(tpwr);\n", "").compile();
        assertEquals("[ERRORLOC, ILLVARENCODER]", errors());
        AcodeElem first = null;
        for (int i = 0; i < code.head.children.size(); i++) {
            AcodeElem e = (AcodeElem) code.head.children.elementAt(i);
            assertTrue(e.name, !e.name.startsWith("xmtrpwr"));
            if (e.name.equals("delay_tpwr") && first == null)
                first = e;
            else if (e.name.equals("delay_tpwr"))
                assertEquals(first.cmd.getValues()[2], e.cmd.getValues()[2]);
        }
        assertTrue(first != null);
    }

    /**
     * Catches the wiring ConsoleBuilder and initialize do for three channels and two amplifiers:
     * channels 0 and 1 on the first amplifier, channel 2 on the second.
     */
    @Test
    public void theThirdChannelIsAttachedToTheSecondAmplifier() throws Exception {
        PulseSequenceConsole console = new SequenceRun("psg", "", ServerHarness.rec("numrfch", "none", 1, "3")
                + ServerHarness.rec("dpwr2", "none", 1, "20") + ServerHarness.rec("dpwrf2", "none", 1, "4095"))
            .exp.console;
        assertEquals(3, console.channels.size());
        Amplifier first = (Amplifier) console.amplifiers.elementAt(0);
        Amplifier second = (Amplifier) console.amplifiers.elementAt(1);
        assertSame(console.channels.elementAt(0), first.transmitters[0]);
        assertSame(console.channels.elementAt(1), first.transmitters[1]);
        assertSame(console.channels.elementAt(2), second.transmitters[0]);
    }

    /**
     * Catches a tables file whose header does not lead to its tables: the count, then the byte
     * offset of each table, where that table's entry count stands, and the last one ends the file.
     */
    @Test
    public void theTablesFileHeaderPointsAtEachTable() throws Exception {
        SequenceRun run = new SequenceRun("psg", "delay(d1);\ndelay(d2);\n",
                ServerHarness.rec("d1", "sec", 1, "1.0", "2.0") + ServerHarness.rec("d2", "sec", 1, "0.1", "0.2", "0.3")
                + ServerHarness.rec("array", "none", 2, "d1,d2") + ServerHarness.rec("arraydim", "none", 1, "6"));
        run.compile();
        RtTableManager tables = run.exp.console.tableManager;
        assertTrue(tables.getTableCount() >= 2);
        File file = new File(run.dir, "seq.Tables");
        tables.saveToFile(file.getPath());
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        DataInputStream header = new DataInputStream(new FileInputStream(file));
        assertEquals(tables.getTableCount(), header.readInt());
        int end = 0;
        for (int i = 0; i < tables.getTableCount(); i++) {
            RtTable table = (RtTable) tables.tables.elementAt(i);
            int offset = header.readInt();
            assertEquals(i, table.getRefNumber());
            assertEquals(table.numEntries, java.nio.ByteBuffer.wrap(bytes, offset, 4).getInt());
            end = offset + table.getSize();
        }
        header.close();
        assertEquals(bytes.length, end);
    }

    /**
     * Catches a gradient waveform unit that cannot encode an amplitude: the shaped gradient's
     * amplitude (5000) is clamped to the unit's full scale with a warning, and the run goes on.
     */
    @Test
    public void aShapedGradientAmplitudeIsClampedToTheWaveformUnit() throws Exception {
        SequenceRun run = new SequenceRun("psg", "shapedgradient(pw, \"z\", \"ramp\", pw, gzlvl);\n",
                ServerHarness.rec("gradtype", "none", 2, "ppp") + ServerHarness.rec("gzlvl", "none", 1, "5000"));
        java.nio.file.Files.write(new File(run.dir, "shapelib/ramp.GRD").toPath(), "0 100 1\n0 1023 2\n".getBytes());
        run.compile();
        assertEquals("[]", errors());
        assertEquals("[WARNLOC, WFGAMPSCALE2SMALL]", SequenceRun.keys(MessageLog.warnings));
    }

    /** Catches a two-column .RF shape (phase, amplitude; each step of duration 1) that crashes the load. */
    @Test
    public void aTwoColumnRfShapeLoads() throws Exception {
        SequenceRun run = new SequenceRun("psg", "shapedpulse(0, 0, \"two\", p1, tpwrf);\n", "");
        java.nio.file.Files.write(new File(run.dir, "shapelib/two.RF").toPath(), "0 1023\n180 512\n".getBytes());
        run.compile();
        assertEquals("[]", errors());
    }

    /** Catches an axis of the triax gradient ('l') switched on with the prescaler opcode, 232, for 72. */
    @Test
    public void aGradientAxisIsSwitchedOnThroughItsControlRegister() throws Exception {
        AcodeBuilder code = new SequenceRun("psg", "gradEnable(1e-6, \"ynn\");\n",
                ServerHarness.rec("gradtype", "none", 2, "lll")).compile();
        AcodeElem e = (AcodeElem) code.head.children.elementAt(4);
        assertEquals("gradChan_x", e.name);
        assertEquals("[30, 4, 72, 1, 3210, 256]", java.util.Arrays.toString(e.cmd.getValues()));
    }

    /**
     * Catches the 16-bit gradient control ('w', on z alone) coded as the 12-bit one: it zeroes the
     * masked z register 0x1C58, then loads the value, in 1/16 steps shifted by 8 (5000 * 4096), into
     * 0x1C59. Fails too if a console with fewer than three gradient axes gets no axis lookup.
     */
    @Test
    public void aWideRangeGradientLoadsItsValueIntoTheMaskedRegister() throws Exception {
        SequenceRun run = new SequenceRun("psg", "gradient(1e-3, \"z\", gzlvl);\n",
                ServerHarness.rec("gradtype", "none", 2, "nnw") + ServerHarness.rec("gzlvl", "none", 1, "5000"));
        AcodeBuilder code = run.compile();
        assertEquals("[]", errors());
        for (int i = 0; i < code.head.children.size(); i++) {
            AcodeElem e = (AcodeElem) code.head.children.elementAt(i);
            if (e.name.equals("gradient_0")) {
                int[] words = e.cmd.getValues();
                assertEquals(0x1C58, words[4]);
                assertEquals(0x1C59, words[11]);
                assertEquals(5000 * 4096, run.exp.console.symbolTable.getConstant(words[9]));
                return;
            }
        }
        throw new AssertionError("no gradient code");
    }

    /** Catches delta2 (pw) out of the autoshim words: from1, delta1, from2 and delta2 follow the code, in a row. */
    @Test
    public void autoshimWordsFollowTheArgumentOrder() throws Exception {
        SequenceRun run = new SequenceRun("psg", "autoshim(\"z1\", \"q\", 1, 2, d1, d2, p1, pw);\n", "");
        AcodeBuilder code = run.compile();
        AcodeElem e = (AcodeElem) code.head.children.lastElement();
        assertEquals("autoshim", e.name);
        String[] names = { "d1", "d2", "p1", "pw" };
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], run.exp.console.symbolTable.indexOf(names[i]), e.cmd.getValues()[7 + i]);
    }

    /** Catches arrayed dwells laid out two words an entry: sw {10, 20, 40} kHz gives one word each. */
    @Test
    public void eachArrayedDwellIsOneTableEntry() throws Exception {
        SequenceRun run = new SequenceRun("psg", "<psgAcquire><chanId>0</chanId><pts>np</pts><dwell>np/(2*sw)</dwell></psgAcquire>\n",
                ServerHarness.rec("sw", "Hz", 1, "10000", "20000", "40000") + ServerHarness.rec("array", "none", 2, "sw")
                + ServerHarness.rec("arraydim", "none", 1, "3"));
        run.compile();
        RtTable dwells = (RtTable) run.exp.console.tableManager.tables.elementAt(0);
        assertEquals("3 x 1 [8000, 4000, 2000]", dwells.numEntries + " x " + dwells.entrySize + " "
                     + java.util.Arrays.toString(dwells.values));
    }
}
