/*
 * Binds a list of waybill records to rows of a list widget, reusing each inflated row through a
 * ViewHolder kept in the row's tag and filled by xUtils injection. For each row, getView picks the
 * status label and which action controls show. It uses the insurance status when that is positive,
 * otherwise the order status, and then fills the text fields and the goods image. Callers pass the
 * list and up to three callbacks through a constructor and can swap the list later with setData.
 * Every tap reports only the row position, so callers look the record up in the list they
 * supplied.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarCustomerAllOrderListBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的运单适配器
 */
public class WayBillAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero rows; getItem and getView index it
     * directly, so they rely on being asked only for positions below getCount.
     */
    private List<CarCustomerAllOrderListBean.Source> data;
    private Context mContext;

    /**
     * Callbacks for the first button, second button and whole row (see getView); any of them may
     * be null, and then that tap is ignored.
     */
    Interface.OnItemClickViewListener onItemClickedListener;
    Interface.OnItemTouchedListener onItemTouchedListener;
    Interface.OnSuccess onSuccessListener;


    public WayBillAdapter(Context context, List<CarCustomerAllOrderListBean.Source> data,
                          Interface.OnItemClickViewListener onItemClickedListener,
                          Interface.OnItemTouchedListener onItemTouchedListener,
                          Interface.OnSuccess onSuccessListener) {
        mContext = context;
        this.data = data;
        this.onItemClickedListener = onItemClickedListener;
        this.onItemTouchedListener = onItemTouchedListener;
        this.onSuccessListener = onSuccessListener;

        // The imageLoader field is already set here although it is declared further down, because
        // field initializers run before a constructor body.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Leaves onItemTouchedListener null, so taps on the first button do nothing.
     */
    public WayBillAdapter(Context context, List<CarCustomerAllOrderListBean.Source> data,
                          Interface.OnItemClickViewListener onItemClickedListener,
                          Interface.OnSuccess onSuccessListener) {
        mContext = context;
        this.data = data;
        this.onItemClickedListener = onItemClickedListener;
        this.onSuccessListener = onSuccessListener;
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Leaves both button callbacks null; only whole-row taps reach a listener.
     */
    public WayBillAdapter(Context context, List<CarCustomerAllOrderListBean.Source> data,
                          Interface.OnSuccess onSuccessListener) {
        mContext = context;
        this.data = data;
        this.onSuccessListener = onSuccessListener;
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Stores the caller's list reference and redraws; passing null shows an empty list.
     */
    public void setData(List<CarCustomerAllOrderListBean.Source> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow records across setData.
        return position;
    }

    /**
     * Universal Image Loader's process-wide instance, shared by every adapter.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CarCustomerAllOrderListBean.Source bean = data.get(position);
        if (bean != null) {
            ViewHolder vh;
            // Inflates only when no recycled row is offered; the holder is stored as the tag so
            // later binds skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.driver_waybill_item, null);
                vh = new ViewHolder();
                x.view().inject(vh, convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Reset on every bind because order status 30 hides this layout, and a recycled row
            // would otherwise stay hidden.
            vh.statusLayout.setVisibility(View.VISIBLE);

            String status = "";
            int InsuranceStatus = bean.getInsuranceStatus();
            int Orderstatus = bean.getOrderStatus();
            // A positive insurance status takes precedence; both maps are keyed by the status as a
            // decimal string, e.g. insurance status 3 looks up "3". A missing map or key leaves
            // the label empty, which also clears a recycled row's old text.
            if (InsuranceStatus > 0) {
                if (DataConstant.InsuranceMap != null && DataConstant.InsuranceMap.containsKey(Integer.toString(InsuranceStatus))) {
                    status = DataConstant.InsuranceMap.get(Integer.toString(InsuranceStatus));
                }
            } else {
                if (DataConstant.OrderMap != null && DataConstant.OrderMap.containsKey(Integer.toString(Orderstatus))) {
                    status = DataConstant.OrderMap.get(Integer.toString(Orderstatus));
                }
            }

            vh.status.setText(status);
            vh.number.setText(bean.getOrderNo());
            vh.start.setText(SubCityTool.subCity(bean.getOrigin()));
            vh.end.setText(SubCityTool.subCity(bean.getDestination()));
            // Needs getGoodsType() to be non-null; the text is the goods name, a space, then the
            // type's unit value and unit.
            vh.goods.setText(StringUtil.appand(bean.getGoodsName()," ", bean.getGoodsType().getUnitValue(),bean.getGoodsType().getUnit()));
            vh.carNum.setText(bean.getCarNo());
            vh.time.setText(bean.getDeliveryDate());
            vh.money.setText(StringUtil.appand("￥", bean.getTotalCost()));

            // A blank photo URL falls back to the bundled goods drawable, which also replaces any
            // image left in a recycled row.
            if (!TextUtils.isEmpty(bean.getGoodsPhoto()) && !bean.getGoodsPhoto().equals("")) {
                imageLoader.displayImage(bean.getGoodsPhoto(), vh.img);
            } else {
                vh.img.setImageResource(R.drawable.goods);
            }

            // Insurance rows never show the first button: status 3 shows only the finish icon, and
            // any other positive status shows the second button labelled 查看.
            if (InsuranceStatus > 0) {
                vh.firstBtn.setVisibility(View.GONE);
                if (InsuranceStatus == 3) {
                    vh.secondBtn.setVisibility(View.GONE);
                    vh.finish.setVisibility(View.VISIBLE);
                } else {
                    vh.secondBtn.setVisibility(View.VISIBLE);
                    vh.finish.setVisibility(View.GONE);
                    vh.secondBtn.setText("查看");
                }
            } else {
                // Order statuses 5, 15 and 25 hide all three controls, 10 shows only the second
                // button, and 20 shows both buttons. Status 30 shows only the finish icon and also
                // hides the status layout.
                switch (Orderstatus) {
                    case 5:
                        vh.firstBtn.setVisibility(View.GONE);
                        vh.secondBtn.setVisibility(View.GONE);
                        vh.finish.setVisibility(View.GONE);
                        break;
                    case 10:
                        vh.firstBtn.setVisibility(View.GONE);
                        vh.secondBtn.setVisibility(View.VISIBLE);
                        vh.secondBtn.setText("发车");
                        vh.finish.setVisibility(View.GONE);
                        break;
                    case 15:
                        vh.firstBtn.setVisibility(View.GONE);
                        vh.secondBtn.setVisibility(View.GONE);
                        vh.finish.setVisibility(View.GONE);
                        break;
                    case 20:
                        vh.firstBtn.setVisibility(View.VISIBLE);
                        vh.secondBtn.setVisibility(View.VISIBLE);
                        vh.firstBtn.setText("查看车辆定位");
                        vh.secondBtn.setText("卸货");
                        vh.finish.setVisibility(View.GONE);
                        break;
                    case 25:
                        vh.firstBtn.setVisibility(View.GONE);
                        vh.secondBtn.setVisibility(View.GONE);
                        vh.finish.setVisibility(View.GONE);
                        break;
                    case 30:
                        vh.statusLayout.setVisibility(View.GONE);
                        vh.firstBtn.setVisibility(View.GONE);
                        vh.secondBtn.setVisibility(View.GONE);
                        vh.finish.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Listeners are reattached on every bind, not only at inflation, so a recycled row
            // reports its current position.
            vh.firstBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemTouchedListener != null)
                        onItemTouchedListener.onItemTouched(v, position);
                }
            });
            vh.secondBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null)
                        onItemClickedListener.OnItemClickedListener(v, position);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSuccessListener != null)
                        onSuccessListener.onSuccess(position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.waybill_item_pay_status)
        private FontTextView status;
        @ViewInject(R.id.waybill_item_number)
        private FontTextView number;
        @ViewInject(R.id.owner_comment_start)
        private FontTextView start;
        @ViewInject(R.id.owner_comment_end)
        private FontTextView end;
        @ViewInject(R.id.owner_comment_goods)
        private FontTextView goods;
        @ViewInject(R.id.owner_comment_number)
        private FontTextView carNum;
        @ViewInject(R.id.owner_comment_time)
        private FontTextView time;
        @ViewInject(R.id.waybill_item_totalMoney)
        private FontTextView money;
        @ViewInject(R.id.waybill_item_img)
        private XCRoundRectImageView img;
        @ViewInject(R.id.waybill_item_btn_first)
        private FontButton firstBtn;
        @ViewInject(R.id.waybill_item_btn_second)
        private FontButton secondBtn;
        @ViewInject(R.id.waybill_item_finish)
        private ImageView finish;
        @ViewInject(R.id.waybill_item_status_layout)
        private LinearLayout statusLayout;

    }
}
