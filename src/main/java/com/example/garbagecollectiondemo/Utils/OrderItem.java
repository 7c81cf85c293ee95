/*
 * Holds one order as nine values that are set once in the constructor and only read through
 * getters afterwards. realPay is a boxed Double and may be null.
 */
package com.example.garbagecollectiondemo.Utils;

public class OrderItem {
    private String realName;
    private String realAddress;
    private String state;
    private Double realPay;
    private String phone;
    private String oid;
    private String creTime;
    private String floor;
    private String elevator;

    public String getRealName() {
        return realName;
    }

    public String getRealAddress() {
        return realAddress;
    }

    public String getState() {
        return state;
    }

    public Double getRealPay() {
        return realPay;
    }

    public String getPhone() {
        return phone;
    }

    public String getOid() {
        return oid;
    }

    public String getCreTime() {
        return creTime;
    }

    public String getFloor() {
        return floor;
    }

    public String getElevator() {
        return elevator;
    }

    /**
     * Arguments follow the field order. Eight of them are Strings, so swapping two still compiles
     * and shows up only as wrong text on screen.
     */
    public OrderItem(String realName, String realAddress, String state, Double realPay, String phone, String oid, String creTime, String floor, String elevator) {
        this.realName = realName;
        this.realAddress = realAddress;
        this.state = state;
        this.realPay = realPay;
        this.phone = phone;
        this.oid = oid;
        this.creTime = creTime;
        this.floor = floor;
        this.elevator = elevator;
    }
}
