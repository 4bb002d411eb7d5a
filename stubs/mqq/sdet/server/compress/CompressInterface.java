// Replacement for the outside mqq.sdet.server compression library.
package mqq.sdet.server.compress;

public interface CompressInterface {

	/** @return the compressed bytes, or null on failure */
	byte[] zip(byte[] data);

	/** @return the original bytes, or null when the data is not compressed data */
	byte[] unZip(byte[] data);
}
