package meltera.rt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Little-endian reader over a whole file; strings are an int32 byte count, then UTF-8 bytes.
 */
public class IRWFile {
	ByteBuffer buf;

	public IRWFile(InputStream in) throws IOException {
		// The whole stream is read into memory and closed before any field is read.
		this(readAll(in));
	}

	/** Reads the pack entry of that name; a missing entry throws. */
	public IRWFile(String name) {
		// IVal.pack must be loaded first.
		this(IVal.pack.getFile(name));
	}

	IRWFile(byte[] data) {
		buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public short readInt16() {
		return buf.getShort();
	}

	public int readInt32() {
		return buf.getInt();
	}

	public boolean readBool() {
		return buf.get() != 0;
	}

	/**
	 * A negative length throws. A length greater than what remains throws
	 * BufferUnderflowException.
	 */
	public byte[] readBytes(int length) {
		byte[] b = new byte[length];
		buf.get(b);
		return b;
	}

	public String readMs(int length) {
		return new String(readBytes(length), StandardCharsets.UTF_8);
	}

	/**
	 * The bytes 03 00 00 00 'a' 'b' 'c' read as "abc".
	 */
	public String readString() {
		return readMs(readInt32());
	}
}
