/*
 * One string holds every signing photo: "a.jpg,b.jpg".split(",") gives two entries, and null means
 * none has been chosen.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Part m13: the signing photos, comma-separated when there are several.
 */
public class BoradSignEntity implements Serializable {
    private String imgs;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
