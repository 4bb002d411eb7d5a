/*
 * Answers a relayed page request with the page size, a direct policy code, the original page
 * encoding and an optional direct domain, under tags 0 to 3. writeTo omits tag 3 when directDomain
 * is null, and readFrom reads only that tag as optional, so the struct round-trips with or without
 * a domain. No static prototypes are needed because every field is a primitive or a String.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RelayPageRsp extends JceStruct
{

    public RelayPageRsp()
    {
        pageSize = 0;
        directPolicy = 0;
        pageOrigEncode = "";
        // The domain starts as an empty string, not null, so a freshly built response still writes
        // tag 3 unless setDirectDomain(null) is called.
        directDomain = "";
        setPageSize(pageSize);
        setDirectPolicy(directPolicy);
        setPageOrigEncode(pageOrigEncode);
        setDirectDomain(directDomain);
    }

    public void setPageSize(int iPageSize)
    {
        pageSize = iPageSize;
    }

    public void setDirectPolicy(int eDirectPolicy)
    {
        directPolicy = eDirectPolicy;
    }

    public void setPageOrigEncode(String sPageOrigEncode)
    {
        pageOrigEncode = sPageOrigEncode;
    }

    public void setDirectDomain(String sDirectDomain)
    {
        directDomain = sDirectDomain;
    }

    @Override
    public boolean equals(Object o)
    {
        RelayPageRsp _tmp = (RelayPageRsp)o;
        return JceUtil.equals(pageSize, _tmp.pageSize) && JceUtil.equals(directPolicy, _tmp.directPolicy) && JceUtil.equals(pageOrigEncode, _tmp.pageOrigEncode) && JceUtil.equals(directDomain, _tmp.directDomain);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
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
        _os.write(pageSize, 0);
        _os.write(directPolicy, 1);
        // pageOrigEncode has no null guard, unlike directDomain, so it must be set to a string
        // before encoding.
        _os.write(pageOrigEncode, 2);
        if(directDomain != null)
            _os.write(directDomain, 3);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tags 0 to 2 are required, so input lacking any of them is rejected by the stream before
        // the optional domain is read.
        setPageSize(_is.read(pageSize, 0, true));
        setDirectPolicy(_is.read(directPolicy, 1, true));
        setPageOrigEncode(_is.readString(2, true));
        setDirectDomain(_is.readString(3, false));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(pageSize, "iPageSize");
        _ds.display(directPolicy, "eDirectPolicy");
        _ds.display(pageOrigEncode, "sPageOrigEncode");
        _ds.display(directDomain, "sDirectDomain");
    }

    public int pageSize;
    public int directPolicy;
    public String pageOrigEncode;
    public String directDomain;

}
