/*
 * Shows notifications as swipe rows of item_message: the left part holds title, add date, content
 * and an unread mark, and the right panel holds a delete button. The caller fixes the panel width
 * and listener at construction. UpdateData replaces the list and redraws. Each bind reads one
 * NotifyListBean.Source and sets the unread mark from its IsRead. A delete tap passes the bound
 * position to the listener, and the rows change only after the caller hands a new list to
 * UpdateData.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.NotifyListBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息列表。Each row is a swipe layout: the message (title, time, content, unread mark) fills the
 * width, and the right delete panel is mRightWidth wide.
 */
public class MessageAdapter extends BaseAdapter {

    private List<NotifyListBean.Source> data;
    private Context mContext;
    /**
     * Pixel width for the delete panel; 0 gives the panel no width, so it cannot be seen.
     */
    private int mRightWidth = 0;
    /**
     * Set once in the constructor; a null listener makes the delete button do nothing.
     */
    Interface.OnItemClickViewListener OnItemClickViewListener;

    public MessageAdapter(Context context, int rightWidth, List<NotifyListBean.Source> datas, Interface.OnItemClickViewListener listener) {
        mContext = context;
        data = datas;
        mRightWidth = rightWidth;
        OnItemClickViewListener = listener;
    }

    /**
     * Takes the list by reference; passing null empties the view, since getCount then reports 0.
     */
    public void UpdateData(List<NotifyListBean.Source> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page-0 reply replaces the list, so a reply without Source leaves null here.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Source itself, so a caller can read NotifyId and IsRead for the tapped row.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not NotifyId values, so they shift whenever a message is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The entry is read before the view is prepared, since every field below comes from it.
        NotifyListBean.Source source = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Layout is reset on each bind because a recycled row keeps its old params: the left part
        // spans the row and the panel gets exactly mRightWidth pixels.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp2);

        // Title, date and content are shown as received; AddDate is not reformatted.
        holder.title.setText(source.getTitle());
        holder.time.setText(source.getAddDate());
        holder.content.setText(source.getContent());
        // IsRead 0 is unread; the mark goes once SetRead has run and the list reloads.
        holder.unread.setVisibility(source.getIsRead() == 0 ? View.VISIBLE : View.GONE);

        // The delete click reports this row's position in data; the listener removes it.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnItemClickViewListener != null) {
                    // The position is the one captured at bind time, so it indexes data as it was
                    // when the row was last drawn.
                    OnItemClickViewListener.OnItemClickedListener(view, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Filled once per inflated row by xUtils injection and kept in that row's tag for reuse.
     */
    class ViewHolder {
        /**左边内容layout*/
        @ViewInject(R.id.item_message_left_layout)
        View item_left;
        /**右边布局*/
        @ViewInject(R.id.item_right_layout)
        View item_right;
        /**右边的删除按钮*/
        @ViewInject(R.id.item_right_delete)
        FontTextView delete;
        @ViewInject(R.id.item_message_title)
        FontTextView title;
        @ViewInject(R.id.item_message_time)
        FontTextView time;
        @ViewInject(R.id.item_message_content)
        FontTextView content;
        @ViewInject(R.id.item_message_unread)
        View unread;
    }
}
