/*
 * Shows insurance records from UrlConstant.InsuranceIneffective in a paged pull-to-refresh list.
 * Page 0 is loaded in initViews and on pull-down; later pages come from pull-up. Each response
 * replaces the adapter's rows for page 0 or appends them for later pages. The PageIndex field is
 * shared by the refresh listener, the error rollback and onActivityResult. A tapped row opens
 * PolicyDetailsActivity for a result, and a true "delete" result reloads page 0.
 */
package com.drabevo.driver.now.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.adapter.MyInsuranceAdapter;
import com.drabevo.driver.bean.InsuranceBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MyInsurance_InEffectiveFragment extends BaseFragment implements Interface.OnSuccess {
    @ViewInject(R.id.owner_now_myinsurance_item_goSee)
    FontButton goSeeBtn;
    @ViewInject(R.id.owner_now_myinsurance_item_label)
    LinearLayout label;
    @ViewInject(R.id.lv_common)
    PullToRefreshListView listview;
    MyInsuranceAdapter adapter;
    List<InsuranceBean.Insurance> data;
    /**
     * Zero-based page last requested; reset, raised or rolled back by the methods below.
     */
    int PageIndex = 0;

    public MyInsurance_InEffectiveFragment(BaseApplication baseApplication, BaseActivity context, String name) {
        super(baseApplication, context, name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set ahead of the base onCreateView so the layout is chosen when that call runs.
        layoutResId = R.layout.owner_now_myinsurance_itemlayout;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        data = new ArrayList<>();
        adapter = new MyInsuranceAdapter(getContext(), data);
        listview.setAdapter(adapter);
        // Registers this fragment so row taps in the adapter arrive at onSuccess.
        adapter.setC(this);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // Requests page 0 right away; the field already starts at 0.
        this.getInsurance(0);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex = 0;
                getInsurance(PageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request so onError can compare the field with the failed page.
                PageIndex++;
                getInsurance(PageIndex);
            }
        });
        goSeeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button leaves by finishing the host activity.
                getActivity().finish();
            }
        });
    }

    /**
     * Naming the parameter like the field hides the field inside this method; the callbacks rely
     * on that captured value.
     */
    private void getInsurance(final int PageIndex) {
        MyInsuranceComment.getInsurance(PageIndex, UrlConstant.InsuranceIneffective, new MyCallBack<InsuranceBean>() {
            @Override
            public void onSuccess(InsuranceBean response) {
                super.onSuccess(response);
                listview.onRefreshComplete();
                // The label appears only when the first page is empty; an empty later page changes
                // nothing visible.
                if (PageIndex == 0 && response.getSource().size() == 0) {
                    label.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    label.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    if (PageIndex == 0) {
                        adapter.update(response.getSource());
                    } else {
                        adapter.add(response.getSource());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                listview.onRefreshComplete();
                // The rollback is skipped for page 0 and when a newer request changed the field.
                // For example, with the field at 5, a failed page 5 sets it to 4, and the next
                // pull-up asks for page 5 again.
                if (PageIndex > 0 && MyInsurance_InEffectiveFragment.this.PageIndex == PageIndex) {
                    MyInsurance_InEffectiveFragment.this.PageIndex = PageIndex - 1;
                }
            }
        });
    }

    @Override
    public <T> void onSuccess(T success) {
        Intent detail = new Intent(getContext(), PolicyDetailsActivity.class);
        detail.putExtra("InsuranceId", (int) success);
        // Request code 7023 ties this launch to onActivityResult below.
        startActivityForResult(detail, 7023);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7023 && resultCode == Activity.RESULT_OK) {
            // A result without "delete" reads as false and leaves the list untouched.
            boolean delete = data.getExtras().getBoolean("delete", false);
            if (delete) {
                // Resetting to 0 makes the reload replace the rows, so the removed entry no longer
                // appears.
                PageIndex = 0;
                getInsurance(PageIndex);
            }
        }
    }
}
