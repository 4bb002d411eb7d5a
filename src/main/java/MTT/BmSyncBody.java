/*
 * Wraps a list of BmChangeHis records as the bookmark part of a sync; the list is written under
 * JCE tag 0 when non-null and read back as optional. Nesting runs from BmSyncBody to BmChangeHis
 * to BmChangeItem to BookMark, and each level decodes through its own static template.
 */
package MTT;

import java.util.ArrayList;

public final class BmSyncBody extends com.qq.taf.jce.JceStruct{

    public  ArrayList changeHisList = null;

    public  BmSyncBody()
    {
        setChangeHisList(this.changeHisList);
    }
    /**
     * Returns the stored list itself rather than a copy.
     */
    public  ArrayList getChangeHisList()
    {
        return this.changeHisList;
    }
    public  void setChangeHisList(ArrayList value)
    {
        this.changeHisList = value;
    }
    public  boolean equals(Object o)
    {
        BmSyncBody t=(BmSyncBody)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.changeHisList,t.changeHisList)
        );
    }
    public  Object clone()
    {
        Object o=null;
        try {
            o=super.clone();
        } catch(CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if(null!=this.changeHisList)
        _os.write(this.changeHisList,0);
    }
    /**
     * The template is built once and shared by all instances; its one BmChangeHis tells the stream
     * the element type.
     */
    static ArrayList g_ChangeHisList;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_ChangeHisList) {
            this.g_ChangeHisList=new ArrayList();
            // sample element gives the stream the list's element type
            BmChangeHis element=new BmChangeHis();
            this.g_ChangeHisList.add(element);
        }
        // The tag is optional, so an empty encoding decodes without error.
        this.changeHisList=(ArrayList)_is.read(this.g_ChangeHisList,0,false);
    }
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(changeHisList,"vChangeBm");
    }
}
