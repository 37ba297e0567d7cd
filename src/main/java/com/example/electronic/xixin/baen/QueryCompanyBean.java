/*
 * Only DataBean is used, as the data of getEnterpriseByCardNo. entId is mapped, but only entName
 * is readable.
 */
package com.example.electronic.xixin.baen;

/**
 * The enterprise a scanned card number names (com.lifesea.business.Enterprise.getByCardNo).
 */
public class QueryCompanyBean {

    public static class DataBean {
        private String entId;
        private String entName;

        public String getEntName() {
            return entName;
        }
    }
}
