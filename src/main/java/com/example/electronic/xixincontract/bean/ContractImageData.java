/*
 * Carries a contract's pages to the stamp screen in an Intent extra, which is why this class and
 * its nested page class are Serializable; a field that is not serializable would make putting it
 * into the extra fail. processId and the page list have setters, so a caller can build one from
 * other data. contractId has no setter.
 */
package com.example.electronic.xixincontract.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The pages handed to the stamp screen ("picbean"): the contract's process id (its contract id)
 * and its files.
 */
public class ContractImageData implements Serializable {

    private String processId;
    private String contractId;
    private List<FlowContractListBean> flowContractList;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getContractId() {
        return contractId;
    }

    public List<FlowContractListBean> getFlowContractList() {
        return flowContractList;
    }

    public void setFlowContractList(List<FlowContractListBean> flowContractList) {
        this.flowContractList = flowContractList;
    }

    /**
     * One page: filePath and fileThumbnails are image URLs; fileBusinessType "4" (template) and
     * "6" (photo) are the signable kinds.
     */
    public static class FlowContractListBean implements Serializable {

        private String filePath;
        private String fileThumbnails;
        private String fileBusinessType;

        public String getFilePath() {
            return filePath;
        }

        public String getFileThumbnails() {
            return fileThumbnails;
        }

        public String getFileBusinessType() {
            return fileBusinessType;
        }
    }
}
