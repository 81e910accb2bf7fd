package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Part m12: the boss's ID card photos, front (img1) and back (img2).
 */
public class BoradIdCardEntity implements Serializable {
    private String img1;
    private String img2;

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
