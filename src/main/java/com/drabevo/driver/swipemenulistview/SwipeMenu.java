package com.drabevo.driver.swipemenulistview;

/**
 * The menu a SwipeMenuCreator fills for one list row. Nothing fills one yet: the lists swipe
 * through PullToRefresh's SwipeListView instead.
 */
public class SwipeMenu {
}
