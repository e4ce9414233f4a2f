// Stand-in for CalendarListView's DatePickerController: what a DayPickerView asks of its owner
// (the last year to show) and tells it (the day tapped, and the range once two days are picked).
// Months are 1-12.
package com.andexert.calendarlistview.library;

public interface DatePickerController {

    int getMaxYear();

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
