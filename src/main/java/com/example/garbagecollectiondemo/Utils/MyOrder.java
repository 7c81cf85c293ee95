/*
 * LitePal model for an order placed from this device. name, tel, myAddress and UUID are declared
 * NOT NULL and are all set by the constructor. floor, time, elevator, smallPay and ps are optional
 * and can only be filled through setters.
 */
package com.example.garbagecollectiondemo.Utils;

import java.util.Date;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class MyOrder extends LitePalSupport {

    @Column(nullable = false)
    private String name;
    @Column(nullable = false)
    private String tel;
    @Column(nullable = false)
    private String myAddress;
    private String floor;
    /**
     * The only non-string field; LitePal stores it as a date column.
     */
    private Date time;
    private String elevator;
    private String smallPay;
    private String ps;
    /**
     * NOT NULL, so every saved order carries a device id.
     */
    @Column(nullable = false)
    private String UUID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMyAddress() {
        return myAddress;
    }

    public void setMyAddress(String myAddress) {
        this.myAddress = myAddress;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getSmallPay() {
        return smallPay;
    }

    public void setSmallPay(String smallPay) {
        this.smallPay = smallPay;
    }

    public String getElevator() {
        return elevator;
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }


    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }


    /**
     * Takes exactly the four NOT NULL columns, so a record built this way can be saved before any
     * optional field is set.
     */
    public MyOrder(String name, String tel, String myAddress, String UUID) {
        this.name = name;
        this.tel = tel;
        this.myAddress = myAddress;
        this.UUID = UUID;
    }
}
