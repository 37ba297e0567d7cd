/*
 * Maps each operation code from the server to its button label, its gateway method and its comment
 * flag. Lookups scan the constants in order and fall back to UNKNOWN, so any code string yields a
 * constant.
 */
package com.example.electronic.xixincontract.bean.myenum;

/**
 * The operation codes the server sends with a contract: the gateway method each one submits
 * through, and whether it first asks for a comment (ContractCommentActivity). Codes handled by
 * their own screens (qs sign, xzpdf download, zj transfer) have no method here.
 */
public enum ContractButtonStatusEnum {

    QS("qs", "签署", null, false),
    WCQS("wcqs", "完成签署", "com.shuige.flow.finishSign", false),
    XZPDF("xzpdf", "下载PDF", null, false),
    ZJ("zj", "转交", null, false),
    CX("cx", "撤销", "com.shuige.flow.revokeContract", false),
    CQ("cq", "催签", "com.shuige.flow.urgeSign", false),
    CS("cs", "催审", "com.shuige.flow.urgeApprove", false),
    TY("ty", "同意", "com.shuige.flow.agreeApprove", true),
    BH("bh", "驳回", "com.shuige.flow.rejectApprove", true),
    JQ("jq", "拒签", "com.shuige.flow.refuseSign", true),
    /**
     * UNKNOWN has an empty code, so "" also maps to it, and its method is null.
     */
    UNKNOWN("", "", null, false);

    private final String typeCode;
    private final String name;
    private final String method;
    private final boolean intentComment;

    ContractButtonStatusEnum(String typeCode, String name, String method, boolean intentComment) {
        this.typeCode = typeCode;
        this.name = name;
        this.method = method;
        this.intentComment = intentComment;
    }

    public String getName() {
        return name;
    }

    public boolean isIntentComment() {
        return intentComment;
    }

    /** The constant of a code; UNKNOWN for a code this app does not know. */
    public static ContractButtonStatusEnum getEnumByTypeCode(String typeCode) {
        // A null code matches nothing, because equals(null) is false, so it returns UNKNOWN; for
        // example, "ty" returns TY.
        for (ContractButtonStatusEnum e : values()) {
            if (e.typeCode.equals(typeCode)) {
                return e;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns null for UNKNOWN and for codes such as qs, xzpdf and zj, so callers must check the
     * result before submitting.
     */
    public static String getMethodByTypeCode(String typeCode) {
        return getEnumByTypeCode(typeCode).method;
    }
}
