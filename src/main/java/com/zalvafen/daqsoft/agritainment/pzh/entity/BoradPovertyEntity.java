/*
 * Holds the counts and the person list for part m11. The age-band counts, below20Num through
 * above65Num, and the men and women counts are separate ints. Nothing here checks that they add up
 * to totalNum or that lowSalary is at most highSalary, so those rules sit with the pages. Every
 * int starts at 0 and the list starts empty rather than null.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Part m11, 帮扶任务点 贫困户: staff counts, income range and the people with their ID photos.
 */
public class BoradPovertyEntity implements Serializable {
    private int totalNum;
    private int below20Num;
    private int below35Num;
    private int below50Num;
    private int below65Num;
    private int above65Num;
    private int menNum;
    private int womanNum;
    private int lowSalary;
    private int highSalary;
    /**
     * Starting with an empty ArrayList lets pages add people at once. setListPoverty stores the
     * caller's list itself, so later changes to that list show here.
     */
    private ArrayList<PovertyEntity> listPoverty = new ArrayList<>();

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getBelow20Num() {
        return below20Num;
    }

    public void setBelow20Num(int below20Num) {
        this.below20Num = below20Num;
    }

    public int getBelow35Num() {
        return below35Num;
    }

    public void setBelow35Num(int below35Num) {
        this.below35Num = below35Num;
    }

    public int getBelow50Num() {
        return below50Num;
    }

    public void setBelow50Num(int below50Num) {
        this.below50Num = below50Num;
    }

    public int getBelow65Num() {
        return below65Num;
    }

    public void setBelow65Num(int below65Num) {
        this.below65Num = below65Num;
    }

    public int getAbove65Num() {
        return above65Num;
    }

    public void setAbove65Num(int above65Num) {
        this.above65Num = above65Num;
    }

    public int getMenNum() {
        return menNum;
    }

    public void setMenNum(int menNum) {
        this.menNum = menNum;
    }

    public int getWomanNum() {
        return womanNum;
    }

    public void setWomanNum(int womanNum) {
        this.womanNum = womanNum;
    }

    public int getLowSalary() {
        return lowSalary;
    }

    public void setLowSalary(int lowSalary) {
        this.lowSalary = lowSalary;
    }

    public int getHighSalary() {
        return highSalary;
    }

    public void setHighSalary(int highSalary) {
        this.highSalary = highSalary;
    }

    /**
     * Returns the live list, so callers add and remove entries in place.
     */
    public ArrayList<PovertyEntity> getListPoverty() {
        return listPoverty;
    }

    public void setListPoverty(ArrayList<PovertyEntity> listPoverty) {
        this.listPoverty = listPoverty;
    }
}
