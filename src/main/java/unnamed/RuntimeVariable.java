/*
 * Holds one runtime variable: a name, a starting slot offset, a slot count and the array of slot
 * values. getValues returns the stored array itself, so callers that write into it change the
 * variable.
 */
package unnamed;

/**
 * Holds runtime variable information
 *
 */
public class RuntimeVariable {

    public int[] values;
    public int offset;
    public final int size;
    public final String  name;

    public int getOffset() { return offset; }
    public String  getName() { return name; }
    public int[] getValues() { return values; }
    public void setValues(int[] newValues) { 
        values = newValues;
    }
    public int getSize() { return size; }

    public RuntimeVariable() {
        name = null;
        size = 0;
        offset = 0;
        values = null;
    } 

    public RuntimeVariable(String newName, int newOffset, int newSize) {
        name = newName;
        offset = newOffset;
        size = newSize;
        values = new int[newSize];
        for (int i=0; i<size; ++i) {
            values[i] = 0;  // set original defaults as 0
        }
    } 

    public RuntimeVariable(String newName, int newOffset, int newSize, int sharedValue) {
        name = newName;
        offset = newOffset;
        size = newSize;
        // Allocates at least one element, so values[0] exists even for size 0; the loop still
        // fills only size slots.
        values = new int[Math.max(newSize, 1)];
        for (int i=0; i<size; ++i) {
            values[i] = sharedValue;  
        }
    } 

    public RuntimeVariable(String newName, int newOffset, int newSize, int[] newValues) {
        name = newName;
        offset = newOffset;
        size = newSize;
        // Keeps the array as given; size is not checked against its length.
        values = newValues;
    } 

}
