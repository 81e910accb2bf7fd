/*
 * Serializable chip whose id and name are read-only; only select can be set, and it starts false,
 * so every chip begins unselected.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * A "suitable for", star-grade or range chip; select is the local selection flag.
 */
public class SuitTableEntity implements Serializable {
    private int id;
    private String name;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
