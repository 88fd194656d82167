/*
 * Orders SortModel items by their sort letters, with "@" first and "#" last.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import com.ixtero.c_cyk.fragment.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {

    public int compare(Object o1, Object o2) {
        // Checked in this order: equal letters give 0, "@" against "#" gives -1, "#" against "B"
        // gives 1, and "A" against "B" falls through to compareTo; non-SortModel arguments fail
        // the cast.
        if (((SortModel) o1).getSortLetters().equals(((SortModel) o2).getSortLetters())) {
            return 0;
        } else if (((SortModel) o1).getSortLetters().equals("@") || ((SortModel) o2).getSortLetters().equals("#")) {
            return -1;
        } else if (((SortModel) o1).getSortLetters().equals("#") || ((SortModel) o2).getSortLetters().equals("@")) {
            return 1;
        } else {
            return ((SortModel) o1).getSortLetters().compareTo(((SortModel) o2).getSortLetters());
        }
    }

}
