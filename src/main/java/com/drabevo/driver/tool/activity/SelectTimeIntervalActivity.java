/*
 * initViews sets the tap handler first and then setData builds the adapter. The handler reads the
 * adapter field only at tap time, so it always uses the adapter that setData set. The list shows
 * whatever DataConstant.reBean holds when the screen opens, with no network call. A tap ends the
 * screen with a result, while the back arrow ends it without one.
 */
package com.drabevo.driver.tool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CommenAdapter;
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 装货时段选择: lists the time intervals of DataConstant.reBean. A tap returns RESULT_OK with "key"
 * (the interval's Value) and "Text" (its Text).
 */
public class SelectTimeIntervalActivity extends BaseActivity {

    @ViewInject(R.id.title_tv_title)
    FontTextView title;
    @ViewInject(R.id.select_time_interval_lv)
    ListView listview;

    CommenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_time_interval_activity);
    }

    @Override
    protected void initViews() {
        title.setText("选择装货时段");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter's items are CommenBean.Source, the same objects
                // setData passed in from reBean.
                CommenBean.Source source = (CommenBean.Source) adapter.getItem(position);
                Intent lastIntent = new Intent();
                lastIntent.putExtra("key", source.getValue());
                lastIntent.putExtra("Text", source.getText());
                setResult(RESULT_OK, lastIntent);
                // Finishing right after setResult hands the chosen interval back to the caller's
                // onActivityResult.
                finish();
            }
        });
        // ConfigFile has loaded the intervals at start (the cash_TimeInterval cache).
        setData();
    }

    private void setData() {
        // reBean must be loaded before this screen opens. Its list goes to the adapter directly,
        // without a copy or a null check.
        adapter = new CommenAdapter(this, DataConstant.reBean.getSource());
        listview.setAdapter(adapter);
    }

    @Event(value = {R.id.title_iv_back}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
                // No result is set here, so the caller receives RESULT_CANCELED with no data.
                finish();
                break;
        }
    }
}
