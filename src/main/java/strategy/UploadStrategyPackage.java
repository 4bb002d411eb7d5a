/*
 * Carries the server's upload settings as a Jce struct, under tags 0 to 4 in this order: maximum
 * package size, module switch map, test count, upload server address and upload strategy number.
 * writeTo and readFrom must use the same tag for each field. Every field is read as optional, so
 * the int fields keep their current values when a reply leaves their tags out.
 */
package strategy;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * The upload strategy (reply command 8). moduleStrategy switches modules: 1 user events, 2 speed monitor, 3 crash upload.
 */
public final class UploadStrategyPackage extends JceStruct {

	public int maxPackageSize = 0;
	public Map<Integer, Boolean> moduleStrategy = null;
	public int testCount = 0;
	public String uploadServer = "";
	public int uploadStrategy = 0;

	public UploadStrategyPackage() {
		setMaxPackageSize(maxPackageSize);
		setModuleStrategy(moduleStrategy);
		setTestCount(testCount);
		setUploadServer(uploadServer);
		setUploadStrategy(uploadStrategy);
	}

	public int getMaxPackageSize() {
		return maxPackageSize;
	}

	public void setMaxPackageSize(int maxPackageSize) {
		this.maxPackageSize = maxPackageSize;
	}

	public Map<Integer, Boolean> getModuleStrategy() {
		return moduleStrategy;
	}

	public void setModuleStrategy(Map<Integer, Boolean> moduleStrategy) {
		this.moduleStrategy = moduleStrategy;
	}

	public int getTestCount() {
		return testCount;
	}

	public void setTestCount(int testCount) {
		this.testCount = testCount;
	}

	public String getUploadServer() {
		return uploadServer;
	}

	public void setUploadServer(String uploadServer) {
		this.uploadServer = uploadServer;
	}

	public int getUploadStrategy() {
		return uploadStrategy;
	}

	public void setUploadStrategy(int uploadStrategy) {
		this.uploadStrategy = uploadStrategy;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(maxPackageSize, 0);
		// A null map or null server address is skipped, which leaves its tag absent on the wire.
		if (moduleStrategy != null) {
			_os.write(moduleStrategy, 1);
		}
		_os.write(testCount, 2);
		if (uploadServer != null) {
			_os.write(uploadServer, 3);
		}
		_os.write(uploadStrategy, 4);
	}

	/**
	 * This sample map has one Integer-to-Boolean entry, and the reader takes the key and value
	 * types from it.
	 */
	static Map<Integer, Boolean> cache_moduleStrategy;

	@Override
	public void readFrom(JceInputStream _is) {
		setMaxPackageSize(_is.read(maxPackageSize, 0, false));
		// The sample is built once, on the first read, and is then shared by every instance.
		if (cache_moduleStrategy == null) {
			cache_moduleStrategy = new HashMap<Integer, Boolean>();
			cache_moduleStrategy.put(0, Boolean.FALSE);
		}
		setModuleStrategy((Map<Integer, Boolean>) _is.read(cache_moduleStrategy, 1, false));
		setTestCount(_is.read(testCount, 2, false));
		setUploadServer(_is.readString(3, false));
		setUploadStrategy(_is.read(uploadStrategy, 4, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.maxPackageSize, "iMaxPackageSize");
		_ds.display(this.moduleStrategy, "moduleStrategy");
		_ds.display(this.testCount, "iTestCount");
		_ds.display(this.uploadServer, "sUploadServer");
		_ds.display(this.uploadStrategy, "iUploadStrategy");
	}

}
