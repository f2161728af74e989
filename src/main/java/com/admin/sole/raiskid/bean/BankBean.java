/*
 * Maps a bank to a row of the bank table, with one column per field, each named as its field, so
 * one object serves both the reply and the cache.
 */
package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A bank of the bank list reply, cached in the table "bank" (BankDao).
 */
@Table(name = "bank")
public class BankBean implements Serializable {

    /**
     * BankID is the row key, held as a String.
     */
    @Id(name = "BankID")
    private String BankID;
    @Column(name = "BankName")
    private String BankName;
    @Column(name = "RN")
    private String RN;

    public String getBankID() {
        return BankID;
    }

    public void setBankID(String BankID) {
        this.BankID = BankID;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }
}
