/*
 * LitePal model for an order taken on this device, with six text columns that are all declared NOT
 * NULL. ooid holds the server's order id; CanAdapter.findDo queries it to keep taken orders out of
 * the open list.
 */
package com.example.garbagecollectiondemo.Utils;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DoItem extends LitePalSupport {
    @Column(nullable = false)
    private String realName;
    @Column(nullable = false)
    private String realAddress;
    @Column(nullable = false)
    private String state;
    /**
     * Saved from a Double's toString, so 12.5 is stored as "12.5".
     */
    @Column(nullable = false)
    private String realPay;
    @Column(nullable = false)
    private String phone;
    /**
     * Server order id. The "ooid=?" query in CanAdapter matches against this column.
     */
    @Column(nullable = false)
    private String ooid;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealAddress() {
        return realAddress;
    }

    public void setRealAddress(String realAddress) {
        this.realAddress = realAddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public String getOoid() {
        return ooid;
    }

    public void setOoid(String ooid) {
        this.ooid = ooid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Argument order is name, address, state, pay, phone, order id; CanAdapter passes its values
     * in this order.
     */
    public DoItem(String realName, String realAddress, String state, String realPay, String phone, String ooid) {
        this.realName = realName;
        this.realAddress = realAddress;
        this.state = state;
        this.realPay = realPay;
        this.phone = phone;
        this.ooid=ooid;
    }
}
