/*
 * Wraps the server's certificate list in a single list field of UserSignCerBean items from the
 * sealsignbao package.
 */
package com.example.electronic.xixincontract.bean;

import com.example.electronic.sealsignbao.bean.UserSignCerBean;

import java.util.List;

/**
 * The signing certificates of a user (com.shuige.flow.getCertificateList).
 */
public class UserSignCerBaseBean {

    private List<UserSignCerBean> list;

    public List<UserSignCerBean> getList() {
        return list;
    }
}
