/*
 * Newer form of the domain update reply, holding a domain list, domain time, status and domain
 * version under JCE tags 0 to 3. Every tag is optional on read. On write only the list is skipped
 * when null, so the three ints always travel. Here the domain list holds ExtDomain structs, not
 * strings.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 域名更新应答（新结构）
 */
public final class DomainRspNew extends JceStruct {

	/**
	 * Prototype list with one ExtDomain, created on the first decode and shared, telling the
	 * reader the element type for tag 0.
	 */
	static ArrayList defaultExtDomains;

	/**
	 * 域名列表
	 */
	public ArrayList domains = null;

	/**
	 * 域名时间
	 */
	public int domainTime = 0;

	/**
	 * 状态
	 */
	public int status = -1;

	/**
	 * 域名版本
	 */
	public int domainVer = 0;

	/**
	 * Pushes the initial values through the setters; status starts at -1, while the other ints
	 * start at 0.
	 */
	public DomainRspNew() {
		setDomains(this.domains);
		setDomainTime(this.domainTime);
		setStatus(this.status);
		setDomainVer(this.domainVer);
	}

	public void setDomains(ArrayList domains) {
		this.domains = domains;
	}

	public void setDomainTime(int domainTime) {
		this.domainTime = domainTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDomainVer(int domainVer) {
		this.domainVer = domainVer;
	}

	@Override
	public boolean equals(Object o) {
		DomainRspNew oo = (DomainRspNew) o;
		return JceUtil.equals(domains, oo.domains) && JceUtil.equals(domainTime, oo.domainTime)
				&& JceUtil.equals(status, oo.status) && JceUtil.equals(domainVer, oo.domainVer);

	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (domains != null) {
			_os.write(domains, 0);
		}
		_os.write(domainTime, 1);
		_os.write(status, 2);
		_os.write(domainVer, 3);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == defaultExtDomains) {
			defaultExtDomains = new ArrayList();
			ExtDomain tmpExtDomain;
			tmpExtDomain = new ExtDomain();
			defaultExtDomains.add(tmpExtDomain);
		}
		setDomains((ArrayList) _is.read(defaultExtDomains, 0, false));
		// Each int read passes the current field value as its fallback, so an absent tag leaves
		// the constructor default; for example, status stays -1.
		setDomainTime(_is.read(domainTime, 1, false));
		setStatus(_is.read(status, 2, false));
		setDomainVer(_is.read(domainVer, 3, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(domains, "vDomain");
		_ds.display(domainTime, "iDomainTime");
		_ds.display(status, "iStatus");
		_ds.display(domainVer, "iDomainVer");

	}

}
