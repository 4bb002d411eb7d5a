// Replacement for the outside mqq.sdet.server encryption library: a keyed, reversible cipher.
package mqq.sdet.server.encry;

public interface EncryInterface {

	void setEncryKey(String key);

	/** @return the cipher bytes, or null on failure */
	byte[] encode(byte[] data);

	/** @return the plain bytes, or null on failure (e.g. a wrong key) */
	byte[] decode(byte[] data);
}
