/*
 * Response model whose Source is a list of WaitingGoodsSource entries. Each entry describes one
 * goods item: name and photo, start and end addresses, the shipper name and mobile, amount and
 * insured amount, status, publish date and several ids. A nested GoodsType holds the unit and its
 * value. Every reference field is null until set, and the int ids default to 0.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WaitingGoodsSourceBean extends BaseModel {
	
	/**
	 * Source stays null until set, which callers must treat separately from an empty list.
	 */
	List<WaitingGoodsSource> Source;

	
	public void setSource(List<WaitingGoodsSource> source) {
		Source = source;
	}

	public List<WaitingGoodsSource> getSource() {
		return Source;
	}
	
	
	
	public class WaitingGoodsSource{
		/**
		 * Amount and InsuranceAmount are strings, so arithmetic needs parsing first. For example,
		 * Double.parseDouble("12.50") gives 12.5, while a blank string throws
		 * NumberFormatException.
		 */
		String Amount;
		int CarCustomerId;
		/**
		 * CarriersOrderId is a String while CarCustomerId and GoodsCustomerId are ints, so these
		 * ids cannot be compared directly.
		 */
		String CarriersOrderId;
		String EndAddress;
		int GoodsCustomerId;
		/**
		 * goodsId is the only field here starting with a lower-case letter. setGoodsId needs
		 * this.goodsId because its parameter has the same name and would otherwise assign to
		 * itself.
		 */
		int goodsId;
		String GoodsName;
		String GoodsPhoto;
		/**
		 * The field shares its name with the inner class GoodsType and is null until set, so check
		 * it before reading the unit.
		 */
		GoodsType GoodsType;
		String InsuranceAmount;
		String PublishDate;
		/**
		 * Shipper here is a plain string, not the ShipperInfo.Shipper object.
		 */
		String Shipper;
		String StartAddress;
		String StatusName;
		String Mobile;
		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setGoodsPhoto(String goodsPhoto) {
			GoodsPhoto = goodsPhoto;
		}

		public String getGoodsPhoto() {
			return GoodsPhoto;
		}

		public void setAmount(String amount) {
			Amount = amount;
		}

		public String getAmount() {
			return Amount;
		}

		public void setCarCustomerId(int carCustomerId) {
			CarCustomerId = carCustomerId;
		}

		public int getCarCustomerId() {
			return CarCustomerId;
		}

		public void setCarriersOrderId(String carriersOrderId) {
			CarriersOrderId = carriersOrderId;
		}

		public String getCarriersOrderId() {
			return CarriersOrderId;
		}

		public void setEndAddress(String endAddress) {
			EndAddress = endAddress;
		}

		public String getEndAddress() {
			return EndAddress;
		}

		public void setGoodsCustomerId(int goodsCustomerId) {
			GoodsCustomerId = goodsCustomerId;
		}

		public int getGoodsCustomerId() {
			return GoodsCustomerId;
		}

		public void setGoodsId(int goodsId) {
			this.goodsId = goodsId;
		}

		public int getGoodsId() {
			return goodsId;
		}

		public void setGoodsName(String goodsName) {
			GoodsName = goodsName;
		}

		public String getGoodsName() {
			return GoodsName;
		}

		public void setGoodsType(GoodsType goodsType) {
			GoodsType = goodsType;
		}

		public GoodsType getGoodsType() {
			return GoodsType;
		}

		public void setInsuranceAmount(String insuranceAmount) {
			InsuranceAmount = insuranceAmount;
		}

		public String getInsuranceAmount() {
			return InsuranceAmount;
		}

		public void setPublishDate(String publishDate) {
			PublishDate = publishDate;
		}

		public String getPublishDate() {
			return PublishDate;
		}

		public void setShipper(String shipper) {
			Shipper = shipper;
		}

		public String getShipper() {
			return Shipper;
		}

		public void setStartAddress(String startAddress) {
			StartAddress = startAddress;
		}

		public String getStartAddress() {
			return StartAddress;
		}

		public void setStatusName(String statusName) {
			StatusName = statusName;
		}

		public String getStatusName() {
			return StatusName;
		}

		/**
		 * Non-static inner class of WaitingGoodsSource, so each instance needs an enclosing entry.
		 * UnitValue is a String, so any numeric use needs parsing.
		 */
		public class GoodsType{
			String Unit;
			String UnitValue;
			public void setUnit(String unit) {
				Unit = unit;
			}
			public String getUnit() {
				return Unit;
			}
			public void setUnitValue(String unitValue) {
				UnitValue = unitValue;
			}
			public String getUnitValue() {
				return UnitValue;
			}
			
			
		}
	}


}
