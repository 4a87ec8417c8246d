/*
 * Sugar ORM entity mapped to the Records_records table, where one row is a log entry that can
 * carry body measurements, a feeding, a pumping session, a diaper change, a sleep period, and a
 * category with a temperature. Each field is a column named by its @Column annotation, and every
 * getter and setter only reads or writes its own field, so validation is left to callers. The date
 * and all times are stored as strings, while date_int keeps a numeric date beside them, and
 * nothing in this class keeps the two in step.
 */
package com.tortetor.mybabyrecord;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "Records_records")
public class Records_records extends SugarRecord {

    /**
     * App-level key with a unique, not-null constraint, so two rows can't share a record_id;
     * SugarRecord's own Long id is a separate row key.
     */
    @Column(name = "record_id", notNull = true, unique = true)
    private int record_id;
    /**
     * Column is named datee, while the accessors are named getDate and setDate; queries must use
     * the column name.
     */
    @Column(name = "datee")
    private String datee;

    /**
     * Unset numeric columns hold 0.0 rather than null, so a stored 0.0 can't be told apart from a
     * value that was never entered.
     */
    @Column(name = "weight")
    private double weight;
    @Column(name = "height")
    private double height;
    @Column(name = "m_remark")
    private String m_remark;
    @Column(name = "feed_volume")
    private double feed_volume;
    @Column(name = "feed_type")
    private String feed_type;
    @Column(name = "feed_start_time")
    private String feed_start_time;
    @Column(name = "feed_end_time")
    private String feed_end_time;
    @Column(name = "feed_remark")
    private String feed_remark;

//breast milk
    @Column(name = "pump_volume_L")
    private double pump_volume_L;
    /**
     * Left and right pump volumes are kept as two columns; nothing here sums them.
     */
    @Column(name = "pump_volume_R")
    private double pump_volume_R;
    @Column(name = "pump_start_time")
    private String pump_start_time;
    @Column(name = "pump_end_time")
    private String pump_end_time;
    @Column(name = "pump_remark")
    private String pump_remark;

//diaper
    @Column(name = "toilet_time")
    private String toilet_time;
    @Column(name = "toilet_type")
    private String toilet_type;
    @Column(name = "toilet_remark")
    private String toilet_remark;

//sleep
    @Column(name = "sleep_start_time")
    private String sleep_start_time;
    @Column(name = "sleep_end_time")
    private String sleep_end_time;
    @Column(name = "sleep_remark")
    private String sleep_remark;

//miscellaneous
    @Column(name = "category")
    private String category;
    /**
     * Double, so a record built with the no-argument constructor stores 0.0 here.
     */
    @Column(name = "temp")
    private double temp;
    /**
     * Integer date kept alongside the datee string; both come in through the constructor as
     * separate arguments.
     */
    @Column(name = "date_int")
    private int date_int;


    /**
     * Sugar needs this no-argument constructor to build objects from rows.
     */
    public Records_records() {
    }


    /**
     * Takes all 24 values by position, in the same order as the fields. Many neighbouring
     * parameters share a type, such as the start and end time strings or the two pump volumes, so
     * swapping them still compiles and silently stores them in the wrong columns.
     */
    public Records_records(int id, String date, double weight, double height, String m_remark,
                           double feed_volume, String feed_type, String feed_start_time, String feed_end_time, String feed_remark,
                           double pump_volume_L, double pump_volume_R, String pump_start_time, String pump_end_time, String pump_remark,
                           String toilet_time, String toilet_type, String toilet_remark,
                           String sleep_start_time, String sleep_end_time, String sleep_remark,
                           String category, double temp, int date_int) {

        // The id parameter fills record_id, not SugarRecord's row id.
        this.record_id = id;
        this.datee = date;
        this.weight = weight;
        this.height = height;
        this.m_remark = m_remark;

        // Feeding values; for an entry of another kind, callers pass whatever placeholder they
        // choose, since nothing here rejects it.
        this.feed_volume = feed_volume;
        this.feed_type = feed_type;
        this.feed_start_time = feed_start_time;
        this.feed_end_time = feed_end_time;
        this.feed_remark = feed_remark;

        // Pumping values, left and right volumes first, then the session times and a remark.
        this.pump_volume_L = pump_volume_L;
        this.pump_volume_R = pump_volume_R;
        this.pump_start_time = pump_start_time;
        this.pump_end_time = pump_end_time;
        this.pump_remark = pump_remark;

        // Diaper entry time, type and remark.
        this.toilet_time = toilet_time;
        this.toilet_type = toilet_type;
        this.toilet_remark = toilet_remark;

        // Sleep period start and end times as strings; no duration is computed here.
        this.sleep_start_time = sleep_start_time;
        this.sleep_end_time = sleep_end_time;
        this.sleep_remark = sleep_remark;

        // Category string and temperature double.
        this.category = category;
        this.temp = temp;

        // Not derived from date; a mismatch between datee and date_int is stored as given.
        this.date_int = date_int;
    }

    /**
     * Accessor names here drop the underscores of the column names, so searches by column name
     * won't find them.
     */
    public int getrecordId() {
        return record_id;
    }

    public void setrecordId(int recordId) {
        this.record_id = recordId;
    }

    public String getDate() {
        return datee;
    }

    public void setDate(String date) {
        this.datee = date;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getM_remark() {
        return m_remark;
    }

    public void setM_remark(String m_remark) {
        this.m_remark = m_remark;
    }

    public double getFeed_volume() {
        return feed_volume;
    }

    public void setFeed_volume(double feed_volume) {
        this.feed_volume = feed_volume;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String getFeed_start_time() {
        return feed_start_time;
    }

    public void setFeed_start_time(String feed_start_time) {
        this.feed_start_time = feed_start_time;
    }

    public String getFeed_end_time() {
        return feed_end_time;
    }

    public void setFeed_end_time(String feed_end_time) {
        this.feed_end_time = feed_end_time;
    }

    public String getFeed_remark() {
        return feed_remark;
    }

    public void setFeed_remark(String feed_remark) {
        this.feed_remark = feed_remark;
    }

//breast milk
    public double getPump_volume_L() {
        return pump_volume_L;
    }

    public void setPump_volume_L(double pump_volume_L) {
        this.pump_volume_L = pump_volume_L;
    }

    public double getPump_volume_R() {
        return pump_volume_R;
    }

    public void setPump_volume_R(double pump_volume_R) {
        this.pump_volume_R = pump_volume_R;
    }

    public String getPump_start_time() {
        return pump_start_time;
    }

    public void setPump_start_time(String pump_start_time) {
        this.pump_start_time = pump_start_time;
    }

    public String getPump_end_time() {
        return pump_end_time;
    }

    public void setPump_end_time(String pump_end_time) {
        this.pump_end_time = pump_end_time;
    }

    public String getPump_remark() {
        return pump_remark;
    }

    public void setPump_remark(String pump_remark) {
        this.pump_remark = pump_remark;
    }

//diaper
    public String getToilet_time() {
        return toilet_time;
    }

    public void setToilet_time(String toilet_time) {
        this.toilet_time = toilet_time;
    }

    public String getToilet_type() {
        return toilet_type;
    }

    public void setToilet_type(String toilet_type) {
        this.toilet_type = toilet_type;
    }

    public String getToilet_remark() {
        return toilet_remark;
    }

    public void setToilet_remark(String toilet_remark) {
        this.toilet_remark = toilet_remark;
    }


//sleep
    public String getSleep_start_time() {
        return sleep_start_time;
    }

    public void setSleep_start_time(String sleep_start_time) {
        this.sleep_start_time = sleep_start_time;
    }

    public String getSleep_end_time() {
        return sleep_end_time;
    }

    public void setSleep_end_time(String sleep_end_time) {
        this.sleep_end_time = sleep_end_time;
    }

    public String getSleep_remark() {
        return sleep_remark;
    }

    public void setSleep_remark(String sleep_remark) {
        this.sleep_remark = sleep_remark;
    }


//miscellaneous
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    /**
     * Returns the numeric date column date_int.
     */
    public int getDateInt() {
        return date_int;
    }

    /**
     * Overwrites only date_int; datee keeps its old value unless setDate is also called.
     */
    public void setDateInt(int date) {
        this.date_int = date;
    }
}
