/*
 * Decodes the update check reply: an int at tag 0 that is always written, then the URL, title and
 * content strings at tags 1 to 3, each skipped when null. Fields start as 0 and empty strings, so
 * an unread reply looks like one with tag 0 set to 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to the update check: a is 0 none, 1 optional, 2 forced, 3 failed; url is the APK's.
 */
public final class UpdateRsp extends JceStruct {
	public int a = 0;
	public String url = "";
	public String title = "";
	public String content = "";

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(a, 0);
		if (url != null) {
			_os.write(url, 1);
		}
		if (title != null) {
			_os.write(title, 2);
		}
		if (content != null) {
			_os.write(content, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		a = _is.read(a, 0, false);
		url = _is.readString(1, false);
		title = _is.readString(2, false);
		content = _is.readString(3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(a, "a");
		_ds.display(url, "url");
		_ds.display(title, "title");
		_ds.display(content, "content");
	}
}
