/*
 * Answer of querySignetModel, whose success code is "OK" rather than the gateway's "0". The models
 * sit in data.elements.
 */
package com.example.electronic.xixin.baen;

import java.util.List;

/**
 * The seal models (章模) of an enterprise, as the yhxy service answers: code "OK" on success.
 */
public class ZmInfo {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Element> elements;

        public List<Element> getElements() {
            return elements;
        }
    }

    /**
     * Maps signetType and signetName but offers no accessors.
     */
    public static class Element {
        private String signetType;
        private String signetName;
    }
}
