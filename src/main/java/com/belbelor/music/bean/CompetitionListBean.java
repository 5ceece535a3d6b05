package com.belbelor.music.bean;

/**
 * Container of the competition list. No presenter builds it; only DataBeanX appears as the type of
 * CompetitionIView.showList.
 */
public class CompetitionListBean {

    /**
     * Payload of the competition list; nothing reads it yet.
     */
    public static class DataBeanX {
    }
}
