/*
 * Plain Serializable holder of three strings, each null until set. name has no setter, so nothing
 * in this class assigns it after construction.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * One description label of a merchant type: its name, data its group's type (the page it
 * belongs to, e.g. "外观"), type the list it came from.
 */
public class DataEntity implements Serializable {
    private String name;
    private String data;
    private String type;

    public String getName() {
        return name;
    }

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
