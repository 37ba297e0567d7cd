/*
 * Holds everything the contract detail screen shows from one answer: the contract itself, its page
 * files, the sign-process rows and the allowed operations. Only ProcessListBean has setters; the
 * detail screen uses them to fold rows and rewrite statuses after the answer arrives, and
 * ContractSignAdapter reads the results.
 */
package com.example.electronic.xixincontract.bean;

import java.util.List;

/**
 * One contract's detail (com.shuige.flow.getcontractPageDetailNew): the contract, its page files,
 * its sign-process rows and the operations the server allows the viewer.
 */
public class ContractSignDetailBean {

    private ContractBean contract;
    /**
     * Uses ContractImageData's page type, so these pages can go into a ContractImageData without
     * conversion.
     */
    private List<ContractImageData.FlowContractListBean> fileList;
    private List<ProcessListBean> signProcessList;
    private List<ButtonOperationBean> operationList;

    public ContractBean getContract() {
        return contract;
    }

    public List<ContractImageData.FlowContractListBean> getFileList() {
        return fileList;
    }

    public List<ProcessListBean> getSignProcessList() {
        return signProcessList;
    }

    public List<ButtonOperationBean> getOperationList() {
        return operationList;
    }

    /**
     * typeState "0"/"2" lets the viewer change the contract type; urlPdfPathSign is the signed PDF.
     */
    public static class ContractBean {
        /**
         * Every field is a string, dates and flags included, so every check on them compares text.
         */
        private String id;
        private String contractName;
        private String userName;
        private String addTime;
        private String typeState;
        private String contractTemplateType;
        private String contractTemplateTypeName;
        private String contractTemplateTypeCommonFlag;
        /**
         * Two PDFs: urlPdfPath, and urlPdfPathSign once the contract is signed.
         */
        private String urlPdfPath;
        private String urlPdfPathSign;

        public String getId() {
            return id;
        }

        public String getContractName() {
            return contractName;
        }

        public String getUserName() {
            return userName;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getTypeState() {
            return typeState;
        }

        public String getContractTemplateType() {
            return contractTemplateType;
        }

        public String getContractTemplateTypeName() {
            return contractTemplateTypeName;
        }

        public String getContractTemplateTypeCommonFlag() {
            return contractTemplateTypeCommonFlag;
        }

        public String getUrlPdfPath() {
            return urlPdfPath;
        }

        public String getUrlPdfPathSign() {
            return urlPdfPathSign;
        }
    }

    /**
     * One sign-process row. handleType "0"/"2" with recordType other than "1" shows folded; the
     * others are internal steps shown once expanded. activeFlag "1" marks the viewer's current
     * step. noProcess, close and a rewritten processStatus are set by the detail screen.
     */
    public static class ProcessListBean {
        private String processName;
        private String handleUserName;
        private String handleTime;
        private String processStatus;
        private String handleType;
        private String recordType;
        private String activeFlag;
        private String signObjectType;
        private String handleUserEntId;
        /**
         * Starts true for every row before any data is read; the detail screen changes it where it
         * applies.
         */
        private boolean noProcess = true;
        /**
         * Starts false, so a row shows unfolded with a gray, untappable status until the detail
         * screen sets it; ContractSignAdapter turns a true value into a blue link.
         */
        private boolean close;

        public String getProcessName() {
            return processName;
        }

        public String getHandleUserName() {
            return handleUserName;
        }

        public String getHandleTime() {
            return handleTime;
        }

        public String getProcessStatus() {
            return processStatus;
        }

        /**
         * Overwrites the server's text, and ContractSignAdapter shows whatever is stored here, so
         * the user sees the rewritten status.
         */
        public void setProcessStatus(String processStatus) {
            this.processStatus = processStatus;
        }

        public String getHandleType() {
            return handleType;
        }

        public String getRecordType() {
            return recordType;
        }

        public String getActiveFlag() {
            return activeFlag;
        }

        public String getSignObjectType() {
            return signObjectType;
        }

        public String getHandleUserEntId() {
            return handleUserEntId;
        }

        public boolean isNoProcess() {
            return noProcess;
        }

        public void setNoProcess(boolean noProcess) {
            this.noProcess = noProcess;
        }

        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }
    }
}
