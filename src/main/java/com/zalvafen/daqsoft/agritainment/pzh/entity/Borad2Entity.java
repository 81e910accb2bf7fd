package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Part m2: the boss's head image and voice clip. img is "file://..." when local; mic is a plain
 * absolute path when ishttp is false, else a name on the media server.
 */
public class Borad2Entity implements Serializable {
    private String img;
    private String mic;
    private boolean ishttp;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMic() {
        return mic;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public boolean ishttp() {
        return ishttp;
    }

    public void setIshttp(boolean ishttp) {
        this.ishttp = ishttp;
    }
}
