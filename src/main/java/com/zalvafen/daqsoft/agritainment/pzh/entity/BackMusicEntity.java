/*
 * Serializable bean for one background music track, so it can be put whole into an Intent or
 * Bundle. Every server value, count included, is kept as a String.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * A background music track from the server; isselect is the local selection flag.
 */
public class BackMusicEntity implements Serializable {
    private String id;
    private String name;
    private String count;
    private String url;
    /**
     * A boolean field starts false, so a new track is unselected until setIsselect(true) is
     * called.
     */
    private boolean isselect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
