/*
 * Response model whose Source is a Shipper: names, company, customer id, description, mobile,
 * photo and three address fields, read through getters. Source and every reference field stay null
 * until a setter or the parser fills them. CustomerId defaults to 0.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ShipperInfo extends BaseModel {
	
	Shipper Source;

	
	public void setSource(Shipper source) {
		Source = source;
	}
	public Shipper getSource(){
		return Source;
	}
	
	
	/**
	 * The class is not static, so every Shipper needs an enclosing ShipperInfo instance, written
	 * as info.new Shipper() when built by hand.
	 */
	public class Shipper{
		String CompanyName;
		String ContractName;
		int CustomerId;
		String Description;
		/**
		 * DetailAdress and DistrictId are private, while the other fields are package-private.
		 * Only these two are therefore hidden from other classes in com.drabevo.driver.bean.
		 */
		private String   DetailAdress;
		/**
		 * DistrictId is a String, whereas CustomerId is an int, so the two ids cannot be compared
		 * without conversion.
		 */
		private String  DistrictId;

		 public String getDistrictId(){
			 return DistrictId;
		 }
		public void setDistrictId(String districtId){
			DistrictId = districtId;
			}




		public String getDetailAdress() {
			return DetailAdress;
		}

		public void setDetailAdress(String detailAdress) {
			DetailAdress = detailAdress;
		}

		public void setStreetAddress(String streetAddress) {
			StreetAddress = streetAddress;
		}
		public String getStreetAddress() {
			return StreetAddress;
		}

		/**
		 * StreetAddress is declared after its accessors; field order in the class has no effect on
		 * behaviour.
		 */
		String StreetAddress;
		String Mobile;
		String Photo;
		String ShipperName;
		
		public void setCompanyName(String companyName) {
			CompanyName = companyName;
		}
		public String getCompanyName() {
			return CompanyName;
		}
		public void setContractName(String contractName) {
			ContractName = contractName;
		}
		public String getContractName() {
			return ContractName;
		}
		
		public void setCustomerId(int customerId) {
			CustomerId = customerId;
		}
		public int getCustomerId() {
			return CustomerId;
		}
		public void setDescription(String description) {
			Description = description;
		}
		public String getDescription() {
			return Description;
		}
		
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public String getMobile() {
			return Mobile;
		}
		public void setPhoto(String photo) {
			Photo = photo;
		}
		public String getPhoto() {
			return Photo;
		}
		public void setShipperName(String shipperName) {
			ShipperName = shipperName;
		}
		public String getShipperName() {
			return ShipperName;
		}
		
	}

}
