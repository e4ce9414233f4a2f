// Stand-in for CalendarListView's DayPickerView: a ListView of months (see SimpleMonthAdapter),
// usable from XML. It shows nothing until setController gives it its owner. selectDay is what a tap
// on a day cell does, for a day that is not on screen.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DayPickerView extends ListView {

    private SimpleMonthAdapter adapter;

    public DayPickerView(Context context) {
        super(context);
        init();
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDivider(null);
        setVerticalScrollBarEnabled(false);
    }

    public void setController(DatePickerController controller) {
        adapter = new SimpleMonthAdapter(getContext(), controller);
        setAdapter(adapter);
        setSelection(0);
    }

    /**
     * Picks a day (month 1-12) as a tap on its cell does. Returns false when there is no controller
     * yet or the day cannot be picked (before today, or after the last month shown).
     */
    public boolean selectDay(int year, int month, int day) {
        return adapter != null && adapter.onDayTapped(new SimpleMonthAdapter.CalendarDay(year, month, day));
    }
}
