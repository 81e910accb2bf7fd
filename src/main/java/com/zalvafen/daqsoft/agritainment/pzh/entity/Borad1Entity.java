/*
 * Holds the basic-information part of a board as plain strings, written by the page 0 form and
 * kept inside the board's JSON. Every value is a String, numbers and coordinates included, so
 * parsing and range checks belong to the pages. Each field is null until a page sets it, so a
 * reader must handle both null and "".
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Part m1: the merchant's basic information (page 0). label, suitable and range are
 * comma-separated id lists such as "3,7"; ontime is "start-end", e.g. "9:00-21:30".
 */
public class Borad1Entity implements Serializable {
    private String name;
    private String type;
    private String typestype;
    private String typesname;
    private String code;
    private String address;
    /**
     * tel and phone are two separate values. Utils.isPhoneOrTel accepts a landline such as
     * "0812-3334444" or a mobile, and Utils.isPhoneNum accepts only an 11-digit mobile.
     */
    private String percost;
    private String tel;
    private String phone;
    /**
     * lat and lng are text, so a reader must parse them before using them as numbers and must
     * expect null when no location was set.
     */
    private String lat;
    private String lng;
    private String freeGift;
    private String salesPromotion;
    private String discountRatio;
    private String favorablePolicy;
    /**
     * Splitting "9:00-21:30" on "-" gives the start "9:00" and the end "21:30".
     */
    private String ontime;
    /**
     * "3,7".split(",") gives "3" and "7", but "".split(",") gives one empty item rather than none.
     * Utils.isnotNull treats both null and "" as absent, which covers both empty forms.
     */
    private String label;
    private String suitable;
    private String range;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypestype() {
        return typestype;
    }

    public void setTypestype(String typestype) {
        this.typestype = typestype;
    }

    public String getTypesname() {
        return typesname;
    }

    public void setTypesname(String typesname) {
        this.typesname = typesname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPercost() {
        return percost;
    }

    public void setPercost(String percost) {
        this.percost = percost;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getFreeGift() {
        return freeGift;
    }

    public void setFreeGift(String freeGift) {
        this.freeGift = freeGift;
    }

    public String getSalesPromotion() {
        return salesPromotion;
    }

    public void setSalesPromotion(String salesPromotion) {
        this.salesPromotion = salesPromotion;
    }

    public String getDiscountRatio() {
        return discountRatio;
    }

    public void setDiscountRatio(String discountRatio) {
        this.discountRatio = discountRatio;
    }

    public String getFavorablePolicy() {
        return favorablePolicy;
    }

    public void setFavorablePolicy(String favorablePolicy) {
        this.favorablePolicy = favorablePolicy;
    }

    public String getOntime() {
        return ontime;
    }

    public void setOntime(String ontime) {
        this.ontime = ontime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSuitable() {
        return suitable;
    }

    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
