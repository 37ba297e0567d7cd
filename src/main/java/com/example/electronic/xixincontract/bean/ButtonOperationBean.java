/*
 * Three read-only strings filled from the server's answer; operationName is the operation's name
 * exactly as the server sends it.
 */
package com.example.electronic.xixincontract.bean;

/**
 * One operation the server offers on a contract: operationType "1" is a bottom button, any other
 * goes to the more menu; operationCode selects what it does (ContractButtonStatusEnum).
 */
public class ButtonOperationBean {

    private String operationType;
    private String operationName;
    private String operationCode;

    public String getOperationType() {
        return operationType;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getOperationCode() {
        return operationCode;
    }
}
