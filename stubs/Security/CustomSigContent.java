// Stand-in of the login SDK's Security.CustomSigContent struct: one signature of a token change reply.
package Security;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CustomSigContent extends JceStruct {
	/** Kind of signature (8: the web signature). */
	public long ulSigType = 0;
	/** 0 when the signature was made; else SigContent holds the error text. */
	public byte sResult = 0;
	public byte[] SigContent = new byte[0];

	public void writeTo(JceOutputStream os) {
		os.write(ulSigType, 0);
		os.write(sResult, 1);
		os.write(SigContent, 2);
	}

	public void readFrom(JceInputStream is) {
		ulSigType = is.read(ulSigType, 0, true);
		sResult = is.read(sResult, 1, true);
		SigContent = is.read(new byte[0], 2, true);
	}
}
