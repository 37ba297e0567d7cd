/*
 * Holds one status string; with no setter, isReal stays null unless filled by reflection.
 */
package com.example.electronic.sealsignbao.bean;

/**
 * The answer to a real-name submission: isReal "1" passed, "2" under manual review.
 */
public class RealNameUpdataBean {

    private String isReal;

    public String getIsReal() {
        return isReal;
    }
}
