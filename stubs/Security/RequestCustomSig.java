// Stand-in of the login SDK's Security.RequestCustomSig struct: which custom signatures a token change asks for.
package Security;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestCustomSig extends JceStruct {
	/** Bit set of the signature kinds asked for (128: the web signature). */
	public long ulCustumFlag = 0;
	public byte[] reserved = null;

	public void writeTo(JceOutputStream os) {
		os.write(ulCustumFlag, 0);
		if (reserved != null) {
			os.write(reserved, 1);
		}
	}

	public void readFrom(JceInputStream is) {
		ulCustumFlag = is.read(ulCustumFlag, 0, true);
		reserved = is.read(new byte[0], 1, false);
	}
}
