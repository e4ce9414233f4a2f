/*
 * Full-screen viewer that shows one image in a DragImageView. The image comes from a local file
 * when the "path" extra is non-empty, and otherwise from the "url" extra through Universal Image
 * Loader. After the first usable layout pass it measures the status bar and gives the view the
 * remaining screen size. When the "QRScan" extra is 1, a long press opens a bottom popup that
 * writes the shown bitmap to a file. A touch event that no view consumes finishes the activity,
 * and onDestroy recycles the locally decoded bitmap.
 */
package com.drabevo.driver.show.bigpic;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.FileTool;
import com.drabevo.driver.tool.PhotoUtil;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyPopupWindow;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

public class ShowImageActivity extends BaseActivity {

	@ViewInject(R.id.show_image_img)
	private DragImageView imageView;
	private int window_width, window_height;// 定义手机屏幕宽高
	private int state_height;// 状态栏的高度
	private ViewTreeObserver viewTreeObserver;

	private String picUrl;
	private String picPath;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set only when the image is decoded from a local path; for URL images it stays null and the
	 * bitmap lives in the view's drawable.
	 */
	Bitmap bitmap ;
	/**
	 * Value of the "QRScan" extra, which is -1 when absent; only the value 1 enables the
	 * long-press save popup.
	 */
	int QRScan;
	MyPopupWindow popupWindow;
	LinearLayout layout;
	FontButton save,cure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_activity);
		// Makes the window fill the screen in both directions, whatever size the theme would give
		// it.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void initViews() {
		
		QRScan=getIntent().getIntExtra("QRScan",-1);
		picPath = getIntent().getStringExtra("path");
		imageView.setmActivity(this);

		// 获取手机屏幕的宽高
		WindowManager wm = this.getWindowManager();
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();

		 // The loader must be initialised before displayImage is called below.
		 imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// A non-empty path takes priority; the URL extra is read only when the path is missing or
		// empty.
		if (picPath == null || "".equals(picPath)) {
			picUrl = getIntent().getStringExtra("url");
			if (picUrl != null && !"".equals(picUrl)) {
				ToastUtil.show(ShowImageActivity.this,
						"图片加载中!", 1);
				imageLoader.displayImage(picUrl, imageView);
			} else {
				ToastUtil.show(ShowImageActivity.this,
						"未找到图片!", 1);
			}
		}else{
			if(picPath!=null){
				try {
					// Decodes the file through PhotoUtil with a 600 by 800 size request. If that
					// throws, bitmap stays null and setImageBitmap receives null.
					bitmap= PhotoUtil.getSmallBitmap(picPath,600,800);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageView.setImageBitmap(bitmap);
			}
		}
			

		viewTreeObserver = imageView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						// The listener fires on every layout pass, and state_height starts at 0,
						// so the size is set on the first pass that yields a non-zero frame top.
						// If frame.top is 0, the block runs again on the next pass. Example: a
						// 1920 pixel display with a 72 pixel status bar gives the view a height of
						// 1848.
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							imageView.setScreen_H(window_height - state_height);
							imageView.setScreen_W(window_width);

						}

					}
				});
		if (QRScan==1) {
			imageView .setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					initPopupWindow();
					// initPopupWindow builds a new popup, with new views and listeners, on every
					// long press.
					popupWindow.showAtLocation(imageView,  Gravity.BOTTOM, 0, 0);
					return true;
				}
			});
		}
		
	}
	
	public void initPopupWindow(){
		popupWindow=new MyPopupWindow(this,R.layout.select_pic_layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layout=(LinearLayout) popupWindow.getView().findViewById(R.id.take_photo_layout);
		save=(FontButton) popupWindow.getView().findViewById(R.id.btn_pick_photo);
		cure=(FontButton) popupWindow.getView().findViewById(R.id.btn_cancel);
		// Hides the take-photo row of the shared picker layout and relabels the pick button as the
		// save action.
		layout.setVisibility(View.GONE);
		save.setText("保存二维码");
		cure.setText("取消");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Bitmap toSave = bitmap;
					// URL images have no local bitmap, so the bitmap is taken from the view's
					// drawable when that is a BitmapDrawable. Otherwise nothing is written and the
					// failure toast shows.
					if (toSave == null && imageView.getDrawable() instanceof BitmapDrawable) {
						toSave = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
					}
					File file = toSave != null ? FileTool.BitmaptoFile(toSave) : null;
					if (file!=null) {
						ToastUtil.show(ShowImageActivity.this, "二维码保存"+file.toString(), 1);
					} else {
						ToastUtil.show(ShowImageActivity.this, "二维码保存失败", 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(ShowImageActivity.this, "二维码保存失败", 1);
				}
				
			}
		});
		cure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Only the bitmap decoded from the path is recycled; an image shown by the loader is left
		// to the loader.
		if (bitmap!=null&&!bitmap.isRecycled()) {
			// 删除当前索引的位图
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it, starting with the first ACTION_DOWN.
		finish();
		return super.onTouchEvent(event);
	}
}
