/*
 * Pages through a list of images in a JazzyViewPager, one full-size ImageView per entry. Each page
 * is built in instantiateItem from a bitmap that PhotoUtil.readBitMap returns for the entry, then
 * added to the container and registered with the pager for its position. The page view itself is
 * the key object, so destroyItem removes it and isViewFromObject compares by identity.
 */
package com.drabevo.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabevo.driver.tool.PhotoUtil;
import com.drabevo.driver.tool.activity.LoadWebViewActivity;
import com.drabevo.driver.viewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:jazzyviewpager的基适配器
 */
@SuppressLint("ResourceAsColor") public class PagerAdapters extends PagerAdapter {
    private Context mContext;
    private List<Integer> mDatas = new ArrayList<Integer>();
    LinearLayout.LayoutParams mParams; //布局参数
    /**
     * Replaced each time a page is built, so it only holds the bitmap for the most recently built
     * page.
     */
    private Bitmap bmp;
    private JazzyViewPager vp;

    public PagerAdapters(Context context, List<Integer> datas, JazzyViewPager viewPager) {
        super();
        mContext = context;
        mDatas = datas;
        vp = viewPager;
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @SuppressWarnings("deprecation") @Override public Object instantiateItem(ViewGroup container, int position) {
        bmp = PhotoUtil.readBitMap(mContext, mDatas.get(position));
        // The position is copied into a final local so the click listener can read it later.
        final int thisPosition = position;
        //直接创建一个imageview来加载界面
        ImageView image = new ImageView(mContext);
        image.setLayoutParams(mParams);// 设置布局
        image.setBackground(new BitmapDrawable(bmp));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        container.addView(image);
        // The page view and its position are passed to the JazzyViewPager through
        // setObjectForPosition.
        vp.setObjectForPosition(image, position);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first page responds to taps: it opens LoadWebViewActivity with the
                // extra web set to 1. Taps on other pages do nothing.
                switch (thisPosition) {
                    case 0:
                        Intent toWeb = new Intent(mContext, LoadWebViewActivity.class);
                        toWeb.putExtra("web", 1);
                        mContext.startActivity(toWeb);
                        break;
                }
            }
        });
        return image;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object removed here is the ImageView returned by instantiateItem for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
