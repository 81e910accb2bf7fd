/*
 * Plain serializable holder of one string, read and written through getData and setData; a new
 * instance holds "" rather than null.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * A Base64 (DEFAULT flags) copy of a local file, as kept by ImageDB; data is "" when none is kept.
 */
public class ImageEntity implements Serializable {
    private String data = "";

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
