/*
 * Holds the parameters of a page snapshot request and encodes them as JCE tags 0 to 5: two
 * strings, then width, height, quality and URL type as ints. The setters only assign, so no range
 * is checked here.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Request for the server snapshot of a quick link's page (servant config, func getImg).
 */
public final class ImgReq extends JceStruct {
	public String qbId = "";
	public String url = "";
	public int width = 0;
	public int height = 0;
	public int quality = 0;
	public int urlType = 0;

	public void setQbId(String qbId) {
		this.qbId = qbId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (qbId != null) {
			_os.write(qbId, 0);
		}
		if (url != null) {
			_os.write(url, 1);
		}
		// The four ints are always written, so a default 0 goes on the wire as 0. A null string,
		// by contrast, is skipped.
		_os.write(width, 2);
		_os.write(height, 3);
		_os.write(quality, 4);
		_os.write(urlType, 5);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Reads must use the same tag numbers as writeTo. The current value of each int is passed
		// in as the value to keep when the stream has none for that tag.
		qbId = _is.readString(0, false);
		url = _is.readString(1, false);
		width = _is.read(width, 2, false);
		height = _is.read(height, 3, false);
		quality = _is.read(quality, 4, false);
		urlType = _is.read(urlType, 5, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(qbId, "qbId");
		_ds.display(url, "url");
		_ds.display(width, "width");
		_ds.display(height, "height");
		_ds.display(quality, "quality");
		_ds.display(urlType, "urlType");
	}
}
