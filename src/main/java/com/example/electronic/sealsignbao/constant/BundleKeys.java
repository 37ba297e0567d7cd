package com.example.electronic.sealsignbao.constant;

/**
 * Extra keys shared by the screens that make a contract.
 */
public class BundleKeys {
    /** How the contract was made: "state_pic" from photos, "state_ht" from a template. */
    public static final String SIGN_STATE = "sign_state";
}
