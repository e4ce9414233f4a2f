/*
 * Home screen with a two-image auto-advancing banner, indicator dots, and five shortcut buttons
 * that open other screens, some of them gated by role or certification. A single-thread scheduler
 * ticks every 2 seconds after a 1-second delay, moves currentItem forward modulo the image count,
 * and posts a message. The Handler then moves the pager on its own thread. The page-change
 * listener writes back whatever page the user lands on, so auto-play continues from there, and it
 * repaints the dots. initViews starts the scheduler and onDestroyView shuts it down.
 */
package com.drabevo.driver.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabevo.driver.adapter.PagerAdapters;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.now.wallet.NowWalletActivity;
import com.drabevo.driver.user.carry.WaitingCarryCarActivity;
import com.drabevo.driver.user.goods.resources.GoodsActivity;
import com.drabevo.driver.user.vehicle.resources.AddVehicleResourcesActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.viewpager.JazzyViewPager;
import com.drabevo.driver.waybill.MyWayBillActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页界面
 */
public class HomePageFragment extends BaseFragment {

	@ViewInject(R.id.driver_home_viewpager)
	private JazzyViewPager vp;
	/**
	 * Written by the scheduler thread and by the page listener on the UI side; both writes hold
	 * the lock on vp.
	 */
	private volatile int currentItem = 0; // 当前图片的索引号
	private List<View> dots; // 图片标题正文的那些点
	@ViewInject(R.id.driver_home_slideshow)
	private LinearLayout dotLayout;
	private final boolean isAutoPlay = true;

	private List<Integer> mDatas;
	private PagerAdapters adapter;

	/**
	 * dots is created here, so BannerInitObj can clear it and refill it.
	 */
	public HomePageFragment(BaseApplication application, BaseActivity activity,String title) {
		super(application, activity, title);
		dots = new ArrayList<View>();
	}
	
	/**
	 * onCreateView绑定布局文件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutResId = R.layout.driver_home_activity;
		return super.onCreateView(inflater, container,savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		BannerInitObj();
	}

	/**
	 * Banner图初始化
	 */
	public void BannerInitObj() {
		// Each tick reads mDatas, which is assigned a few lines below, while the first tick waits
		// 1 second.
		startPlay();

		mDatas = new ArrayList<Integer>();
		mDatas.add(R.drawable.banner_one);
		mDatas.add(R.drawable.banner_two);

		// Clearing both the layout and the list keeps the dot count equal to the image count if
		// the banner is set up again.
		dotLayout.removeAllViews();
		dots.clear();

		// 指示点个数与图片个数相等
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView dotView = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels on each side of every dot.
			params.leftMargin = 10;
			params.rightMargin = 10;
			dotLayout.addView(dotView, params);
			dots.add(dotView);
		}

		vp.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);// 标准
		adapter = new PagerAdapters(getActivity(), mDatas, vp);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new MyPageChangeListener());
	}

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		// Each call creates a new executor, and stopPlay shuts down only the one stored most
		// recently.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 2,
				TimeUnit.SECONDS);
	}

	private void stopPlay() {
		if (scheduledExecutorService != null) {
			// With the executor's default policy, shutdown cancels the periodic task, so no
			// further ticks are queued.
			scheduledExecutorService.shutdown();
		}
	}

	@Override
	public void onDestroyView() {
		stopPlay();
		super.onDestroyView();
	}

	/**
	 * 轮播切换任务
	 * 
	 */
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {

			synchronized (vp) {
				// With two images, the index runs 0, 1, 0, 1.
				currentItem = (currentItem + 1) % mDatas.size();
				// The pager is not touched on the scheduler thread; the message hands the page
				// change to handlera.
				handlera.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * This field hides the outer isAutoPlay. It becomes true once the pager settles and false
		 * again when the user starts a drag.
		 */
		boolean isAutoPlay = false;

		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {

			synchronized (vp) {
				currentItem = position;
			}
			// No dot has a background until the first page selection, and oldPosition starts at 0.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

			// The states match ViewPager's constants: 1 is dragging, 2 is settling and 0 is idle.
			// Example: on the last page, a drag toward a further page cannot move, so the state
			// goes 1 then 0 without a 2, isAutoPlay stays false, and the pager jumps to page 0.
			switch (arg0) {
			case 1:// 手势滑动
				isAutoPlay = false;
				break;
			case 2:// 界面切换中
				isAutoPlay = true;
				break;
			case 0:// 滑动结束，即切换完毕或者加载完毕
				// 当前为最后一张，此时从右向左滑，则切换到第一张
				if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1
						&& !isAutoPlay) {
					vp.setCurrentItem(0);
				}
				// 当前为第一张，此时从左向右滑，则切换到最后一张
				else if (vp.getCurrentItem() == 0 && !isAutoPlay) {
					vp.setCurrentItem(vp.getAdapter().getCount() - 1);
				}
				break;
			}
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that builds the fragment, so
	 * setCurrentItem runs there.
	 */
	Handler handlera = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			vp.setCurrentItem(currentItem);
		}

	};

	/**
	 * 页面控件点击事件集合
	 * 
	 * @param view
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.home_iv_findgoods,
			R.id.home_iv_carry, R.id.home_iv_wallet, R.id.home_iv_depart,R.id.home_iv_waybill})
	private void onClick(View view) {
		// Goods is open to every user. Role 3 is refused for carry, wallet and depart. Waybill
		// requires Certification to equal 3.
		switch (view.getId()) {
		case R.id.home_iv_findgoods:// 货源
			Intent goodsIntent = new Intent(getActivity(), GoodsActivity.class);
			startActivity(goodsIntent);
			break;
		case R.id.home_iv_carry:// 搬家车
			// 角色为3时无权查看
			if (UserInfo.loginBean.getSource().getRoleId() != 3) {
				Intent waitingCarryIntent = new Intent(getActivity(),
						WaitingCarryCarActivity.class);
				startActivity(waitingCarryIntent);
			} else {
				ToastUtil.show(getActivity(), "无权限！", 1);
			}
			break;
		case R.id.home_iv_wallet:// 钱包
			if (UserInfo.loginBean.getSource().getRoleId() != 3) {
				Intent walletIntent = new Intent(getActivity(),
						NowWalletActivity.class);
				startActivity(walletIntent);
			} else {
				ToastUtil.show(getActivity(), "无权限！", 1);
			}
			break;

		case R.id.home_iv_depart:// 我要发车
			if (UserInfo.loginBean.getSource().getRoleId() != 3) {

				Intent addCarSourceIntent = new Intent(getActivity(),
						AddVehicleResourcesActivity.class);
				startActivity(addCarSourceIntent);
			} else {
				ToastUtil.show(getActivity(), "无权限！", 1);
			}
			break;
		case R.id.home_iv_waybill:// 我的运单
			if (DataConstant.Certification == 3) {
				Intent waybill = new Intent(getActivity(),MyWayBillActivity.class);
				startActivity(waybill);
			} else {
				ToastUtil.show(getActivity(), "您还没有通过认证！",1);
			}
			break;
		default:
			break;
		}
	}

}
