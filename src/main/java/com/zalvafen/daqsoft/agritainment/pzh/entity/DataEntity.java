package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * One description item of a merchant type: data holds its group's type, type the list it came from.
 */
public class DataEntity implements Serializable {
    private String data;
    private String type;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
