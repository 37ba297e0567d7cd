/*
 * A write-only holder of a name and an id: setters exist but no getters, so the fields are only
 * read through field access.
 */
package com.example.electronic.sealsignbao.bean;

/**
 * A district of the address picker.
 */
public class AreaData {

    private String areaName;
    private String id;

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
