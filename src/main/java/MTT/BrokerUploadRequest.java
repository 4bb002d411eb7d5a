/*
 * Describes one upload request in JCE tagged form: user info and a full BrokerRequestParam as
 * nested structs, a byte payload, four strings, three int counters and a flag byte. writeTo emits
 * all twelve tags, 0 to 11, without any null check. readFrom requires tags 0 to 10 and treats only
 * needResponse at tag 11 as optional. Decoding tag 1 goes through BrokerRequestParam's own read,
 * so that struct's required tags 0 to 4 must also be present inside it.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrokerUploadRequest extends JceStruct
{

	/**
	 * The nested structs and postData stay null after construction.
	 */
	public BrokerUploadRequest()
	{
		this.setUserInfo(userInfo);
		this.setRequestParam(requestParam);
		this.setPostData(postData);
		this.setBoundary(boundary);
		this.setContentType(contentType);
		this.setFileName(fileName);
		this.setName(name);
		this.setZipType(zipType);
		this.setFileSize(fileSize);
		this.setPackNo(packNo);
		this.setDataSize(dataSize);
		this.setNeedResponse(needResponse);
	}

	public BrokerUserInfo userInfo = null;
	public void setUserInfo(BrokerUserInfo userInfo)
	{

		this.userInfo= userInfo;
	}

	public BrokerRequestParam requestParam = null;
	public void setRequestParam(BrokerRequestParam requestParam)
	{

		this.requestParam= requestParam;
	}

	/**
	 * Raw payload bytes for tag 2; readFrom requires this tag.
	 */
	public byte postData[] = null;
	public void setPostData(byte[] postData)
	{

		this.postData= postData;
	}

	public String boundary = "";
	public void setBoundary(String boundary)
	{

		this.boundary= boundary;
	}

	public String contentType = "";
	public void setContentType(String contentType)
	{

		this.contentType= contentType;
	}

	public String fileName = "";
	public void setFileName(String fileName)
	{

		this.fileName= fileName;
	}

	public String name = "";
	public void setName(String name)
	{

		this.name= name;
	}

	public byte zipType = 0;
	public void setZipType(byte zipType)
	{

		this.zipType= zipType;
	}

	/**
	 * fileSize, packNo and dataSize are independent ints. Nothing here checks one against another,
	 * for example dataSize against postData.length.
	 */
	public int fileSize = 0;
	public void setFileSize(int fileSize)
	{

		this.fileSize= fileSize;
	}

	public int packNo = 0;
	public void setPackNo(int packNo)
	{

		this.packNo= packNo;
	}

	public int dataSize = 0;
	public void setDataSize(int dataSize)
	{

		this.dataSize= dataSize;
	}

	/**
	 * The only optional field: a stream without tag 11 leaves the current value, which is 0 on a
	 * fresh object.
	 */
	public byte needResponse = 0;
	public void setNeedResponse(byte needResponse)
	{

		this.needResponse= needResponse;
	}

	@Override
	public boolean equals(Object o)
	{
		BrokerUploadRequest t = (BrokerUploadRequest) o;
		return (
				true && JceUtil.equals(this.userInfo, t.userInfo) &&
				true && JceUtil.equals(this.requestParam, t.requestParam) &&
				true && JceUtil.equals(this.postData, t.postData) &&
				true && JceUtil.equals(this.boundary, t.boundary) &&
				true && JceUtil.equals(this.contentType, t.contentType) &&
				true && JceUtil.equals(this.fileName, t.fileName) &&
				true && JceUtil.equals(this.name, t.name) &&
				true && JceUtil.equals(this.zipType, t.zipType) &&
				true && JceUtil.equals(this.fileSize, t.fileSize) &&
				true && JceUtil.equals(this.packNo, t.packNo) &&
				true && JceUtil.equals(this.dataSize, t.dataSize) &&
				true && JceUtil.equals(this.needResponse, t.needResponse)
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
	 * Writes all tags in ascending order with no guards. userInfo, requestParam, postData and the
	 * four strings are passed to the stream as they are.
	 */
	@Override
	public void writeTo(JceOutputStream _os) 
	{
		_os.write(this.userInfo, 0);
		_os.write(this.requestParam, 1);
		_os.write(this.postData, 2);
		_os.write(this.boundary, 3);
		_os.write(this.contentType, 4);
		_os.write(this.fileName, 5);
		_os.write(this.name, 6);
		_os.write(this.zipType, 7);
		_os.write(this.fileSize, 8);
		_os.write(this.packNo, 9);
		_os.write(this.dataSize, 10);
		_os.write(this.needResponse, 11);
	}

	/**
	 * Per-class templates, created lazily on the first readFrom and shared by all instances; they
	 * describe the types to decode.
	 */
	static BrokerUserInfo cache_userInfo = null ;
	static BrokerRequestParam cache_requestParam = null ;
	static byte cache_postData[];
	@Override
	public void readFrom(JceInputStream _is)
	{

		if (null == cache_userInfo)
		{
			cache_userInfo = new BrokerUserInfo();
		}
		// Required nested read: if tag 0 is absent, the reader fails before any later field is
		// touched.
		this.setUserInfo((BrokerUserInfo) _is.read(cache_userInfo, 0, true));

		if (null == cache_requestParam)
		{
			cache_requestParam = new BrokerRequestParam();
		}
		this.setRequestParam((BrokerRequestParam) _is.read(cache_requestParam, 1, true));

		// A one-byte array template marks tag 2 as a byte sequence.
		if (null == cache_postData)
		{
			cache_postData = new byte[1];
				((byte[])cache_postData)[0] = (byte) 0;
		}
		this.setPostData((byte[]) _is.read(cache_postData, 2, true));
		// Required strings; a failure at a later tag leaves the earlier fields already replaced.
		this.setBoundary(_is.readString( 3 , true));
		this.setContentType(_is.readString( 4 , true));
		this.setFileName(_is.readString( 5 , true));
		this.setName(_is.readString( 6 , true));
		this.setZipType(_is.read(this.zipType, 7 , true));
		this.setFileSize(_is.read(this.fileSize, 8 , true));
		this.setPackNo(_is.read(this.packNo, 9 , true));
		this.setDataSize(_is.read(this.dataSize, 10 , true));
		// Optional read, with the current needResponse value as the fallback.
		this.setNeedResponse(_is.read(this.needResponse, 11 , false));
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _out = new JceDisplayer(_os, _level);
		_out.display(this.userInfo, "stUserInfo");
		_out.display(this.requestParam, "stRequestParam");
		_out.display(this.postData, "vPostData");
		_out.display(this.boundary, "sBoundary");
		_out.display(this.contentType, "sContentType");
		_out.display(this.fileName, "sFileName");
		_out.display(this.name, "sName");
		_out.display(this.zipType, "cZipType");
		_out.display(this.fileSize, "iFileSize");
		_out.display(this.packNo, "iPackNo");
		_out.display(this.dataSize, "iDataSize");
		_out.display(this.needResponse, "cNeedResponse");
	}

}
