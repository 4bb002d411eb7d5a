// Replacement for the outside mqq.sdet.server encryption library: type 1 is DES, others unknown.
package mqq.sdet.server.encry;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryFactory {

	public static final int TYPE_DES = 1;

	/** @return a new cipher of that type, or null for an unknown type */
	public static EncryInterface getEncryInterface(int type) {
		if (type == TYPE_DES) {
			return new DesEncry();
		}
		return null;
	}

	/** DES/ECB/PKCS5Padding keyed by the first 8 bytes of the key, zero-padded when shorter. */
	static class DesEncry implements EncryInterface {
		private byte[] key = new byte[8];

		public void setEncryKey(String encryKey) {
			key = new byte[8];
			if (encryKey != null) {
				byte[] b = encryKey.getBytes();
				System.arraycopy(b, 0, key, 0, Math.min(b.length, 8));
			}
		}

		public byte[] encode(byte[] data) {
			return run(Cipher.ENCRYPT_MODE, data);
		}

		public byte[] decode(byte[] data) {
			return run(Cipher.DECRYPT_MODE, data);
		}

		private byte[] run(int mode, byte[] data) {
			if (data == null) {
				return null;
			}
			try {
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(mode, new SecretKeySpec(key, "DES"));
				return cipher.doFinal(data);
			} catch (Exception e) {
				return null;
			}
		}
	}
}
