/*
 * music starts as "", the no-music value, so a new board means no music without any setter call.
 * logo starts null.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Part m9: the background logo and the chosen background music id ("" is none).
 */
public class Borad9Entity implements Serializable {
    private String logo;
    private String music = "";

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }
}
