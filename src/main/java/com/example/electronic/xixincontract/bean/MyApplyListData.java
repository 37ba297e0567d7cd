/*
 * Holds one page of approval tasks plus the total count across all pages; list holds only the
 * current page.
 */
package com.example.electronic.xixincontract.bean;

import java.util.List;

/**
 * One page of the user's approval tasks (com.shuige.flow.myApproveList) and how many there are in all.
 */
public class MyApplyListData {

    private List<ListBean> list;
    /**
     * Compare this with the number of items loaded so far to tell whether another page exists; for
     * example, 20 loaded of a total of 45 means there are more.
     */
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        private String applyId;
        /**
         * taskId and applyId are separate ids for the same row, both kept as strings.
         */
        private String taskId;
        private String flowType;
        private String contractName;
        private String addTime;
        private String userName;

        public String getApplyId() {
            return applyId;
        }

        public String getTaskId() {
            return taskId;
        }

        /** "5": a contract's approval. */
        public String getFlowType() {
            return flowType;
        }

        public String getContractName() {
            return contractName;
        }

        public String getAddTime() {
            return addTime;
        }

        /** The contract creator's name. */
        public String getUserName() {
            return userName;
        }
    }
}
