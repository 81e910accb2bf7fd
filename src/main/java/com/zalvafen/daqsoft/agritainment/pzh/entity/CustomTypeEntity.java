/*
 * Filled by CustomTypeDB from one custom_type row. id starts at 0, which no row in TYPES uses, so
 * a lookup that found nothing keeps id 0 and a null name and type.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * A merchant type from CustomTypeDB: id, display name and type key such as "farmstay".
 */
public class CustomTypeEntity implements Serializable {
    private int id;
    private String name;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
}
