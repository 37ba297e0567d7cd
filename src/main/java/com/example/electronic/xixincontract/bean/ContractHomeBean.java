/*
 * Holds one page of rows plus the full count of the list. total does not depend on the page: with
 * a page size of 1, as the sign folder asks, list has at most one row while total can be any
 * number. An int field that is never filled stays 0.
 */
package com.example.electronic.xixincontract.bean;

import java.util.List;

/**
 * One page of a contract list (com.shuige.flow.electronicContractlistNew) and how many contracts the
 * list holds in all.
 */
public class ContractHomeBean {

    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        /**
         * Each row carries both id and applyId; the caller chooses which one to use.
         */
        private String id;
        private String applyId;
        private String contractNo;
        private String contractName;
        private String contractType;
        private String addTime;
        private String userName;

        public String getId() {
            return id;
        }

        public String getApplyId() {
            return applyId;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getContractName() {
            return contractName;
        }

        /** "0" photo contract, "1" template contract. */
        public String getContractType() {
            return contractType;
        }

        public String getAddTime() {
            return addTime;
        }

        /** The creator's name. */
        public String getUserName() {
            return userName;
        }
    }
}
