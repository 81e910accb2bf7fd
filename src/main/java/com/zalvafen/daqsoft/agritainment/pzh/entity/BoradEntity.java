/*
 * Gathers one board from its part beans, each held in a field named by its part number.
 * BoradImageEntity serves m3, m4 and m6, and BoradPriceEntity serves m10 and m14, so a part is
 * told by the field that holds it, not by its class. Every part class is also Serializable, so the
 * whole tree can travel in an Intent or Bundle.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * One merchant board: the parts m1..m14 that the form pages fill (m5 and m7 are not used).
 * Every part exists from construction, so the pages can write into it at once. Stored as Gson JSON.
 */
public class BoradEntity implements Serializable {
    /**
     * id, mid and isnew are plain strings that start null, unlike the parts, which are built at
     * construction.
     */
    private String id;
    private String mid;
    private String isnew;
    /**
     * Each setter stores exactly what it is given. Passing null replaces the ready-made part, and
     * the matching getter then returns null.
     */
    private Borad1Entity m1 = new Borad1Entity();
    private Borad2Entity m2 = new Borad2Entity();
    private BoradImageEntity m3 = new BoradImageEntity();
    private BoradImageEntity m4 = new BoradImageEntity();
    private BoradImageEntity m6 = new BoradImageEntity();
    private BoradBossEntity m8 = new BoradBossEntity();
    private Borad9Entity m9 = new Borad9Entity();
    /**
     * m10 and m14 are separate instances of one class, so editing the price never changes the
     * discount.
     */
    private BoradPriceEntity m10 = new BoradPriceEntity();
    private BoradPovertyEntity m11 = new BoradPovertyEntity();
    private BoradIdCardEntity m12 = new BoradIdCardEntity();
    private BoradSignEntity m13 = new BoradSignEntity();
    private BoradPriceEntity m14 = new BoradPriceEntity();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public Borad1Entity getM1() {
        return m1;
    }

    public void setM1(Borad1Entity m1) {
        this.m1 = m1;
    }

    public Borad2Entity getM2() {
        return m2;
    }

    public void setM2(Borad2Entity m2) {
        this.m2 = m2;
    }

    public BoradImageEntity getM3() {
        return m3;
    }

    public void setM3(BoradImageEntity m3) {
        this.m3 = m3;
    }

    public BoradImageEntity getM4() {
        return m4;
    }

    public void setM4(BoradImageEntity m4) {
        this.m4 = m4;
    }

    public BoradImageEntity getM6() {
        return m6;
    }

    public void setM6(BoradImageEntity m6) {
        this.m6 = m6;
    }

    public BoradBossEntity getM8() {
        return m8;
    }

    public void setM8(BoradBossEntity m8) {
        this.m8 = m8;
    }

    public Borad9Entity getM9() {
        return m9;
    }

    public void setM9(Borad9Entity m9) {
        this.m9 = m9;
    }

    public BoradPriceEntity getM10() {
        return m10;
    }

    public void setM10(BoradPriceEntity m10) {
        this.m10 = m10;
    }

    public BoradPovertyEntity getM11() {
        return m11;
    }

    public void setM11(BoradPovertyEntity m11) {
        this.m11 = m11;
    }

    public BoradIdCardEntity getM12() {
        return m12;
    }

    public void setM12(BoradIdCardEntity m12) {
        this.m12 = m12;
    }

    public BoradSignEntity getM13() {
        return m13;
    }

    public void setM13(BoradSignEntity m13) {
        this.m13 = m13;
    }

    public BoradPriceEntity getM14() {
        return m14;
    }

    public void setM14(BoradPriceEntity m14) {
        this.m14 = m14;
    }
}
