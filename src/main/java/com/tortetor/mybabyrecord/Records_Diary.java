/*
 * Sugar ORM entity mapped to the Records_Diary table, holding one diary entry as an app-level id,
 * a date string, separate year and month strings and the entry text. The accessors only read or
 * write fields, so any check on the values is left to callers.
 */
package com.tortetor.mybabyrecord;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "Records_Diary")
public class Records_Diary extends SugarRecord {

    /**
     * App-level key, separate from the Long id that SugarRecord keeps for the row; the unique
     * constraint means no two diary rows can share this number.
     */
    @Column(name = "diary_Id", notNull = true, unique = true)
    private int diary_Id;
    @Column(name = "diary_date")
    private String diary_date;
    /**
     * Year and month are stored apart from diary_date, and nothing here derives one from the
     * other, so callers must keep all three consistent.
     */
    @Column(name = "diary_year")
    private String diary_year;
    @Column(name = "diary_month")
    private String diary_month;
    @Column(name = "diary_content")
    private String diary_content;


    /**
     * Sugar builds instances through this no-argument constructor when it reads rows; fields start
     * as 0 or null until set.
     */
    public Records_Diary() {
    }


    public Records_Diary(int diary_Id, String diary_date, String diary_year, String diary_month, String diary_content) {

        this.diary_Id = diary_Id;
        this.diary_date = diary_date;
        this.diary_year = diary_year;
        this.diary_month = diary_month;
        this.diary_content = diary_content;

    }

    public int getDiary_Id() {
        return diary_Id;
    }

    public void setDiary_Id(int diaryId) {
        this.diary_Id = diaryId;
    }

    public String getDiary_date() {
        return diary_date;
    }

    public void setDiary_date(String diary_date) {
        this.diary_date = diary_date;
    }

    public String getDiary_year() {
        return diary_year;
    }

    public void setDiary_year(String dy) {
        this.diary_year = dy;
    }

    public String getDiary_month() {
        return diary_month;
    }

    public void setDiary_month(String dm) {
        this.diary_month = dm;
    }

    public String getDiary_content() {
        return diary_content;
    }

    public void setDiary_content(String diary_content) {
        this.diary_content = diary_content;
    }


    @Override
    public String toString() {
        return "ID=" + this.diary_Id + getDiary_Id() + ": " + getDiary_date() + "\n" + getDiary_content();
    }
}
