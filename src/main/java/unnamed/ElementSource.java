/*
 * Source of vectors, indices and command headers, with decoding and counts, for use by other code.
 */
package unnamed;

import java.util.Vector;

public interface ElementSource {
    Vector getValuesFor(Double key);

    Vector decode(Vector args);

    CmdStream getHeader(int prefix);

    CmdStream buildHeader(int prefix, int[] refnum, int maxRefNum);

    Vector getVectors();

    Vector getIndices();

    int getCount();

    int getSize();
}
