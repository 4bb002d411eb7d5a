// Replacement for the outside mqq.sdet.server compression library: type 2 is zlib (java.util.zip).
package mqq.sdet.server.compress;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressFactory {

	public static final int TYPE_ZIP = 2;

	/** @return a compressor of that type, or null for an unknown type */
	public static CompressInterface getCompress(int type) {
		if (type == TYPE_ZIP) {
			return new ZipCompress();
		}
		return null;
	}

	static class ZipCompress implements CompressInterface {

		public byte[] zip(byte[] data) {
			if (data == null) {
				return null;
			}
			Deflater deflater = new Deflater();
			deflater.setInput(data);
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!deflater.finished()) {
				out.write(buf, 0, deflater.deflate(buf));
			}
			deflater.end();
			return out.toByteArray();
		}

		public byte[] unZip(byte[] data) {
			if (data == null) {
				return null;
			}
			Inflater inflater = new Inflater();
			inflater.setInput(data);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			try {
				while (!inflater.finished()) {
					int n = inflater.inflate(buf);
					if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
						return null;
					}
					out.write(buf, 0, n);
				}
			} catch (DataFormatException e) {
				return null;
			} finally {
				inflater.end();
			}
			return out.toByteArray();
		}
	}
}
