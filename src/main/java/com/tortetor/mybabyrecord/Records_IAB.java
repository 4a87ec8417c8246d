/*
 * Sugar ORM entity mapped to the Records_IAB table: one row per purchased shop item, pairing an
 * app-level id with the item's name.
 */
package com.tortetor.mybabyrecord;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "Records_IAB")
public class Records_IAB extends SugarRecord {

    /**
     * Unique and not null, so an item id can be stored at most once; an unset id defaults to 0.
     */
    @Column(name = "iab_Id", notNull = true, unique = true)
    private int iab_Id;
    @Column(name = "purchase_item")
    private String purchase_item;


    public Records_IAB() {
    }

    public Records_IAB(int iab_Id, String purchase_item) {
        this.iab_Id = iab_Id;
        this.purchase_item = purchase_item;
    }

    public int getiab_Id() {
        return iab_Id;
    }

    public void setiab_Id(int id) {
        this.iab_Id = id;
    }


    public String get_iab_item_name() {
        return purchase_item;
    }

    public void set_iab_item_name(String purchase_item) {
        this.purchase_item = purchase_item;
    }


    @Override
    public String toString() {
        return "ID=" + this.iab_Id + getiab_Id() + ": " + get_iab_item_name();
    }
}
