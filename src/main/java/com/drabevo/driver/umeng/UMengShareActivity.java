package com.drabevo.driver.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.GoodsInformation;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分享. "where" 1 invites a friend (the share carries the user's mobile, which a new user enters
 * as the inviter when registering); 3 shares the goods item "id". The text is shown here and
 * handed to the system share chooser.
 */
public class UMengShareActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView title;
	@ViewInject(R.id.umeng_share_tv_content)
	FontTextView contentTV;
	@ViewInject(R.id.umeng_share_btn_share)
	FontButton shareBTN;

	int where;
	int goodsId;
	/**
	 * Null until the share text is composed; the share button stays disabled until then.
	 */
	String shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_share_activity);
	}

	@Override
	protected void initViews() {
		where = getIntent().getIntExtra("where", 0);
		goodsId = getIntent().getIntExtra("id", 0);
		shareBTN.setEnabled(false);
		switch (where) {
			case 1:
				title.setText("邀请好友");
				setShareText(StringUtil.appand("我在用", getString(R.string.app_name),
						"找货拉货，邀请你一起来！下载地址：", UrlConstant.DownloadApk,
						" 注册时邀请人手机号填写：", UserInfo.loginBean.getSource().getMobile()));
				break;
			case 3:
				title.setText("分享货源");
				getGoodsInformation();
				break;
		}
	}

	private void setShareText(String text) {
		shareText = text;
		contentTV.setText(text);
		shareBTN.setEnabled(true);
	}

	/**
	 * The goods item is read the same way GoodsDetailsActivity reads it.
	 */
	private void getGoodsInformation() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("Id", goodsId);
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		pb.onOff();
		XUtilHttp.Post(UrlConstant.GoodsInformation, map, new MyCallBack<GoodsInformation>() {
			@Override
			public void onSuccess(GoodsInformation result) {
				super.onSuccess(result);
				pb.onOff();
				if (result.getCode() == 4000) {
					GoodsInformation.GoodsInfos goods = result.getSource();
					// The unit "m3" is shown as 方, as on the details screen.
					String unit = "m3".equals(goods.getGoodsType().getUnit()) ? "方" : goods.getGoodsType().getUnit();
					setShareText(StringUtil.appand("【货源】", goods.getStartAddress(), " → ", goods.getEndAddress(),
							"，", goods.getGoodsName().getGoodsName(), "（", goods.getGoodsType().getTypeName(), "）",
							goods.getGoodsType().getUnitValue(), unit,
							"，装货时间：", goods.getPublishDate(), "，货源编号：", goods.getGoodsNo(),
							"。下载", getString(R.string.app_name), "查看：", UrlConstant.DownloadApk));
				} else {
					ToastUtil.show(UMengShareActivity.this, result.getResultMessage(), 1);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
			}
		});
	}

	@Event(value = {R.id.title_iv_back, R.id.umeng_share_btn_share}, type = View.OnClickListener.class)
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_iv_back:
				finish();
				break;
			case R.id.umeng_share_btn_share:
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, title.getText().toString());
				send.putExtra(Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(send, "分享到"));
				break;
		}
	}
}
