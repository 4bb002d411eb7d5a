/*
 * Carries the client's display capabilities in JCE tagged form: screen size, font size, row
 * spacing, a charset key and supported image kinds. Every tag is optional on read, so a short
 * message still decodes. The declared defaults are a 240 by 320 screen, font size 14 and row
 * spacing 1. writeTo leaves out tag 4 when charSetKey is null, and readFrom accepts this because
 * tag 4 is not required.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 显示能力参数
 */
public final class BrokerDisplayInfo extends JceStruct {

	/**
	 * 用户屏幕宽度,默认240
	 */
	public short screenWidth = (short) 240;

	/**
	 * 用户屏幕高度,默认320
	 */
	public short screenHeight = (short) 320;

	/**
	 * 字号
	 */
	public byte fontSize = (byte) 14;

	/**
	 * 行间距
	 */
	public byte rowSpacing = (byte) 1;

	/**
	 * 手机字符集转换KEY
	 */
	public byte[] charSetKey = null;

	/**
	 * 支持图片类型
	 */
	public byte supportedImage = (byte) 0;
	/**
	 * Each setter is passed its own field's initial value, so a fresh instance keeps 240, 320, 14,
	 * 1, a null key and 0.
	 */
	public BrokerDisplayInfo() {
		setScreenWidth(this.screenWidth);
		setScreenHeight(this.screenHeight);
		setFontSize(this.fontSize);
		setRowSpacing(this.rowSpacing);
		setCharSetKey(this.charSetKey);
		setSupportedImage(this.supportedImage);
	}
	public void setScreenWidth(short screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(short screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setFontSize(byte fontSize) {
		this.fontSize = fontSize;
	}

	public void setRowSpacing(byte rowSpacing) {
		this.rowSpacing = rowSpacing;
	}

	public void setCharSetKey(byte[] charSetKey) {
		this.charSetKey = charSetKey;
	}

	public void setSupportedImage(byte supportedImage) {
		this.supportedImage = supportedImage;
	}

	@Override
	public boolean equals(Object o) {
		BrokerDisplayInfo t = (BrokerDisplayInfo) o;
		return (JceUtil.equals(this.screenWidth, t.screenWidth)
				&& JceUtil.equals(this.screenHeight, t.screenHeight)
				&& JceUtil.equals(this.fontSize, t.fontSize)
				&& JceUtil.equals(this.rowSpacing, t.rowSpacing)
				&& JceUtil.equals(this.charSetKey, t.charSetKey)
				&& JceUtil.equals(this.supportedImage, t.supportedImage));
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.screenWidth, 0);
		_os.write(this.screenHeight, 1);
		_os.write(this.fontSize, 2);
		_os.write(this.rowSpacing, 3);
		// Only the key is checked for null. The other five fields are always written.
		if (null != this.charSetKey) {
			_os.write(this.charSetKey, 4);
		}
		_os.write(this.supportedImage, 5);
	}

	/**
	 * This template is created on the first readFrom and shared by every instance. Its only role
	 * is to tell the stream to decode tag 4 as a byte array.
	 */
	static byte[] defaultCharSetKey;

	@Override
	public void readFrom(JceInputStream _is) {
		// All reads here pass false, so a missing primitive tag returns the value passed in. For
		// example, with no tag 0 the width stays 240 on a fresh instance.
		this.setScreenWidth(_is.read(this.screenWidth, 0, false));
		this.setScreenHeight(_is.read(this.screenHeight, 1, false));
		this.setFontSize(_is.read(this.fontSize, 2, false));
		this.setRowSpacing(_is.read(this.rowSpacing, 3, false));
		if (defaultCharSetKey == null) {
			defaultCharSetKey = new byte[] {0};
		}
		// The cast is needed because the generic read returns the template's type as Object.
		this.setCharSetKey((byte[]) _is.read(defaultCharSetKey, 4, false));
		this.setSupportedImage(_is.read(this.supportedImage, 5, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Labels use the wire-style names, not the Java field names.
		_ds.display(this.screenWidth, "wScreenWidth");
		_ds.display(this.screenHeight, "wScreenHeight");
		_ds.display(this.fontSize, "cFontSize");
		_ds.display(this.rowSpacing, "cRowSpacing");
		_ds.display(this.charSetKey, "vCharSetKey");
		_ds.display(this.supportedImage, "cSupportedImage");
	}

}
