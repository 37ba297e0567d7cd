/*
 * Sorts contact entries for the indexed list. Entries under "@" go after all others, the rest sort
 * by first letter, and ties fall back to the uppercase initials from PinyinConverter.
 */
package com.example.electronic.xixin.view;

import com.example.electronic.xixin.baen.QueryEmpListBean;

import java.util.Comparator;

/**
 * Orders colleagues by first letter, those filed under "@" last, then by the initials of the name.
 */
public class PinyinComparator implements Comparator<QueryEmpListBean.DataBean> {

    @Override
    public int compare(QueryEmpListBean.DataBean a, QueryEmpListBean.DataBean b) {
        boolean aOther = "@".equals(a.getFirstLetter());
        boolean bOther = "@".equals(b.getFirstLetter());
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        // Both first letters must be non-null here, since compareTo is called on a's.
        int c = a.getFirstLetter().compareTo(b.getFirstLetter());
        return c != 0 ? c : PinyinConverter.convert(a.getUserName()).compareTo(PinyinConverter.convert(b.getUserName()));
    }
}
