/*
 * Shared by the price and discount parts. money and selfmoney are strings, so either null or ""
 * can mean no amount. publish starts false, so a new price is unpublished until it is set.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Parts m10 (price) and m14 (discount): the chosen money value, a custom amount (selfmoney) and,
 * for the price, whether it is published.
 */
public class BoradPriceEntity implements Serializable {
    private String money;
    private String selfmoney;
    private boolean publish;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSelfmoney() {
        return selfmoney;
    }

    public void setSelfmoney(String selfmoney) {
        this.selfmoney = selfmoney;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }
}
