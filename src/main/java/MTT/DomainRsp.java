/*
 * Carries a domain update reply: a required domain list and domain time, plus four optional lists
 * of statistics URLs, report URLs, LBS domains and extended domains. writeTo always emits tags 0
 * and 1, and emits tags 2 to 5 only when the list is non-null. readFrom mirrors this by requiring
 * tags 0 and 1 and reading 2 to 5 as optional. Each list is decoded against a one-element static
 * prototype that fixes its element type: strings for tags 0 to 4 and ExtDomain for tag 5.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 域名更新应答
 */
public final class DomainRsp extends JceStruct {

	/**
	 * Prototype lists shared by all instances and filled lazily in readFrom. Each holds one
	 * element that marks the element type to decode.
	 */
	static ArrayList defaultDomainList;
	static ArrayList defaultStatUrlList;
	static ArrayList defaultReportUrlList;
	static ArrayList defaultLbsDomainList;
	static ArrayList defaultExtDomainList;

	/**
	 * 域名列表
	 */
	public ArrayList domains = null;

	/**
	 * 域名时间
	 */
	public int domainTime = 0;

	/**
	 * 统计URL
	 */
	public ArrayList statUrls = null;

	/**
	 * 举报URL
	 */
	public ArrayList reportUrls = null;

	/**
	 * LBS 定位域名列表
	 */
	public ArrayList lbsDomains = null;

	/**
	 * 扩展域名列表
	 */
	public ArrayList extDomains = null;

	/**
	 * Re-applies the initial nulls and zero through the setters, so a new reply has no lists and a
	 * domainTime of 0.
	 */
	public DomainRsp() {
		setDomains(this.domains);
		setDomainTime(this.domainTime);
		setStatUrls(this.statUrls);
		setReportUrls(this.reportUrls);
		setLbsDomains(this.lbsDomains);
		setExtDomains(this.extDomains);
	}

	public void setDomains(ArrayList domains) {
		this.domains = domains;
	}

	public void setDomainTime(int domainTime) {
		this.domainTime = domainTime;
	}

	public void setStatUrls(ArrayList statUrls) {
		this.statUrls = statUrls;
	}

	public void setReportUrls(ArrayList reportUrls) {
		this.reportUrls = reportUrls;
	}

	public void setLbsDomains(ArrayList lbsDomains) {
		this.lbsDomains = lbsDomains;
	}

	public void setExtDomains(ArrayList extDomains) {
		this.extDomains = extDomains;
	}

	@Override
	public boolean equals(Object o) {
		DomainRsp oo = (DomainRsp) o;
		return JceUtil.equals(domains, oo.domains) && JceUtil.equals(domainTime, oo.domainTime)
				&& JceUtil.equals(statUrls, oo.statUrls) && JceUtil.equals(reportUrls, oo.reportUrls)
				&& JceUtil.equals(lbsDomains, oo.lbsDomains) && JceUtil.equals(extDomains, oo.extDomains);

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
		_os.write(domains, 0);
		_os.write(domainTime, 1);

		// Null optional lists are left out of the stream entirely rather than encoded as empty.
		// readFrom accepts this because tags 2 to 5 are read with required false.
		if (statUrls != null) {
			_os.write(statUrls, 2);
		}
		if (reportUrls != null) {
			_os.write(reportUrls, 3);
		}
		if (lbsDomains != null) {
			_os.write(lbsDomains, 4);
		}
		if (extDomains != null) {
			_os.write(extDomains, 5);
		}

	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == defaultDomainList) {
			defaultDomainList = new ArrayList();
			defaultDomainList.add("");
		}
		setDomains((ArrayList) _is.read(defaultDomainList, 0, true));
		setDomainTime(_is.read(domainTime, 1, true));

		if (null == defaultStatUrlList) {
			defaultStatUrlList = new ArrayList();
			defaultStatUrlList.add("");
		}
		setStatUrls((ArrayList) _is.read(defaultStatUrlList, 2, false));

		if (null == defaultReportUrlList) {
			defaultReportUrlList = new ArrayList();
			defaultReportUrlList.add("");
		}
		setReportUrls((ArrayList) _is.read(defaultReportUrlList, 3, false));

		if (null == defaultLbsDomainList) {
			defaultLbsDomainList = new ArrayList();
			defaultLbsDomainList.add("");
		}
		setLbsDomains((ArrayList) _is.read(defaultLbsDomainList, 4, false));

		// Unlike the other lists, extended domains are structs, so the prototype element is an
		// ExtDomain rather than an empty string.
		if (null == defaultExtDomainList) {
			defaultExtDomainList = new ArrayList();
			ExtDomain tmpExtDomain;
			tmpExtDomain = new ExtDomain();
			defaultExtDomainList.add(tmpExtDomain);
		}
		setExtDomains((ArrayList) _is.read(defaultExtDomainList, 5, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(domains, "vDomain");
		_ds.display(domainTime, "iDomainTime");
		_ds.display(statUrls, "vStatUrl");
		_ds.display(reportUrls, "vReportUrl");
		_ds.display(lbsDomains, "vLbsDomain");
		_ds.display(extDomains, "vExtDomain");
	}

}
