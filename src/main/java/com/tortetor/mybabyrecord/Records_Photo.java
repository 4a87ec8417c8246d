/*
 * Sugar ORM entity mapped to the Records_Photo table, pairing an app-level id with a date string,
 * a link string and a boolean flag. Accessors only copy values in and out, and nothing ties the
 * link or date to a real file or a parsed date.
 */
package com.tortetor.mybabyrecord;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "Records_Photo")
public class Records_Photo extends SugarRecord {

    /**
     * Unique app-level key, separate from SugarRecord's own Long row id.
     */
    @Column(name = "photo_Id", notNull = true, unique = true)
    private int photo_Id;
    @Column(name = "photo_date")
    private String photo_date;
    @Column(name = "photo_link")
    private String photo_link;
    /**
     * Plain boolean column; a record made with the no-argument constructor starts with false.
     */
    @Column(name = "photo_check")
    private boolean photo_check;


    /**
     * Needed by Sugar to create instances when loading rows; every field keeps its Java default
     * until set.
     */
    public Records_Photo() {
    }


    public Records_Photo(int photo_Id, String photo_date, String photo_link, boolean photo_check) {

        this.photo_Id = photo_Id;
        this.photo_date = photo_date;
        this.photo_link = photo_link;
        this.photo_check = photo_check;

    }

    public int getPhoto_Id() {
        return photo_Id;
    }

    public void setPhoto_Id(int photoId) {
        this.photo_Id = photoId;
    }

    public String getPhoto_date() {
        return photo_date;
    }

    public void setPhoto_date(String photo_date) {
        this.photo_date = photo_date;
    }

    public String getPhoto_link() {
        return photo_link;
    }

    public void setPhoto_link(String photo_link) {
        this.photo_link = photo_link;
    }

    public boolean getPhoto_check() {
        return photo_check;
    }

    public void setPhoto_check(boolean photo_check) {
        this.photo_check = photo_check;
    }


    @Override
    public String toString() {
        return "ID=" + this.photo_Id + getPhoto_Id() + ": " + getPhoto_link() + "\n" + getPhoto_check();
    }
}
