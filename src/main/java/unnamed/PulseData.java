/*
 * Holds one shape as three parallel lists with one entry per chunk: amplitudes, normalized levels
 * under times, and chunk sizes under indices. allocatePulse turns them into three tables.
 */
package unnamed;

import java.util.ArrayList;

public class PulseData {
    public final ApPulseShape owner;
    public ArrayList amplitudes;
    public ArrayList times;
    public ArrayList indices;

    public PulseData(ApPulseShape apPulseShape, int n) {
        owner = apPulseShape;
        amplitudes = new ArrayList(n);
        times = new ArrayList(n);
        indices = new ArrayList(n);
    }

    /**
     * The scale argument is accepted but not stored.
     */
    public void add(Double amplitude, Double time, Integer index, Integer scale) {
        amplitudes.add(amplitude);
        times.add(time);
        indices.add(index);
    }

    public ArrayList getTimes() {
        return times;
    }

    public ArrayList getIndices() {
        return indices;
    }

    public ArrayList getAmplitudes() {
        return amplitudes;
    }

    public int size() {
        return amplitudes.size();
    }
}
