/*
 * Immutable event carrying a picked contract type; all three values are set in the constructor and
 * only read afterwards.
 */
package com.example.electronic.xixincontract.bean;

/**
 * EventBus event posted by PickerDialogs when a contract type is picked: the type's id, its
 * common flag and its process count ("0" = no approval process set).
 */
public class RefreshDicValEvent {
    private int id;
    private String isCommon;
    private String processCount;

    /**
     * The arguments come in the order id, isCommon, processCount.
     */
    public RefreshDicValEvent(int id, String isCommon, String processCount) {
        this.id = id;
        this.isCommon = isCommon;
        this.processCount = processCount;
    }

    public int getId() {
        return id;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public String getProcessCount() {
        return processCount;
    }
}
