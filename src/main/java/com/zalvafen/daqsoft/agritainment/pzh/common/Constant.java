package com.zalvafen.daqsoft.agritainment.pzh.common;

/**
 * Shared settings and keys.
 */
public class Constant {

    /**
     * The server's base address, ending with "/". A run points it at its server with the system
     * property "pzh.server"; a test may set it directly.
     */
    public static String BASE_URL = System.getProperty("pzh.server", "http://127.0.0.1:8080/");

    /**
     * Page titles by page position. The board form (MakeBoradActivity) has all ten pages; the
     * recommended form (MakeBoradTJActivity) shares the first four and ends at position 4 with its
     * background page, hence the title that names both.
     */
    public static final String[] TITLEARRAY = {"基本信息", "商家视频", "外观", "大厅", "环境与背景",
            "价格", "折扣", "健康扶贫", "老板卡", "背景与音乐"};

    /**
     * SpFile key of the cached merchant-type tree.
     */
    public static final String BaseDataPzh = "BaseDataPzh";

    /**
     * At most this many labels may be chosen.
     */
    public static final int MYLABELCOUNT = 3;
}
