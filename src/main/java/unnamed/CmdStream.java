/*
 * Fixed-capacity buffer of int command words, filled in order and written to a file as 16-bit
 * values. count tracks how many slots are in use; the adders stop at capacity, append2 grows into
 * a new stream when needed, and setValues swaps in a caller's array.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import util.JpsgError;

public class CmdStream {

	public String name;
	public int[] values;
	public int capacity;
	public int count;

	public CmdStream() {
		name = null;
		values = null;
		capacity = 0;
		count = 0;
	}

	public CmdStream(int cnt) {
		name = null;
		capacity = cnt;
		values = new int[capacity];
		count = 0;
	}

	public CmdStream(String nameo, int cnt) {
		name = nameo;
		capacity = cnt;
		values = new int[capacity];
		count = 0;
	}

	public void addCmd(int val) {
		if (values != null && count < capacity) {
			// Stores the value cut to 16 bits and sign-extended, so 0x8000 is kept as -32768; a
			// full or unallocated buffer logs an error and throws RuntimeException.
			values[count++] = (short) val;
		} else {
			Object args[] = {"CmdStream.addCmd(): Index out of bounds.", new Date()};
			MessageLog.addMessage(JpsgError.makeError(jpsgErrorClass != null ? jpsgErrorClass : (jpsgErrorClass = classForName("util.JpsgError")), null,
					"STRINGMSG", args));
			throw new RuntimeException("CmdStream.addCmd: Index out of bounds.");
		}
	}

	public void addValue(int aval) {
		// Unlike addCmd, keeps the full int and silently drops the value when the buffer is full.
		if (values != null && count < capacity) {
			values[count++] = aval;
		}
	}

	public CmdStream append2(CmdStream cs2) {
		CmdStream cs3 = this;
		// When the words fit, cs2 is appended in place and this is returned; otherwise a new
		// unnamed stream sized to both is returned, e.g. count 3 plus 2 in capacity 4 gives
		// capacity 5, so callers must use the result.
		if (cs2.getCount() + count > capacity) {
			cs3 = new CmdStream(count + cs2.getCount());
			System.arraycopy(values, 0, cs3.getBuffer(), 0, count);
			System.arraycopy(cs2.getBuffer(), 0, cs3.getBuffer(), count, cs2.getCount());
			cs3.count = count + cs2.getCount();
		} else {
			System.arraycopy(cs2.getBuffer(), 0, values, count, cs2.getCount());
			count += cs2.getCount();
		}
		return cs3;
	}

	/**
	 * Get the runtime <tt>Class</tt> object associated with the class or interface with the given string name. Calls
	 * <tt>Class.forName</tt>.
	 */
	public static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Cached runtime <tt>Class</tt> object.
	 */
	public static Class jpsgErrorClass;

	public int[] getValues() {
		return values;
	}

	public int[] getBuffer() {
		return values;
	}

	public void dump(int which) {
		if (name != null) {
			Logger.log(which, "   ID:  " + name);
		}
		Logger.log(which, "   Values:  ");
		for (int i = 0; i < count; i++) {
			Logger.log(which, (Integer.toHexString(values[i]) + "  "));
			// Starts a new line after every tenth value.
			if (i != 0 && (i + 1) % 10 == 0) {
				Logger.log(which, " ");
				Logger.log(which, "                ");
			}
		}
		Logger.log(which, " ");
	}

	public void setValues(int[] vals) {
		// The stream uses vals itself and counts it as full.
		values = vals;
		capacity = vals.length;
		count = vals.length;
	}

	public void setValue(int val, int index) {
		if (values != null && index < capacity) {
			values[index] = (short) val;
			// count grows by one only when index is at or past it.
			if (index >= count) {
				count++;
			}
		}
	}

	public int getCount() {
		return count;
	}

	/**
	 * Adds every word of the given stream, each as addCmd adds one.
	 */
	public void addCmd(CmdStream words) {
		for (int i = 0; i < words.getCount(); i++) {
			addCmd(words.getBuffer()[i]);
		}
	}

	public void write(RandomAccessFile fo) throws IOException {
		for (int i = 0; i < count; i++) {
			// writeShort writes the low 16 bits of each word, high byte first.
			fo.writeShort(values[i]);
		}
	}
}
