/*
 * Serializable bean of an int id and a String code and name, each with a getter and a setter,
 * matching the {id, code, name} items of the flat region list call.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * A flat region row, as stored by RegionDB.
 */
public class RegionEntity implements Serializable {
    private int id;
    private String code;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
