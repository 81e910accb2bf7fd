package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * One person of the poverty page: name and ID card photos, front (img1) and back (img2).
 */
public class PovertyEntity implements Serializable {
    private String name;
    private String img1 = "";
    private String img2 = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }
}
