/*
 * Text holder for the boss part: one free text and three fixed selling-point slots rather than a
 * list, so a fourth point would need a new field and accessors. Each value is null until a page
 * sets it.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Part m8: what the boss says and three selling points.
 */
public class BoradBossEntity implements Serializable {
    private String boss;
    private String special1;
    private String special2;
    private String special3;

    public String getBoss() {
        return boss;
    }

    public void setBoss(String boss) {
        this.boss = boss;
    }

    public String getSpecial1() {
        return special1;
    }

    public void setSpecial1(String special1) {
        this.special1 = special1;
    }

    public String getSpecial2() {
        return special2;
    }

    public void setSpecial2(String special2) {
        this.special2 = special2;
    }

    public String getSpecial3() {
        return special3;
    }

    public void setSpecial3(String special3) {
        this.special3 = special3;
    }
}
