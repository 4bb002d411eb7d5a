/*
 * Describes a page fetch request to relay, under tags 0 to 14. The fields are user base data, a
 * method code, URL, referer, extra header text, an optional post body, the original page encoding,
 * page size, local picture hashes, a quality type, width and height, speed statistics, and
 * optional image and script settings. writeTo skips tags 3, 5, 13 and 14 when their fields are
 * null, and readFrom reads exactly those four as optional while requiring the other eleven. Nested
 * structs and the hash list are decoded through static prototypes that are created on first use
 * and shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RelayPageReq extends JceStruct
{

    public RelayPageReq()
    {
        // userBase, localPicHashes and speedStatis start null, but writeTo emits tags 0, 8 and 12
        // without null checks, so callers must set them before encoding.
        userBase = null;
        method = 0;
        url = "";
        referer = "";
        extraHeader = "";
        postData = null;
        pageOrigEncode = "";
        pageSizeKb = 0;
        localPicHashes = null;
        qualityType = 0;
        width = 0;
        height = 0;
        speedStatis = null;
        imagePolicy = null;
        jsInfo = null;
        setUserBase(userBase);
        setMethod(method);
        setUrl(url);
        setReferer(referer);
        setExtraHeader(extraHeader);
        setPostData(postData);
        setPageOrigEncode(pageOrigEncode);
        setPageSizeKb(pageSizeKb);
        setLocalPicHashes(localPicHashes);
        setQualityType(qualityType);
        setWidth(width);
        setHeight(height);
        setSpeedStatis(speedStatis);
        setImagePolicy(imagePolicy);
        setJsInfo(jsInfo);
    }

    public void setUserBase(UserBase stUB)
    {
        userBase = stUB;
    }

    public void setMethod(int eMethod)
    {
        method = eMethod;
    }

    public void setUrl(String sUrl)
    {
        url = sUrl;
    }

    public void setReferer(String sReferer)
    {
        referer = sReferer;
    }

    public void setExtraHeader(String sExtraHeader)
    {
        extraHeader = sExtraHeader;
    }

    public void setPostData(byte vPostData[])
    {
        postData = vPostData;
    }

    public void setPageOrigEncode(String sPageOrigEncode)
    {
        pageOrigEncode = sPageOrigEncode;
    }

    public void setPageSizeKb(int iPageSizeKB)
    {
        pageSizeKb = iPageSizeKB;
    }

    /**
     * The list is a raw ArrayList with no element check. readFrom decodes tag 8 as a list of
     * Short, so callers should store Short values for a write and read to round-trip.
     */
    public void setLocalPicHashes(ArrayList vLocalPicHash)
    {
        localPicHashes = vLocalPicHash;
    }

    public void setQualityType(int eQualityType)
    {
        qualityType = eQualityType;
    }

    public void setWidth(int iWidth)
    {
        width = iWidth;
    }

    public void setHeight(int iHeight)
    {
        height = iHeight;
    }

    public void setSpeedStatis(STSpeedStatis sTSpeed)
    {
        speedStatis = sTSpeed;
    }

    public void setImagePolicy(STImagePolicy stImgPolicy)
    {
        imagePolicy = stImgPolicy;
    }

    public void setJsInfo(STJSInfo stJSInfo)
    {
        jsInfo = stJSInfo;
    }

    @Override
    public boolean equals(Object o)
    {
        RelayPageReq _tmp = (RelayPageReq)o;
        return JceUtil.equals(userBase, _tmp.userBase) && JceUtil.equals(method, _tmp.method) && JceUtil.equals(url, _tmp.url) && JceUtil.equals(referer, _tmp.referer) && JceUtil.equals(extraHeader, _tmp.extraHeader) && JceUtil.equals(postData, _tmp.postData) && JceUtil.equals(pageOrigEncode, _tmp.pageOrigEncode) && JceUtil.equals(pageSizeKb, _tmp.pageSizeKb) && JceUtil.equals(localPicHashes, _tmp.localPicHashes) && JceUtil.equals(qualityType, _tmp.qualityType) && JceUtil.equals(width, _tmp.width) && JceUtil.equals(height, _tmp.height) && JceUtil.equals(speedStatis, _tmp.speedStatis) && JceUtil.equals(imagePolicy, _tmp.imagePolicy) && JceUtil.equals(jsInfo, _tmp.jsInfo);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // The copy is shallow: the nested structs, the post body array and the hash list are
            // shared with the original.
            o = super.clone();
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(userBase, 0);
        _os.write(method, 1);
        _os.write(url, 2);
        // Referer is the only string with a null guard; url, extraHeader and pageOrigEncode are
        // written as they are and must be non-null.
        if(referer != null)
            _os.write(referer, 3);
        _os.write(extraHeader, 4);
        if(postData != null)
            _os.write(postData, 5);
        _os.write(pageOrigEncode, 6);
        _os.write(pageSizeKb, 7);
        _os.write(localPicHashes, 8);
        _os.write(qualityType, 9);
        _os.write(width, 10);
        _os.write(height, 11);
        _os.write(speedStatis, 12);
        if(imagePolicy != null)
            _os.write(imagePolicy, 13);
        if(jsInfo != null)
            _os.write(jsInfo, 14);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // The shared prototype supplies the struct type the stream decodes tag 0 into.
        if(defaultUserBase == null)
            defaultUserBase = new UserBase();
        setUserBase((UserBase)_is.read(defaultUserBase, 0, true));
        setMethod(_is.read(method, 1, true));
        setUrl(_is.readString(2, true));
        setReferer(_is.readString(3, false));
        setExtraHeader(_is.readString(4, true));
        // The one-byte array only tells the stream to decode tag 5 as bytes; its zero byte is not
        // the post body.
        if(defaultPostData == null)
        {
            defaultPostData = new byte[1];
            defaultPostData[0] = 0;
        }
        setPostData((byte[])_is.read(defaultPostData, 5, false));
        setPageOrigEncode(_is.readString(6, true));
        setPageSizeKb(_is.read(pageSizeKb, 7, true));
        // The list prototype holds one Short element, and that element gives the stream the type
        // to decode each entry of tag 8 as.
        if(defaultPicHashes == null)
        {
            defaultPicHashes = new ArrayList();
            Short hash = Short.valueOf((short)0);
            defaultPicHashes.add(hash);
        }
        setLocalPicHashes((ArrayList)_is.read(defaultPicHashes, 8, true));
        setQualityType(_is.read(qualityType, 9, true));
        setWidth(_is.read(width, 10, true));
        setHeight(_is.read(height, 11, true));
        if(defaultSpeedStatis == null)
            defaultSpeedStatis = new STSpeedStatis();
        setSpeedStatis((STSpeedStatis)_is.read(defaultSpeedStatis, 12, true));
        // Tags 13 and 14 are read as optional to match the null checks in writeTo, so input from
        // peers that omit image policy or script info still decodes.
        if(defaultImagePolicy == null)
            defaultImagePolicy = new STImagePolicy();
        setImagePolicy((STImagePolicy)_is.read(defaultImagePolicy, 13, false));
        if(defaultJsInfo == null)
            defaultJsInfo = new STJSInfo();
        setJsInfo((STJSInfo)_is.read(defaultJsInfo, 14, false));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(userBase, "stUB");
        _ds.display(method, "eMethod");
        _ds.display(url, "sUrl");
        _ds.display(referer, "sReferer");
        _ds.display(extraHeader, "sExtraHeader");
        _ds.display(postData, "vPostData");
        _ds.display(pageOrigEncode, "sPageOrigEncode");
        _ds.display(pageSizeKb, "iPageSizeKB");
        _ds.display(localPicHashes, "vLocalPicHash");
        _ds.display(qualityType, "eQualityType");
        _ds.display(width, "iWidth");
        _ds.display(height, "iHeight");
        _ds.display(speedStatis, "sTSpeed");
        _ds.display(imagePolicy, "stImgPolicy");
        _ds.display(jsInfo, "stJSInfo");
    }

    public UserBase userBase;
    public int method;
    public String url;
    public String referer;
    public String extraHeader;
    public byte postData[];
    public String pageOrigEncode;
    public int pageSizeKb;
    public ArrayList localPicHashes;
    public int qualityType;
    public int width;
    public int height;
    public STSpeedStatis speedStatis;
    public STImagePolicy imagePolicy;
    public STJSInfo jsInfo;
    /**
     * These static prototypes are shared by every RelayPageReq, and each is created once, by the
     * first readFrom that needs it.
     */
    static UserBase defaultUserBase;
    static byte defaultPostData[];
    static ArrayList defaultPicHashes;
    static STSpeedStatis defaultSpeedStatis;
    static STImagePolicy defaultImagePolicy;
    static STJSInfo defaultJsInfo;

}
