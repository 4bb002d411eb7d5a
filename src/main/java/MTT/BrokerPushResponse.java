/*
 * Holds a push reply, an int time value and a list, and converts it to and from the JCE tagged
 * binary format. writeTo emits tags 0 and 1. readFrom reads both back as required tags. display
 * prints them under their labels.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BrokerPushResponse extends JceStruct
{

	/**
	 * Field initializers run before this body, so these setter calls only reassign the defaults 0
	 * and null.
	 */
	public BrokerPushResponse()
	{
		this.setPushTime(pushTime);
		this.setContentList(contentList);
	}

	public int pushTime = 0;
	public void setPushTime(int pushTime)
	{

		this.pushTime= pushTime;
	}

	public ArrayList contentList = null;
	public void setContentList(ArrayList contentList)
	{

		this.contentList= contentList;
	}

	@Override
	public boolean equals(Object o)
	{
		BrokerPushResponse t = (BrokerPushResponse) o;
		return (
				true && JceUtil.equals(this.pushTime, t.pushTime) &&
				true && JceUtil.equals(this.contentList, t.contentList)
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

	@Override
	public void writeTo(JceOutputStream _os) 
	{
		_os.write(this.pushTime, 0);
		_os.write(this.contentList, 1);
	}

	static ArrayList cache_contentList = null ;
	@Override
	public void readFrom(JceInputStream _is)
	{
		this.setPushTime(_is.read(this.pushTime, 0 , true));

		// The one-element template list is built once and shared by every instance. It tells the
		// reader to decode tag 1 as a list of PushRespnoseContent.
		if (null == cache_contentList)
		{
			cache_contentList = new ArrayList();
			PushRespnoseContent content = new PushRespnoseContent();
				cache_contentList.add(content);
		}
		this.setContentList((ArrayList) _is.read(cache_contentList, 1 , true));
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _out = new JceDisplayer(_os, _level);
		_out.display(this.pushTime, "iPushTime");
		_out.display(this.contentList, "vPushRespContentList");
	}

}
