/*
 * Event telling screens to reload; updateActivityName picks the screen the event is meant for.
 */
package com.example.electronic.xixincontract.bean;

/**
 * EventBus event asking a screen to reload; updateActivityName names the screen that should
 * react ("ContractList", "ContractDetail").
 */
public class UpdateDataEvent {
    /**
     * Only updateActivityName has a getter; type and data are stored but cannot be read through
     * this class.
     */
    private String type;
    private String updateActivityName;
    private String data;

    public UpdateDataEvent(String type, String updateActivityName, String data) {
        this.type = type;
        this.updateActivityName = updateActivityName;
        this.data = data;
    }

    public String getUpdateActivityName() {
        return updateActivityName;
    }
}
