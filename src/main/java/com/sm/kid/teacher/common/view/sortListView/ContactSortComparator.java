package com.sm.kid.teacher.common.view.sortListView;

import com.sm.kid.teacher.module.home.entity.Contact;

import java.util.Comparator;

/**
 * 通讯录按首字母排序：A 到 Z，"#"（非字母）排在最后。
 * Contacts are ordered by their sort letter only; contacts with the same letter keep their order
 * (Collections.sort is stable), and every sort string that is not a single letter A to Z counts
 * as "#".
 */
public class ContactSortComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact o1, Contact o2) {
        boolean letter1 = isLetter(o1.getSortLetters());
        boolean letter2 = isLetter(o2.getSortLetters());
        if (letter1 && letter2) {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
        if (letter1) {
            return -1;
        }
        if (letter2) {
            return 1;
        }
        return 0;
    }

    private static boolean isLetter(String sortLetters) {
        return sortLetters != null && sortLetters.length() == 1
                && sortLetters.charAt(0) >= 'A' && sortLetters.charAt(0) <= 'Z';
    }
}
