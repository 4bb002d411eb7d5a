// Stand-in of the login SDK's Security.RespondCustomSig struct: the signatures a token change gives back.
package Security;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RespondCustomSig extends JceStruct {
	/** CustomSigContent items. */
	public ArrayList SigList = new ArrayList();

	public void writeTo(JceOutputStream os) {
		os.write(SigList, 0);
	}

	public void readFrom(JceInputStream is) {
		ArrayList proto = new ArrayList();
		proto.add(new CustomSigContent());
		SigList = (ArrayList) is.read(proto, 0, true);
	}
}
