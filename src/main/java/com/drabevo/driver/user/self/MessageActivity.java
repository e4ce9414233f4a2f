/*
 * Lists the user's notifications ten at a time with pull-to-refresh in both directions: pulling
 * down reloads page 0 and pulling up loads the next page. getMessage replaces data for page 0 and
 * appends for later pages, and rolls the shared PageIndex back when a later page fails. Swiping to
 * delete one message, clearing all, or returning from a viewed message each post to the server and
 * then reload from page 0. JudgeEmpty swaps between the list and the empty image after every load.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.MessageAdapter;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.NotifyListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.title_tv_title)
    FontTextView titleTv;
    @ViewInject(R.id.title_tv_edit)
    FontTextView clear;

    SwipeListView mSwipeListView;

    Interface.OnSuccess callback;

    @ViewInject(R.id.driver_pull_refresh_list)
    PullToRefreshSwipeListView messageLV;

    @ViewInject(R.id.driver_message_isempty_img)
    ImageView isemptyImg;

    private MyDialog dialog;

    String UID;

    /**
     * PageIndex is the last page requested and PageSize the rows per request; NotifyId holds the
     * tapped message so onActivityResult can mark it read.
     */
    int NotifyId,PageIndex=0,PageSize=10;

    MessageAdapter adapter;

    /**
     * Shared with the adapter; getMessage may replace this reference, so it always passes the
     * current list to adapter.UpdateData.
     */
    List<NotifyListBean.Source> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_message_activity);
    }

    public void init(Interface.OnSuccess callback){
        this.callback = callback;
    }

    @Override
    protected void initViews() {

        UID = UserInfo.loginBean.getSource().getUserId();

        titleTv.setText("消息");
        clear.setVisibility(View.VISIBLE);
        clear.setText("清空");

        initView();

        // data is empty on first creation, so page 0 is loaded once here.
        if (data.size()==0) {
            getMessage(0);
        }

        // BOTH lets the user pull down to reload and pull up to load more.
        messageLV.setMode(PullToRefreshBase.Mode.BOTH);

        messageLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                PageIndex =0;
                getMessage(PageIndex);

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                // The page is advanced before the request; getMessage's callbacks step it back if
                // that page fails.
                PageIndex++;
                getMessage(PageIndex);

            }
        });



    }

    private void initView() {

        mSwipeListView = messageLV.getRefreshableView();

        // The adapter's item button closes any swiped rows, then deletes the message at that
        // position with isClear 0.
        adapter = new MessageAdapter(this,mSwipeListView.getRightViewWidth(),data,new Interface.OnItemClickViewListener() {
            @Override
            public void OnItemClickedListener(View convertView, int position) {

                    mSwipeListView.resetItems();
                    Remove(data.get(position).getNotifyId(), 0);
            }
        });


        mSwipeListView.setAdapter(adapter);
        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are shifted by one relative to data: the first message row arrives as
                // position 1 and maps to data.get(0).
                NotifyId = data.get(position-1).getNotifyId();

                Intent detail = new Intent(MessageActivity.this,MessageDetailActivity.class);
                detail.putExtra("messageId",NotifyId);
                // 9008 must match the check in onActivityResult that marks the message read.
                startActivityForResult(detail,9008);
            }
        });

    }

    private void setRead(int messageId){

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        // The message is marked read through the path SetRead/UID/messageId; only the token values
        // go in the body.
        String url = StringUtil.appand(UrlConstant.SetRead, "/", UID, "/", Integer.toString(messageId));

        XUtilHttp.Post(url, map, new MyCallBack<BaseModel>() {

            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);

                // The server's message is shown whatever the code; only 4000 triggers the reload.
                ToastUtil.showLong(MessageActivity.this,result.getResultMessage());

                if (result.getCode()==4000){
                    PageIndex = 0;
                    getMessage(PageIndex);
                }

            }

        });

    }

    private void Remove(int messageId,int isClear) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        // isClear 0 adds the message id for a single delete; any other value leaves only the UID,
        // which clears all, so Remove(0, 1) ignores the id.
        String url = StringUtil.appand(UrlConstant.RemoveList, "/", UID);

        if (isClear==0) {
            url = StringUtil.appand(url, "/", Integer.toString(messageId));
        }

        XUtilHttp.Post(url, map, new MyCallBack<BaseModel>() {

            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);

                ToastUtil.showLong(MessageActivity.this, result.getResultMessage());

                if (result.getCode()==4000){

                    PageIndex = 0;
                    getMessage(PageIndex);
                }

            }

        });

    }

    /**
     * The parameter shadows the field; callbacks compare the two so a rollback happens only if no
     * newer request moved the field, e.g. page 2 fails while the field is still 2 and it drops to
     * 1, but after a pull-down reset to 0 it is left alone.
     */
    private void getMessage(final int PageIndex){

        UID = UserInfo.loginBean.getSource().getUserId();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("PageSize", PageSize);
        map.put("PageIndex", PageIndex);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        String url =StringUtil.appand(UrlConstant.NotifyList, "/", UID);

        XUtilHttp.Post(url, map, new MyCallBack<NotifyListBean>() {

            @Override
            public void onSuccess(NotifyListBean result) {
                super.onSuccess(result);
                // Called on both success and error so the pull indicator always stops.
                messageLV.onRefreshComplete();

                if (result.getCode()==4000) {

                    if (PageIndex == 0) {
                        // Page 0 adopts the server's list object itself, so later pages append
                        // into it.
                        data = result.getSource();
                    } else {
                        int size = result.getSource().size();
                        for (int i = 0; i < size; i++) {
                            data.add(result.getSource().get(i));
                        }
                    }

                    adapter.UpdateData(data);
                } else if (PageIndex > 0 && MessageActivity.this.PageIndex == PageIndex) {
                    MessageActivity.this.PageIndex--;
                }
                // Runs after every reply, including failures, so the empty image matches whatever
                // data now holds.
                JudgeEmpty();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                messageLV.onRefreshComplete();
                if (PageIndex > 0 && MessageActivity.this.PageIndex == PageIndex) {
                    MessageActivity.this.PageIndex--;
                }
                JudgeEmpty();

            }
        });

    }

    private void JudgeEmpty() {
        if (data.size()==0){
            messageLV.setVisibility(View.GONE);
            isemptyImg.setVisibility(View.VISIBLE);
        }else {
            messageLV.setVisibility(View.VISIBLE);
            isemptyImg.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.title_iv_back, R.id.title_tv_edit},type = View.OnClickListener.class)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_edit:
                SureDeletDialog();
                break;
        }
    }

    private void SureDeletDialog() {

        // A new dialog is built on each tap; only Yes sends the clear-all request.
        dialog = new MyDialog(this);

        dialog.setTitle("确定要全部清空吗？");
        dialog.setNOIsInfo(View.GONE);
        dialog.setYes("是");
        dialog.setNo("否");
        dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {
            @Override
            public void onYesButtonClick(MyDialog dialog) {
                dialog.dismiss();

                Remove(0, 1);

            }

            @Override
            public void onNoButtonClick(MyDialog dialog) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            // MessageDetailActivity always sets RESULT_OK when left, so every return from it marks
            // the stored NotifyId read.
            if (requestCode == 9008){
                setRead(NotifyId);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
