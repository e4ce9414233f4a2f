/*
 * Declares one callback, create, which implementers define to act on the SwipeMenu they are given.
 */
package com.drabevo.driver.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
