/*
 * Holds the details of one insurance request: the driver's mobile and ID card number, the cargo,
 * the vehicle and the route, plus a premium rate. setInfo copies a saved InsuranceTemplate into
 * this object. allFilled then reports whether every field except Rate holds a value. A zero int
 * counts as unset for both methods.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.tool.StringUtil;

public class Policy {
	/**
	 * Guarantor is one of the eight strings that allFilled requires.
	 */
	String  Guarantor;
	//司机手机号
	String Mobile;
	//司机身份证
	String CardNumber;
	//货物名称
	String GoodsName;
	//运输工具
	String TransportMode;
	//车牌号
	String CarNo;
	//起点
	String Origin;
	//目的地
	String Destination;
	//货物型号
	int GoodsCType;
	//包装型号
	int GoodsPType;
	//数量
	int Quantity; 
	//保险费
	double Rate;
	
	/**
	 * Returns true only when StringUtil.isEmpty reports none of the eight strings empty and
	 * GoodsCType, GoodsPType and Quantity are all non-zero. Rate is never checked. A negative
	 * value passes, so Quantity -1 still gives true if everything else is set, while Quantity 0
	 * gives false.
	 */
	public boolean allFilled(){
		return !(StringUtil.isEmpty(Guarantor)||StringUtil.isEmpty(Mobile)||StringUtil.isEmpty(CardNumber)||
				StringUtil.isEmpty(GoodsName)||StringUtil.isEmpty(TransportMode)||StringUtil.isEmpty(CarNo)
				||StringUtil.isEmpty(Origin)||StringUtil.isEmpty(Destination)||GoodsCType == 0
				||GoodsPType==0||Quantity==0);
	}
	

	/**
	 * Copies eleven fields from the template and leaves Rate as it was, so a rate set earlier
	 * survives reloading a template. A null info throws NullPointerException on the first getter
	 * call.
	 */
	public void setInfo(InsuranceTemplateBean.InsuranceTemplate info){
		setCardNumber(info.getCardNumber());
		setCarNo(info.getCarNo());
		setDestination(info.getDestination());
		setGoodsCType(info.getGoodsCType());
		setGoodsName(info.getGoodsName());
		setGoodsPType(info.getGoodsPType());
		setGuarantor(info.getGuarantor());
		setMobile(info.getMobile());
		setOrigin(info.getOrigin());
		setQuantity(info.getQuantity());
		// The template's getter for this field is named getTransport_Mode, with an underscore,
		// unlike its other getters.
		setTransportMode(info.getTransport_Mode());
	}
	


	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}
	public String getCardNumber() {
		return CardNumber;
	}
	public void setCarNo(String carNo) {
		CarNo = carNo;
	}
	public String getCarNo() {
		return CarNo;
	}
	public void setDestination(String destination) {
		Destination = destination;
	}
	public String getDestination() {
		return Destination;
	}
	public void setGoodsCType(int goodsCType) {
		GoodsCType = goodsCType;
	}
	public int getGoodsCType() {
		return GoodsCType;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsPType(int goodsPType) {
		GoodsPType = goodsPType;
	}
	public int getGoodsPType() {
		return GoodsPType;
	}
	public void setGuarantor(String guarantor) {
		Guarantor = guarantor;
	}
	public String getGuarantor() {
		return Guarantor;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setOrigin(String origin) {
		Origin = origin;
	}
	public String getOrigin() {
		return Origin;
	}
	public void setQuantity(int quantity) {
		Quantity = quantity;
	}
	public int getQuantity() {
		return Quantity;
	}
	public void setTransportMode(String transportMode) {
		TransportMode = transportMode;
	}
	public String getTransportMode() {
		return TransportMode;
	}
	/**
	 * Rate is set only through this method, because setInfo never copies it.
	 */
	public void setRate(double rate) {
		Rate = rate;
	}
	public double getRate() {
		return Rate;
	}
	
	

	
}
