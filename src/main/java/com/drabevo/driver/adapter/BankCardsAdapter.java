/*
 * Binds a list of BankCardListBean.BankCard entries to list rows, one inflated item layout per
 * card. Rows are reused through a ViewHolder that xUtils injection fills and that is kept as the
 * view tag. getView masks the account string when it looks like a mobile number or a mail address,
 * and sets a waiting icon from the audit value and the logged-in role. Row taps go to an
 * OnBankClickListener registered through setOnBankClickListener; while none is set, taps do
 * nothing.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BankCardListBean;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.MailCheckUtils;
import com.drabevo.driver.tool.StringUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BankCardsAdapter extends BaseAdapter {

	Context context;
	List<BankCardListBean.BankCard>  cardList;
	OnBankClickListener onBankClickListener;


	public BankCardsAdapter(Context context, List<BankCardListBean.BankCard>  cardList ){
		this.context=context;
		this.cardList=cardList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return cardList != null ? cardList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cardList != null ? cardList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BankCardListBean.BankCard bankCard =cardList.get(position);
		if (bankCard!=null){
			ViewHolder holder;
			if (convertView==null){
				convertView= LayoutInflater.from(context).inflate(R.layout.driver_wallet_bank_card_item,null);
				holder=new ViewHolder();
				x.view().inject(holder,convertView);
				convertView.setTag(holder);
			}
			else {
				holder=(ViewHolder)convertView.getTag();
			}
			// The card type label gets the same fixed string on every row, and both the bank-name
			// and the name labels show the card's real name.
			holder.cardTypeTV.setText("支付宝");
			holder.bankNameTV.setText(bankCard.getRealName());
			holder.nameTV.setText( bankCard.getRealName());
			String cardNum=bankCard.getCashAccount();
			// Masking depends on the format. A mobile number goes to StringUtil.replace with
			// indexes 3 and 7 and four asterisks, and a mail address with 0 and 3 and three
			// asterisks. Any other string is shown unchanged.
			if(IsMobileNo.isMobileNum(cardNum)){
				cardNum= StringUtil.replace(cardNum,3,7,"****");
			}
			else if(MailCheckUtils.checkMail(cardNum)){
				cardNum=StringUtil.replace(cardNum,0,3,"***");
			}
			holder.cardNumTV.setText(cardNum);
			// Audit value 3 hides the waiting icon. Otherwise the icon is shown only for role id
			// 10, and for other roles its visibility is not set here.
			if (bankCard.getAudit()==3){
				holder.waitIV.setVisibility(View.GONE);
			}
			else if (UserInfo.loginBean.getSource().getRoleId()==10){
				holder.waitIV.setVisibility(View.VISIBLE);
			}
		}
		// The listener is attached on every bind, so a recycled row reports the card now at its
		// position. The audit value is passed as the status argument.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onBankClickListener !=null){
					onBankClickListener.onBankClick(bankCard.getAudit(),bankCard.getId());
				}
			}
		});
		return convertView;
	}



	private class ViewHolder {
		@ViewInject(R.id.bank_item_tv_cardtype)
		FontTextView  cardTypeTV;
		@ViewInject(R.id.bank_item_tv_bankname)
		FontTextView  bankNameTV;
		@ViewInject(R.id.bank_item_tv_name)
		FontTextView  nameTV;
		@ViewInject(R.id.bank_item_tv_cardnum)
		FontTextView  cardNumTV;
		@ViewInject(R.id.bank_item_iv_waiting)
		ImageView waitIV;
	}

	public void setOnBankClickListener(OnBankClickListener onBankClickListener){
		this.onBankClickListener=onBankClickListener;
	}

	public interface OnBankClickListener{
		 void onBankClick(int status,int id);
	}
}
