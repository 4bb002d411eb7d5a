/*
 * Carries the parameters of one broker request through the JCE tagged binary format. writeTo emits
 * the fields under tags 0 to 21, and readFrom reads them back under the same tags, so each tag
 * number must stay identical in both methods and in any peer. Tags 0 to 4 are required on read and
 * the rest are optional. A missing optional number keeps whatever the field held before the read.
 * Three nested values use static template objects that readFrom creates once and shares across all
 * instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BrokerRequestParam extends JceStruct
{

	/**
	 * Field initializers have already run, so each call just reassigns the declared default.
	 * Examples are imgQualityType 3, pageSizeKB 50, maxPageSizeKB 200, version 1 and
	 * lzmaDictOffset 17.
	 */
	public BrokerRequestParam()
	{
		this.setConcurrency(concurrency);
		this.setUrl(url);
		this.setUserHttpHeader(userHttpHeader);
		this.setPageEncodeName(pageEncodeName);
		this.setZipType(zipType);
		this.setContentType(contentType);
		this.setPostEncrypted(postEncrypted);
		this.setImgQualityType(imgQualityType);
		this.setPageSizeKB(pageSizeKB);
		this.setMaxPageSizeKB(maxPageSizeKB);
		this.setBrand(brand);
		this.setDisplayInfo(displayInfo);
		this.setImgCacheFNV(imgCacheFNV);
		this.setEntry(entry);
		this.setEntryType(entryType);
		this.setReqEncrypted(reqEncrypted);
		this.setVersion(version);
		this.setHttpsForceProxy(httpsForceProxy);
		this.setLzmaDictOffset(lzmaDictOffset);
		this.setReqType(reqType);
		this.setPushReq(pushReq);
		this.setSecuritySwitch(securitySwitch);
	}

	public byte concurrency = 0;
	public void setConcurrency(byte concurrency)
	{

		this.concurrency= concurrency;
	}

	public String url = "";
	public void setUrl(String url)
	{

		this.url= url;
	}

	public String userHttpHeader = "";
	public void setUserHttpHeader(String userHttpHeader)
	{

		this.userHttpHeader= userHttpHeader;
	}

	public String pageEncodeName = "";
	public void setPageEncodeName(String pageEncodeName)
	{

		this.pageEncodeName= pageEncodeName;
	}

	public byte zipType = 0;
	public void setZipType(byte zipType)
	{

		this.zipType= zipType;
	}

	public byte contentType = 0;
	public void setContentType(byte contentType)
	{

		this.contentType= contentType;
	}

	public byte postEncrypted = 0;
	public void setPostEncrypted(byte postEncrypted)
	{

		this.postEncrypted= postEncrypted;
	}

	/**
	 * Non-zero default: the read at tag 7 falls back to the current field value, so a fresh object
	 * reading a stream without tag 7 keeps 3.
	 */
	public byte imgQualityType = 3;
	public void setImgQualityType(byte imgQualityType)
	{

		this.imgQualityType= imgQualityType;
	}

	/**
	 * The size fields are Java shorts, so they cannot hold values above 32767. The default is 50,
	 * and readFrom keeps it when tag 8 is absent.
	 */
	public short pageSizeKB = 50;
	public void setPageSizeKB(short pageSizeKB)
	{

		this.pageSizeKB= pageSizeKB;
	}

	public short maxPageSizeKB = 200;
	public void setMaxPageSizeKB(short maxPageSizeKB)
	{

		this.maxPageSizeKB= maxPageSizeKB;
	}

	public byte brand = 0;
	public void setBrand(byte brand)
	{

		this.brand= brand;
	}

	/**
	 * Null by default; writeTo only emits tag 11 when it is set.
	 */
	public BrokerDisplayInfo displayInfo = null;
	public void setDisplayInfo(BrokerDisplayInfo displayInfo)
	{

		this.displayInfo= displayInfo;
	}

	/**
	 * Null by default; readFrom decodes it as a list of Short values, as the template below
	 * specifies.
	 */
	public ArrayList imgCacheFNV = null;
	public void setImgCacheFNV(ArrayList imgCacheFNV)
	{

		this.imgCacheFNV= imgCacheFNV;
	}

	public int entry = 0;
	public void setEntry(int entry)
	{

		this.entry= entry;
	}

	public int entryType = 0;
	public void setEntryType(int entryType)
	{

		this.entryType= entryType;
	}

	public byte reqEncrypted = 0;
	public void setReqEncrypted(byte reqEncrypted)
	{

		this.reqEncrypted= reqEncrypted;
	}

	public short version = 1;
	public void setVersion(short version)
	{

		this.version= version;
	}

	public byte httpsForceProxy = 0;
	public void setHttpsForceProxy(byte httpsForceProxy)
	{

		this.httpsForceProxy= httpsForceProxy;
	}

	/**
	 * The default of 17 survives a read that lacks tag 18, because the current value is passed as
	 * the fallback.
	 */
	public byte lzmaDictOffset = 17;
	public void setLzmaDictOffset(byte lzmaDictOffset)
	{

		this.lzmaDictOffset= lzmaDictOffset;
	}

	public byte reqType = 0;
	public void setReqType(byte reqType)
	{

		this.reqType= reqType;
	}

	/**
	 * Optional nested struct at tag 20, which writeTo skips when null.
	 */
	public BrokerPushRequest pushReq = null;
	public void setPushReq(BrokerPushRequest pushReq)
	{

		this.pushReq= pushReq;
	}

	public byte securitySwitch = 0;
	public void setSecuritySwitch(byte securitySwitch)
	{

		this.securitySwitch= securitySwitch;
	}

	/**
	 * Compares all 22 fields through JceUtil.equals, including the nested structs and the list.
	 */
	@Override
	public boolean equals(Object o)
	{
		BrokerRequestParam t = (BrokerRequestParam) o;
		return (
				true && JceUtil.equals(this.concurrency, t.concurrency) &&
				true && JceUtil.equals(this.url, t.url) &&
				true && JceUtil.equals(this.userHttpHeader, t.userHttpHeader) &&
				true && JceUtil.equals(this.pageEncodeName, t.pageEncodeName) &&
				true && JceUtil.equals(this.zipType, t.zipType) &&
				true && JceUtil.equals(this.contentType, t.contentType) &&
				true && JceUtil.equals(this.postEncrypted, t.postEncrypted) &&
				true && JceUtil.equals(this.imgQualityType, t.imgQualityType) &&
				true && JceUtil.equals(this.pageSizeKB, t.pageSizeKB) &&
				true && JceUtil.equals(this.maxPageSizeKB, t.maxPageSizeKB) &&
				true && JceUtil.equals(this.brand, t.brand) &&
				true && JceUtil.equals(this.displayInfo, t.displayInfo) &&
				true && JceUtil.equals(this.imgCacheFNV, t.imgCacheFNV) &&
				true && JceUtil.equals(this.entry, t.entry) &&
				true && JceUtil.equals(this.entryType, t.entryType) &&
				true && JceUtil.equals(this.reqEncrypted, t.reqEncrypted) &&
				true && JceUtil.equals(this.version, t.version) &&
				true && JceUtil.equals(this.httpsForceProxy, t.httpsForceProxy) &&
				true && JceUtil.equals(this.lzmaDictOffset, t.lzmaDictOffset) &&
				true && JceUtil.equals(this.reqType, t.reqType) &&
				true && JceUtil.equals(this.pushReq, t.pushReq) &&
				true && JceUtil.equals(this.securitySwitch, t.securitySwitch)
			);
	}

	@Override
	public Object clone(){
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	/**
	 * Emits tags in ascending order, 0 to 21. The reference fields at tags 11, 12 and 20 are left
	 * out when null, so the reader sees them as absent. The strings at tags 1 to 3 are written
	 * without a check.
	 */
	@Override
	public void writeTo(JceOutputStream _os) 
	{
		_os.write(this.concurrency, 0);
		_os.write(this.url, 1);
		_os.write(this.userHttpHeader, 2);
		_os.write(this.pageEncodeName, 3);
		_os.write(this.zipType, 4);
		_os.write(this.contentType, 5);
		_os.write(this.postEncrypted, 6);
		_os.write(this.imgQualityType, 7);
		_os.write(this.pageSizeKB, 8);
		_os.write(this.maxPageSizeKB, 9);
		_os.write(this.brand, 10);
		if (null != this.displayInfo) {
			_os.write(this.displayInfo, 11);
		}
		if (null != this.imgCacheFNV) {
			_os.write(this.imgCacheFNV, 12);
		}
		_os.write(this.entry, 13);
		_os.write(this.entryType, 14);
		_os.write(this.reqEncrypted, 15);
		_os.write(this.version, 16);
		_os.write(this.httpsForceProxy, 17);
		_os.write(this.lzmaDictOffset, 18);
		_os.write(this.reqType, 19);
		if (null != this.pushReq) {
			_os.write(this.pushReq, 20);
		}
		_os.write(this.securitySwitch, 21);
	}

	/**
	 * Type templates for readFrom, one per class rather than per instance, built lazily on the
	 * first read.
	 */
	static BrokerDisplayInfo cache_displayInfo = null ;
	static ArrayList cache_imgCacheFNV = null ;
	static BrokerPushRequest cache_pushReq = null ;
	@Override
	public void readFrom(JceInputStream _is)
	{
		// Tags 0 to 4 are read with the required flag set, so a stream lacking any of them makes
		// the read fail instead of falling back.
		this.setConcurrency(_is.read(this.concurrency, 0 , true));
		// readString takes no fallback value, unlike the numeric reads around it.
		this.setUrl(_is.readString( 1 , true));
		this.setUserHttpHeader(_is.readString( 2 , true));
		this.setPageEncodeName(_is.readString( 3 , true));
		this.setZipType(_is.read(this.zipType, 4 , true));
		// From here on every tag is optional, and a numeric read returns the field's current value
		// when its tag is missing. For example, a stream with only tags 0 to 4 leaves contentType
		// 0, pageSizeKB 50 and maxPageSizeKB 200 on a fresh object, while a reused object keeps
		// whatever it held.
		this.setContentType(_is.read(this.contentType, 5 , false));
		this.setPostEncrypted(_is.read(this.postEncrypted, 6 , false));
		this.setImgQualityType(_is.read(this.imgQualityType, 7 , false));
		this.setPageSizeKB(_is.read(this.pageSizeKB, 8 , false));
		this.setMaxPageSizeKB(_is.read(this.maxPageSizeKB, 9 , false));
		this.setBrand(_is.read(this.brand, 10 , false));

		if (null == cache_displayInfo)
		{
			cache_displayInfo = new BrokerDisplayInfo();
		}
		// The template only describes the type to decode; the value stored is whatever the reader
		// returns for tag 11.
		this.setDisplayInfo((BrokerDisplayInfo) _is.read(cache_displayInfo, 11, false));

		// A one-element list holding a Short marks tag 12 as a list of shorts for the decoder.
		if (null == cache_imgCacheFNV)
		{
			cache_imgCacheFNV = new ArrayList();
			Short  element = (short) 0;
				cache_imgCacheFNV.add(element);
		}
		this.setImgCacheFNV((ArrayList) _is.read(cache_imgCacheFNV, 12, false));
		this.setEntry(_is.read(this.entry, 13 , false));
		this.setEntryType(_is.read(this.entryType, 14 , false));
		this.setReqEncrypted(_is.read(this.reqEncrypted, 15 , false));
		this.setVersion(_is.read(this.version, 16 , false));
		this.setHttpsForceProxy(_is.read(this.httpsForceProxy, 17 , false));
		this.setLzmaDictOffset(_is.read(this.lzmaDictOffset, 18 , false));
		this.setReqType(_is.read(this.reqType, 19 , false));

		// Same lazy template pattern, here for the nested push request at tag 20.
		if (null == cache_pushReq)
		{
			cache_pushReq = new BrokerPushRequest();
		}
		this.setPushReq((BrokerPushRequest) _is.read(cache_pushReq, 20, false));
		this.setSecuritySwitch(_is.read(this.securitySwitch, 21 , false));
	}

	/**
	 * Prints each field with its label at the given indent level, in tag order. The labels are
	 * independent of the Java field names.
	 */
	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _out = new JceDisplayer(_os, _level);
		_out.display(this.concurrency, "cConcurrency");
		_out.display(this.url, "sUrl");
		_out.display(this.userHttpHeader, "sUserHttpHeader");
		_out.display(this.pageEncodeName, "sPageEncodeName");
		_out.display(this.zipType, "cZipType");
		_out.display(this.contentType, "cContentType");
		_out.display(this.postEncrypted, "cPostEncrypted");
		_out.display(this.imgQualityType, "cImgQualityType");
		_out.display(this.pageSizeKB, "wPageSizeKB");
		_out.display(this.maxPageSizeKB, "wMaxPageSizeKB");
		_out.display(this.brand, "cBrand");
		_out.display(this.displayInfo, "stDisplayInfo");
		_out.display(this.imgCacheFNV, "vImgCacheFNV");
		_out.display(this.entry, "iEntry");
		_out.display(this.entryType, "iEntryType");
		_out.display(this.reqEncrypted, "cReqEncrypted");
		_out.display(this.version, "wVersion");
		_out.display(this.httpsForceProxy, "cHttpsForceProxy");
		_out.display(this.lzmaDictOffset, "cLzmaDictOffset");
		_out.display(this.reqType, "cReqType");
		_out.display(this.pushReq, "stPushReq");
		_out.display(this.securitySwitch, "cSecuritySwitch");
	}

}
