/*
 * A bottom-docked, two-page keyboard activity for entering a plate number. Page 0 shows province
 * abbreviations and page 1 shows digits and letters. A first tap on page 0 adds the province
 * character and flips to page 1, where up to six more characters can be added. The key listeners
 * build the shared string carNumber, delete shortens it, and textTV echoes it. The sure button
 * checks the format and returns the string as the "carNumber" result extra, while index tracks the
 * page and decides which taps count.
 */
package com.drabevo.driver.tool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.DensityUtil;
import com.drabevo.driver.tool.MeasureViewUtil;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.view.ScrollGridView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**************************************************************
 * 型号：CarNumberInputKeyboard
 * 描述：车牌号键盘输入
 **************************************************************/
public class CarNumberInputKeyboard extends BaseActivity implements View.OnClickListener {

    ViewPager mainVP;
    FontTextView backTV, textTV, deleteTV;
    ScrollGridView provinceKey, letterKey;
    FontButton sureBTN;

    /**
     * Thirty-one abbreviations plus four empty keys make 35 entries, which fill seven rows of the
     * five-column grid.
     */
    private String[] province = {"京", "津", "沪", "渝", "蒙", "新", "藏", "宁", "桂", "黑", "吉", "辽", "冀",
            "青", "鲁", "豫", "苏", "浙", "皖", "闽", "云", "湘", "赣", "鄂", "甘", "晋", "陕", "贵",
            "粤", "川", "琼", "", "", "", ""};
    /**
     * Ten digits and 26 letters make 36 entries, six full rows of six columns.
     */
    private String[] letter = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E"
            ,"F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

    ArrayList<View> viewList = new ArrayList<>();

    private String carNumber = "";
    /**
     * The current page, 0 for provinces and 1 for letters and digits; it is refreshed from the
     * pager on each scroll-state change.
     */
    int index = 0;
    /**
     * The pages are the two views already inflated into viewList. instantiateItem adds and returns
     * the view itself, which is why isViewFromObject compares by identity.
     */
    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList!=null?viewList.size():0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager)container).addView(viewList.get(position));
            return viewList.get(position);
        }
    };

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            index = mainVP.getCurrentItem();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_number_input_keyboard);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_number_input_btn_sure:
                // The result goes back to the caller only when the whole string passes the format
                // check.
                if(verifyCarNum(carNumber)){//验证车牌号
                    Intent data = new Intent();
                    data.putExtra("carNumber",carNumber);
                    this.setResult(RESULT_OK,data);
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),"车牌号码格式不正确",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.car_number_input_tv_back:
                // On the letter page, back returns to the province page instead of closing.
                if(index==1){
                    mainVP.setCurrentItem(0);
                }else{
                    finish();
                }
                break;
            case R.id.car_number_input_tv_delete:
                if(carNumber.length()>0){
                    // Drops the last character, so "京A1" becomes "京A".
                    carNumber = StringUtil.sub(carNumber,0,carNumber.length()-1);
                    textTV.setText(carNumber);
                    // An empty plate sends the user back to pick a province, since only page 0
                    // accepts the first key.
                    if (carNumber.length() == 0) {
                        mainVP.setCurrentItem(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 格式校验
     * @param carNum
     * @return
     */
    public boolean verifyCarNum(String carNum){
        // One character from U+4E00 to U+9FA5, then one capital letter, then exactly five
        // capitals, digits or underscores. matches() needs the whole string, so "京A12345" passes
        // and "京A1234" fails.
        Pattern pattern = Pattern.compile("[\u4E00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}");
        Matcher matcher = pattern.matcher(carNum);
        return matcher.matches();
    }

    @Override
    protected void initViews() {

        mainVP = (ViewPager) findViewById(R.id.car_number_input_vp);
        backTV = (FontTextView) findViewById(R.id.car_number_input_tv_back);
        textTV = (FontTextView) findViewById(R.id.car_number_input_tv_content);
        deleteTV = (FontTextView) findViewById(R.id.car_number_input_tv_delete);

        backTV.setOnClickListener(this);
        deleteTV.setOnClickListener(this);

        // Both pages use the same layout, so each grid and the sure button are found inside their
        // own page view rather than through the activity.
        View view1 = LayoutInflater.from(this).inflate(R.layout.car_number_input_gridview, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.car_number_input_gridview, null);
        viewList.add(view1);
        viewList.add(view2);

        provinceKey = (ScrollGridView) view1.findViewById(R.id.car_number_input_gv_keyboard);
        provinceKey.setNumColumns(5);
        KeyBoardAdapter keyboardAdapter = new KeyBoardAdapter(province);
        provinceKey.setAdapter(keyboardAdapter);

        letterKey = (ScrollGridView) view2.findViewById(R.id.car_number_input_gv_keyboard);
        letterKey.setNumColumns(6);
        KeyBoardAdapter letterAdapter = new KeyBoardAdapter(letter);
        letterKey.setAdapter(letterAdapter);

        // Only the second page's sure button is made visible and given a listener.
        sureBTN = (FontButton) view2.findViewById(R.id.car_number_input_btn_sure);
        sureBTN.setVisibility(View.VISIBLE);
        sureBTN.setOnClickListener(this);

        mainVP.setAdapter(adapter);
        mainVP.addOnPageChangeListener(changeListener);

        // The cast needs the pager's parent to be a LinearLayout. The pager is sized to the first
        // value MeasureViewUtil returns for the letter page, plus 25.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mainVP.getLayoutParams();
        p.height = MeasureViewUtil.MeasureView(view2)[0]+25;
        mainVP.setLayoutParams(p);

        // The window spans the full width, wraps its height and sits at the bottom of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);

    }

    @Override
    public void finish() {
        mainVP.removeOnPageChangeListener(changeListener);
        super.finish();
    }

    /**
     * Grid adapter that turns a string array into tappable key views. Both grids share the same
     * tap rules, which depend on the current page, not on which grid was tapped.
     */
    private class KeyBoardAdapter extends BaseAdapter{
        private String[] data;

        public KeyBoardAdapter(String[] s){
            data=s;
        }

        @Override
        public int getCount() {
            return data!=null?data.length:0;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String key = data[position];
            ViewHolder holder;
            // Every entry in both arrays is a non-null literal, so each call inflates a fresh key
            // view.
            if (key!=null) {
                convertView = LayoutInflater.from(CarNumberInputKeyboard.this).inflate(R.layout.select_item_text, null);
                holder = new ViewHolder();
                holder.keyTV = (FontTextView) convertView.findViewById(R.id.select_item_tv_option);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.keyTV.setText(key);
            int padding = DensityUtil.dip2px(CarNumberInputKeyboard.this,10);
            holder.keyTV.setPadding(padding,padding,padding,padding);
            holder.keyTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first key counts only on page 0 with an empty plate, and then the pager
                    // flips to page 1. Later keys count only on page 1 while the plate holds one
                    // to six characters, so it stops at seven, for example "京" plus "A12345". Taps
                    // outside these cases change nothing but still refresh textTV.
                    if(index == 0 && carNumber.length() == 0){
                        carNumber = StringUtil.appand(carNumber,key);
                        mainVP.setCurrentItem(1);//自动跳转到字母数字选择
                    }else if(index == 1 && carNumber.length()>0 && carNumber.length()<7){
                        carNumber = StringUtil.appand(carNumber,key);
                    }
                    textTV.setText(carNumber);
                }
            });

            return convertView;
        }

        private class ViewHolder{
            FontTextView keyTV;
        }
    }
}
