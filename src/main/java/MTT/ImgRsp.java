/*
 * Decodes a snapshot reply from JCE tags 0 to 3: site name, image time, raw image bytes and a
 * one-byte URL type. imgData stays null until it is read or set, and while it is null writeTo
 * leaves tag 2 out.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The server snapshot of a page: its site name, image time and image bytes.
 */
public final class ImgRsp extends JceStruct {
	public String sName = "";
	public int iImgTime = 0;
	public byte[] imgData = null;
	public byte urlType = 0;

	public String getSName() {
		return sName;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (sName != null) {
			_os.write(sName, 0);
		}
		_os.write(iImgTime, 1);
		if (imgData != null) {
			_os.write(imgData, 2);
		}
		_os.write(urlType, 3);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		sName = _is.readString(0, false);
		iImgTime = _is.read(iImgTime, 1, false);
		// The fresh one-byte array only tells the stream to decode a byte array; it is not the
		// result.
		imgData = (byte[]) _is.read(new byte[1], 2, false);
		urlType = _is.read(urlType, 3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sName, "sName");
		_ds.display(iImgTime, "iImgTime");
		_ds.display(imgData, "imgData");
		_ds.display(urlType, "urlType");
	}
}
