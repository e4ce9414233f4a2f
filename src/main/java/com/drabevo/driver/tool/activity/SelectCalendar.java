/*
 * A calendar screen where tapping a day records the date as text and opens
 * SelectTimeIntervalActivity with request code 1001. When that screen returns OK with data, the
 * key, Text and stored date go back to the caller in one result and this screen closes.
 */
package com.drabevo.driver.tool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 时间选择
 */
public class SelectCalendar extends BaseActivity implements DatePickerController {

    @ViewInject(R.id.pickerView)
    private DayPickerView dayPickerView;
    @ViewInject(R.id.title_tv_title)
    FontTextView title;
    Intent lastIntent;
    String date = "";
    int key;
    String Text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        lastIntent = new Intent();
    }

    @Override
    protected void initViews() {
        dayPickerView.setController(this);
        title.setText("选择发车时间");

    }

    @Event(value = {R.id.title_iv_back}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getMaxYear() {
        // Upper year the day picker offers.
        return 2030;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // Reset per tap so a new day replaces the last; year, dot, month, dot, day and a space are
        // appended in order, with the month used as the picker gives it.
        date = "";
        Log.e("Day Selected", day + " / " + month + " / " + year);
        date = StringUtil.appand(date, Integer.toString(year));
        date = StringUtil.appand(date, ".");
        date = StringUtil.appand(date, Integer.toString(month));
        date = StringUtil.appand(date, ".");
        date = StringUtil.appand(date, Integer.toString(day));
        date = StringUtil.appand(date, " ");
        Intent time = new Intent(this, SelectTimeIntervalActivity.class);
        startActivityForResult(time, 1001);
    }

    /**
     * 这个是选择的一个时间区域，目前我们用不到
     *
     * @param selectedDays
     */
    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        Log.e("Date range selected", selectedDays.getFirst().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or data-less return keeps this screen open, and the date of the last tap is
        // kept for the next try.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    // Falls back to -1 when the time screen sent no key.
                    key = data.getIntExtra("key", -1);
                    Text = data.getStringExtra("Text");
                    lastIntent.putExtra("key", key);
                    lastIntent.putExtra("Text", Text);
                    lastIntent.putExtra("date", date);
                    setResult(RESULT_OK, lastIntent);
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
