/*
 * Carries one speed test target, an address and a port, as a Jce struct: writeTo puts the address
 * under tag 0 and the port under tag 1, and readFrom reads them back from the same tags as
 * optional fields.
 */
package strategy;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An IP speed test source.
 */
public final class IpSource extends JceStruct {

	public String ip = "";
	public int port = 0;

	public IpSource() {
		setIp(ip);
		setPort(port);
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null address is left off the stream, so tag 0 is then absent for the reader.
		if (ip != null) {
			_os.write(ip, 0);
		}
		_os.write(port, 1);
	}


	@Override
	public void readFrom(JceInputStream _is) {
		setIp(_is.readString(0, false));
		setPort(_is.read(port, 1, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.ip, "sIp");
		_ds.display(this.port, "iPort");
	}

}
