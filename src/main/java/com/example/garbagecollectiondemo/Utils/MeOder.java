/*
 * In-memory holder for one order as MyOrderAdapter displays it. Unlike the other models it does
 * not extend LitePalSupport, so it is never saved. All fields are strings; the constructor fills
 * eight of the ten, leaving smallPay and UUID null unless their setters are called.
 */
package com.example.garbagecollectiondemo.Utils;

public class MeOder {

    private String name;
    private String tel;
    private String myAddress;
    private String floor;
    private String elevator;
    /**
     * Not set by the constructor; null until setSmallPay is called.
     */
    private String smallPay;
    private String ps;
    /**
     * Bound to tv_realpay by MyOrderAdapter.
     */
    private String money;
    private String creTime;
    /**
     * Not set by the constructor; null until setUUID is called.
     */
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreTime() {
        return creTime;
    }

    public void setCreTime(String creTime) {
        this.creTime = creTime;
    }

    /**
     * ps comes before money and creTime, so the two strings next to each other are easy to swap by
     * mistake.
     */
    public MeOder(String name, String tel, String myAddress, String floor, String elevator, String ps, String money, String creTime) {
        this.name = name;
        this.tel = tel;
        this.myAddress = myAddress;
        this.floor = floor;
        this.elevator = elevator;
        this.ps = ps;
        this.money = money;
        this.creTime = creTime;
    }
}
