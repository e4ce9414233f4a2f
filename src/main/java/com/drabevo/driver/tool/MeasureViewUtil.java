/*
 * Estimates the pixel height of a GridView or ListView from its adapter: it measures the first
 * item and multiplies by the number of rows or items. It also measures any view's natural size.
 * All measuring uses unspecified specs, so results reflect content size rather than parent limits.
 */
package com.drabevo.driver.tool;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

public class MeasureViewUtil {
	/**
	 * 计算GridView的高度
	 * @param gridView 需要计算高度的GridView
	 * @param colNum GridView的列数
	 * @return GridView的高度
	 */
	public static int getGridViewHeight(GridView gridView, int colNum) {
		Adapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		int totalHeight = 0;
		int rowNum = 0;
		// 以第一项的高度作为每行的高度
		if (listAdapter.getCount() > 0) {
			View listItem = listAdapter.getView(0, null, gridView);
			listItem.measure(0, 0);
			totalHeight = listItem.getMeasuredHeight();
		}
		// Rows round up, and every row is assumed to be as tall as the first item, with no spacing
		// added. Example: 7 items in 3 columns give 3 rows, so a 120 pixel item gives 360.
		rowNum = (int) Math.ceil((double) listAdapter.getCount() / colNum);
		totalHeight = totalHeight * rowNum;
		return totalHeight;
	}

	/**
	 * 计算ListView的高度
	 * @param listView 需要计算高度的ListView
	 * @return ListView的高度
	 */
	public static int getListViewHeight(ListView listView) {
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		int totalHeight = 0;
		// 以第一项的高度作为每项的高度
		if (listAdapter.getCount() > 0) {
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0);
			totalHeight = listItem.getMeasuredHeight();
		}

		// Divider heights and padding are not included. Example: 5 items of 80 pixels give 400.
		totalHeight = totalHeight * listAdapter.getCount();
		return totalHeight;
	}
	
	public static int[] MeasureView(View view){
		int[] side=new int[2];
		 int w = View.MeasureSpec.makeMeasureSpec(0,
                 View.MeasureSpec.UNSPECIFIED);
         int h = View.MeasureSpec.makeMeasureSpec(0,
                 View.MeasureSpec.UNSPECIFIED);
       view.measure(w, h);
       // Index 0 holds the height and index 1 the width.
       side[1]=view.getMeasuredWidth();
       side[0]=view.getMeasuredHeight();
       return side;
	}
}
