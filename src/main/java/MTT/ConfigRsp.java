/*
 * Carries the configuration update reply as six nested JCE structs, one per area: browser, search,
 * keyword, domain, plugin, and the newer plugin structure. writeTo encodes them under tags 0 to 5,
 * and readFrom decodes the same tags in the same order, so the two methods must change together.
 * Tags 0 to 4 are required on read, while tag 5 is optional in both directions. display prints
 * every field under its wire label.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 更新配置应答结构
 */
public final class ConfigRsp extends JceStruct {

	/**
	 * Prototype instances handed to the reader so it knows which struct type to build for each
	 * tag. Each is created lazily on the first readFrom and then shared by all ConfigRsp objects.
	 */
	static BrowserRsp defaultBrowserRsp;
	static SearchRsp defaultSearchRsp;
	static KeywordRsp defaultKeywordRsp;
	static DomainRsp defaultDomainRsp;
	static PluginRsp defaultPluginRsp;
	static PluginRspNew defaultPluginRspNew;

	/**
	 * 浏览器更新应答
	 */
	public BrowserRsp browser = null;

	/**
	 * 搜索更新应答
	 */
	public SearchRsp search = null;

	/**
	 * 搜索关键字更新应答
	 */
	public KeywordRsp keyword = null;

	/**
	 * 域名更新应答
	 */
	public DomainRsp domain = null;

	/**
	 * 插件更新应答内容
	 */
	public PluginRsp plugin = null;

	/**
	 * 使用新应答结构
	 */
	public PluginRspNew pluginNew = null;

	/**
	 * Passes each field's initial null back through its setter, so a new reply has all six parts
	 * unset.
	 */
	public ConfigRsp() {
		setBrowser(this.browser);
		setSearch(this.search);
		setKeyword(this.keyword);
		setDomain(this.domain);
		setPlugin(this.plugin);
		setPluginNew(this.pluginNew);
	}

	public void setBrowser(BrowserRsp browser) {
		this.browser = browser;
	}

	public void setSearch(SearchRsp search) {
		this.search = search;
	}

	public void setKeyword(KeywordRsp keyword) {
		this.keyword = keyword;
	}

	public void setDomain(DomainRsp domain) {
		this.domain = domain;
	}

	public void setPlugin(PluginRsp plugin) {
		this.plugin = plugin;
	}

	public void setPluginNew(PluginRspNew pluginNew) {
		this.pluginNew = pluginNew;
	}

	@Override
	public boolean equals(Object o) {
		ConfigRsp oo = (ConfigRsp) o;
		return JceUtil.equals(browser, oo.browser) && JceUtil.equals(search, oo.search)
				&& JceUtil.equals(keyword, oo.keyword) && JceUtil.equals(domain, oo.domain)
				&& JceUtil.equals(plugin, oo.plugin) && JceUtil.equals(pluginNew, oo.pluginNew);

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
		// Tags 0 to 4 are written whether or not the field is set, and their numbers must match
		// those used in readFrom.
		_os.write(browser, 0);
		_os.write(search, 1);
		_os.write(keyword, 2);
		_os.write(domain, 3);
		_os.write(plugin, 4);

		if (pluginNew != null) {
			_os.write(pluginNew, 5);
		}

	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == defaultBrowserRsp) {
			defaultBrowserRsp = new BrowserRsp();
		}
		setBrowser((BrowserRsp) _is.read(defaultBrowserRsp, 0, true));
		if (null == defaultSearchRsp) {
			defaultSearchRsp = new SearchRsp();
		}
		setSearch((SearchRsp) _is.read(defaultSearchRsp, 1, true));
		if (null == defaultKeywordRsp) {
			defaultKeywordRsp = new KeywordRsp();
		}
		setKeyword((KeywordRsp) _is.read(defaultKeywordRsp, 2, true));
		if (null == defaultDomainRsp) {
			defaultDomainRsp = new DomainRsp();
		}
		setDomain((DomainRsp) _is.read(defaultDomainRsp, 3, true));
		if (null == defaultPluginRsp) {
			defaultPluginRsp = new PluginRsp();
		}
		setPlugin((PluginRsp) _is.read(defaultPluginRsp, 4, true));

		if (null == defaultPluginRspNew) {
			defaultPluginRspNew = new PluginRspNew();
		}
		// Required flag false: a message lacking tag 5 still decodes, unlike tags 0 to 4.
		setPluginNew((PluginRspNew) _is.read(defaultPluginRspNew, 5, false));

	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(browser, "stBrowserRsp");
		_ds.display(search, "stSearchRsp");
		_ds.display(keyword, "stKeywordRsp");
		_ds.display(domain, "stDomainRsp");
		_ds.display(plugin, "stPluginRsp");
		_ds.display(pluginNew, "stPluginRspNew");

	}

}
