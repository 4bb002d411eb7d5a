/*
 * EnPacket appends bytes to an in-memory buffer, high byte first, and DePacket reads them back in
 * the same order through a cursor over a byte array. A reader must call the getters in exactly the
 * order and widths the writer used, because nothing in the bytes marks field types.
 */
package com.tencent.feedback.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Big-endian binary packets of the crash protocol: EnPacket writes them, DePacket reads them.
 */
public class Packet {

	public static class EnPacket {
		private ByteArrayOutputStream out = new ByteArrayOutputStream();

		public void putInt8(byte value) {
			out.write(value);
		}

		public void putInt16(short value) {
			// Example: 0x1234 is written as 0x12 then 0x34, since write(int) keeps only the low 8
			// bits.
			out.write((value >> 8) & 0xff);
			out.write(value & 0xff);
		}

		public void putInt32(int value) {
			// The high half goes first, so 0x01020304 becomes the bytes 01 02 03 04.
			putInt16((short) (value >> 16));
			putInt16((short) value);
		}

		public void putBytes(byte[] value) {
			if (value != null) {
				out.write(value, 0, value.length);
			}
		}

		/**
		 * Returns the number of bytes written so far. Callers note it before writing a placeholder
		 * that they patch later in the encoded array.
		 */
		public int getPosition() {
			return out.size();
		}

		public byte[] encode() {
			return out.toByteArray();
		}

		public void close() {
			try {
				// Closing a ByteArrayOutputStream has no effect, so encode still works after this
				// call.
				out.close();
			} catch (IOException e) {
				ELog.error(e.getMessage());
			}
		}
	}

	/**
	 * Reads past the end throw ArrayIndexOutOfBoundsException.
	 */
	public static class DePacket {
		private byte[] data;
		private int position = 0;

		public DePacket(byte[] data) {
			this.data = data;
		}

		public byte getInt8() {
			// Advances the cursor by one byte; a read past the end throws on the array access.
			return data[position++];
		}

		public short getInt16() {
			// The mask stops sign extension: bytes FF 01 give 0xFF01, which the short cast turns
			// into -255. The high byte goes into a local first, so the two reads happen in order.
			int high = getInt8() & 0xff;
			return (short) ((high << 8) | (getInt8() & 0xff));
		}

		public int getInt32() {
			int high = getInt16() & 0xffff;
			return (high << 16) | (getInt16() & 0xffff);
		}

		public byte[] getBytes(int len) {
			if (len < 0 || position + len > data.length) {
				throw new ArrayIndexOutOfBoundsException(position + len);
			}
			byte[] value = new byte[len];
			System.arraycopy(data, position, value, 0, len);
			position += len;
			return value;
		}

		public int remaining() {
			return data.length - position;
		}
	}
}
