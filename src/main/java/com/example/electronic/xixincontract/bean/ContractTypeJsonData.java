/*
 * Models the contract-type tree as it arrives from the server. The root holds the first-level
 * types, and each type holds its own childList of the same class, so one recursive class covers
 * both levels.
 */
package com.example.electronic.xixincontract.bean;

import java.util.List;

/**
 * The contract-type tree (com.shuige.flow.contractTypeTree): first-level types with their
 * second-level types in childList.
 */
public class ContractTypeJsonData {

    private List<ChildListBean> childList;

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public static class ChildListBean {
        private String dicName;
        /**
         * The type's numeric id; it is an int, so a type without one reads as 0.
         */
        private int id;
        private String isCommon;
        /**
         * A count kept as a string; compare it as text, for example against "0", not as a number.
         */
        private String processCount;
        private List<ChildListBean> childList;

        public String getDicName() {
            return dicName;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsCommon() {
            return isCommon;
        }

        public void setIsCommon(String isCommon) {
            this.isCommon = isCommon;
        }

        public String getProcessCount() {
            return processCount;
        }

        public void setProcessCount(String processCount) {
            this.processCount = processCount;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }
    }
}
