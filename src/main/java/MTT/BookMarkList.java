/*
 * Holds a list of BookMark entries under JCE tag 0. The list is written only when non-null and is
 * read as optional through a lazily built static template shared by all instances. Each decoded
 * element goes through BookMark's readFrom, so an element missing its id, title or url makes the
 * list fail to decode.
 */
package MTT;

import java.util.ArrayList;

public final class BookMarkList extends com.qq.taf.jce.JceStruct{

    public  ArrayList bookMarks = null;

    public  BookMarkList()
    {
        setBookMarks(this.bookMarks);
    }
    public  void setBookMarks(ArrayList value)
    {
        this.bookMarks = value;
    }
    public  boolean equals(Object o)
    {
        BookMarkList t=(BookMarkList)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.bookMarks,t.bookMarks)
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
    /**
     * A null list writes nothing, while an empty list is still written under tag 0.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if(null!=this.bookMarks)
        _os.write(this.bookMarks,0);
    }
    /**
     * This template is created on the first readFrom and reused by every instance; its one
     * BookMark only tells the stream the element type.
     */
    static ArrayList g_BookMarks;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_BookMarks) {
            this.g_BookMarks=new ArrayList();
            // sample element gives the stream the list's element type
            BookMark element=new BookMark();
            this.g_BookMarks.add(element);
        }
        this.bookMarks=(ArrayList)_is.read(this.g_BookMarks,0,false);
    }
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(bookMarks,"vBookMark");
    }
}
