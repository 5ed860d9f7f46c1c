package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads the parameter records that follow the command word on the socket (NewParms,
 * UpdateParm). The format is plain text, one field per line:
 * <pre>
 *   name          e.g. nt
 *   units         e.g. sec, usec, MHz, none (usec values are stored as seconds)
 *   type          1 = real, 2 = string
 *   count         the number of values
 *   value         count lines, one value each: a number for type 1, the whole line for type 2
 * </pre>
 * Records follow one another; an empty line where a name is expected (or the end of the stream)
 * ends them.
 */
public class ParameterReader {

    public BufferedReader in;
    public int type = 1;

    public ParameterReader(InputStream stream) {
        in = new BufferedReader(new InputStreamReader(stream));
    }

    /** The next record's name, or null at the end of the records. */
    public String readName() throws IOException {
        String line = in.readLine();
        if (line == null || line.trim().length() == 0)
            return null;
        return line.trim();
    }

    public String readUnits() throws IOException {
        return readLine().trim();
    }

    public int readType() throws IOException {
        type = Integer.parseInt(readLine().trim());
        return type;
    }

    /** The record's values: Strings for type 2, Doubles otherwise. */
    public Vector readValues() throws IOException {
        int count = Integer.parseInt(readLine().trim());
        Vector values = new Vector(count);
        for (int i = 0; i < count; i++) {
            String line = readLine();
            if (type == 2)
                values.addElement(line);
            else
                values.addElement(new Double(line.trim()));
        }
        return values;
    }

    private String readLine() throws IOException {
        String line = in.readLine();
        if (line == null)
            throw new IOException("parameter record ends early");
        return line;
    }
}
