// Stand-in for CalendarListView's SimpleMonthAdapter: one list row per month, from the current
// month to December of the controller's getMaxYear(). Each row is built in code (no resources): a
// month title, the weekday names and a grid of day cells. Days before today cannot be picked.
// A day cell is a clickable TextView whose content description is its CalendarDay text
// ("yyyy.M.d"); tapping it calls onDayTapped. Months are 1-12 throughout.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class SimpleMonthAdapter extends BaseAdapter {

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF2D8CF0;
    private static final int TODAY_COLOR = 0xFF2D8CF0;
    private static final int PAST_COLOR = 0xFFBBBBBB;

    private final Context context;
    private final DatePickerController controller;
    private final CalendarDay today;
    private final int monthCount;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<CalendarDay>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
        Calendar now = Calendar.getInstance();
        today = new CalendarDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        int lastYear = Math.max(controller.getMaxYear(), today.year);
        monthCount = (lastYear - today.year) * 12 + (12 - today.month) + 1;
    }

    @Override
    public int getCount() {
        return monthCount;
    }

    /** The first day of the month shown at this position. */
    @Override
    public CalendarDay getItem(int position) {
        int index = today.month - 1 + position;
        return new CalendarDay(today.year + index / 12, index % 12 + 1, 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Whether a day is shown and may be picked: from today up to the last month shown. */
    public boolean isSelectable(CalendarDay day) {
        if (day == null || day.month < 1 || day.month > 12 || day.day < 1 || day.day > daysIn(day.year, day.month)) {
            return false;
        }
        if (day.compareTo(today) < 0) {
            return false;
        }
        CalendarDay lastMonth = getItem(monthCount - 1);
        return day.year < lastMonth.year || (day.year == lastMonth.year && day.month <= lastMonth.month);
    }

    /**
     * What a tap on a day cell does: the day becomes the start of a new selection, or, when a start
     * is already picked and no end yet, the end (the two are put in order). The controller hears of
     * the day, and of the range once it has both ends. Returns false (and nothing happens) for a
     * day that cannot be picked.
     */
    public boolean onDayTapped(CalendarDay day) {
        if (!isSelectable(day)) {
            return false;
        }
        if (selectedDays.getFirst() == null || selectedDays.getLast() != null) {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        } else if (day.compareTo(selectedDays.getFirst()) < 0) {
            selectedDays.setLast(selectedDays.getFirst());
            selectedDays.setFirst(day);
        } else {
            selectedDays.setLast(day);
        }
        notifyDataSetChanged();
        controller.onDayOfMonthSelected(day.year, day.month, day.day);
        if (selectedDays.getLast() != null) {
            controller.onDateRangeSelected(selectedDays);
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarDay month = getItem(position);
        float density = context.getResources().getDisplayMetrics().density;
        int cellHeight = (int) (40 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, (int) (8 * density), 0, (int) (8 * density));

        TextView title = new TextView(context);
        title.setText(month.year + "年" + month.month + "月");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.DKGRAY);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));

        LinearLayout header = newWeekRow();
        for (String name : WEEKDAYS) {
            TextView cell = newCell();
            cell.setText(name);
            cell.setTextColor(Color.GRAY);
            header.addView(cell, cellParams(cellHeight));
        }
        root.addView(header);

        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(month.year, month.month - 1, 1);
        int leading = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = daysIn(month.year, month.month);
        LinearLayout week = null;
        for (int slot = 0; slot < leading + days; slot++) {
            if (slot % 7 == 0) {
                week = newWeekRow();
                root.addView(week);
            }
            TextView cell = newCell();
            if (slot >= leading) {
                bindDay(cell, new CalendarDay(month.year, month.month, slot - leading + 1));
            }
            week.addView(cell, cellParams(cellHeight));
        }
        for (int slot = (leading + days) % 7; slot != 0 && slot < 7; slot++) {
            week.addView(newCell(), cellParams(cellHeight));
        }
        return root;
    }

    private void bindDay(TextView cell, final CalendarDay day) {
        cell.setText(Integer.toString(day.day));
        cell.setContentDescription(day.toString());
        boolean selectable = isSelectable(day);
        boolean selected = isSelected(day);
        if (selected) {
            cell.setBackgroundColor(SELECTED_COLOR);
            cell.setTextColor(Color.WHITE);
        } else if (!selectable) {
            cell.setTextColor(PAST_COLOR);
        } else if (day.equals(today)) {
            cell.setTextColor(TODAY_COLOR);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            cell.setTextColor(Color.BLACK);
        }
        cell.setEnabled(selectable);
        cell.setClickable(selectable);
        if (selectable) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayTapped(day);
                }
            });
        }
    }

    private boolean isSelected(CalendarDay day) {
        CalendarDay first = selectedDays.getFirst();
        CalendarDay last = selectedDays.getLast();
        if (first == null) {
            return false;
        }
        if (last == null) {
            return day.equals(first);
        }
        return day.compareTo(first) >= 0 && day.compareTo(last) <= 0;
    }

    private LinearLayout newWeekRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView newCell() {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(14);
        return cell;
    }

    private static LinearLayout.LayoutParams cellParams(int height) {
        return new LinearLayout.LayoutParams(0, height, 1f);
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** A date; month is 1-12. toString() gives "yyyy.M.d" without padding, e.g. "2025.3.7". */
    public static class CalendarDay implements Comparable<CalendarDay> {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public int compareTo(CalendarDay other) {
            if (year != other.year) {
                return year < other.year ? -1 : 1;
            }
            if (month != other.month) {
                return month < other.month ? -1 : 1;
            }
            return Integer.compare(day, other.day);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CalendarDay)) {
                return false;
            }
            CalendarDay other = (CalendarDay) o;
            return year == other.year && month == other.month && day == other.day;
        }

        @Override
        public int hashCode() {
            return (year * 13 + month) * 32 + day;
        }

        @Override
        public String toString() {
            return year + "." + month + "." + day;
        }
    }

    /** The picked days: first, and last once a second day is picked. */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
