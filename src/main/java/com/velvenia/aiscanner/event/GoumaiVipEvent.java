/*
 * Event object holding the membership type as a string, fixed by the constructor and only read
 * afterwards.
 */
package com.velvenia.aiscanner.event;

/**
 * 购买vip后传递vip类型
 */
public class GoumaiVipEvent {
    private String vipType;

    public GoumaiVipEvent(String vipType) {
        this.vipType = vipType;
    }

    public String getVipType() {
        return vipType;
    }
}
