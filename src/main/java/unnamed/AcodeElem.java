/*
 * Named node of a singly linked list that carries one CmdStream, links to the next node through
 * next, and writes its stream to a file on request.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AcodeElem {

	public CmdStream cmd;
	public String name;
	public int flags;
	public AcodeElem next;

	public AcodeElem(String nameo) {
		name = nameo;
		flags = 0;
		next = null;
	}

	public AcodeElem(String nameo, CmdStream acod) {
		name = nameo;
		cmd = acod;
		flags = 0;
		next = null;
	}

	public AcodeElem getNext() {
		return (next);
	}

	/**
	 * A node without a stream writes nothing.
	 */
	public void write(RandomAccessFile fdbo) throws IOException {
		if (cmd != null) {
			cmd.write(fdbo);
		}
	}

	public void dump() {
		Logger.log(1, "AcodeElem:  " + name.toString());
		cmd.dump(1);
	}

	public void setNext(AcodeElem anext) {
		next = anext;
	}
}
