package com.drabevo.driver.view.grouplistview;

import com.drabevo.driver.bean.DriverListBean;

import java.util.Comparator;

/**
 * Sorts drivers by their sort letters, with "#" entries placed after lettered ones.
 */
public class PinyinComparator implements Comparator<DriverListBean.Driver> {

    @Override
    public int compare(DriverListBean.Driver o1, DriverListBean.Driver o2) {
        // A "#" on the right puts the left item first. Two "#" entries compare as equal.
        if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
            return 0;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
