/*
 * One node of a nested area tree: a name, a code, and the same type nested in son for the next
 * level down.
 */
package com.example.electronic.sealsignbao.bean;

import java.util.List;

/**
 * A province or city of the address picker (asset address.json) with its parts in son.
 */
public class AddressData {

    private String areaName;
    private String areaCode;
    /**
     * son has no setter and no initial value, so it stays null unless filled by reflection; check
     * it before reading the next level.
     */
    private List<AddressData> son;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<AddressData> getSon() {
        return son;
    }
}
