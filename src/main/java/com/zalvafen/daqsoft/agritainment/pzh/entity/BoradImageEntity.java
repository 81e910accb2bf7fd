/*
 * One class serves three board parts, so a change to its fields changes the data of the
 * appearance, hall and environment pages together. All three fields are null until set.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Parts m3 (appearance), m4 (hall) and m6 (environment): a photo with its description and label.
 */
public class BoradImageEntity implements Serializable {
    private String img;
    private String desc;
    private String label;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
