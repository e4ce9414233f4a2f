/*
 * Holds a list of vehicle-source entries from a response handled by JsonResponseParser. Source is
 * a list of CarSource records. Each record carries ids, contact and route text, status and type
 * codes with their description strings, and key/value attribute pairs in CommonList. No method
 * does more than store or return a field, so ordering, filtering and matching codes to text all
 * depend on whoever fills the objects.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/*
 * 车源列表 
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CarSourceListBean extends BaseModel {
	    /**
	     * Has package access and is null until set; callers must handle a missing list separately
	     * from an empty one.
	     */
	    List<CarSource> Source;
		public void setSource(List<CarSource> source) {
			Source = source;
		}
		/**
		 * Returns the stored list itself, so a caller that sorts or removes entries changes this
		 * bean's contents.
		 */
		public List<CarSource> getSource() {
			return Source;
		}
		public class CarSource{
			private int CarId;
			private String CarNumber;
			private String CarPhoto;
			private int CarSourceId;
			/**
			 * The field shares its name with the nested type. In type positions such as
			 * List<CommonList> the name still means the class, while in expressions inside
			 * CarSource it means this field.
			 */
			private List<CommonList> CommonList ;
			private String CompanyName ;
			private String CreatedOn ;
			private int CustomerId;
			private int DriverId;
			/**
			 * StartAddress and EndAddress are text here, while the fields of the same names in
			 * CarSourceMessageBean.CarSourceInfo are ints, so moving values between the two needs
			 * a conversion.
			 */
			private String EndAddress;
			private String Mobile;
			private String PublishDate;
			private String RealName;
			private String Remark;
			/**
			 * SourceStatus and SourceType sit beside their Desc strings. This class never derives
			 * one from the other, so a code and its text can disagree if they are set separately.
			 */
			private int SourceStatus ;
			private String SourceStatusDesc ;
			private int SourceType ;
			private String SourceTypeDesc ;
			private String StartAddress;
			/**
			 * Int with no unit stated here; it reads 0 until set.
			 */
			private int TimeInterval;
			private String ValidDate;

		public String getCompanyName() {
			return CompanyName;
		}

		public void setCompanyName(String companyName) {
			CompanyName = companyName;
		}

		public String getSourceStatusDesc() {
			return SourceStatusDesc;
		}

		public void setSourceStatusDesc(String sourceStatusDesc) {
			SourceStatusDesc = sourceStatusDesc;
		}
		public void setSourceTypeDesc(String sourceTypeDesc) {
			SourceTypeDesc = sourceTypeDesc;
		}
		public String getSourceTypeDesc() {
			return SourceTypeDesc;
		}

			public String getPublishDate() {
				return PublishDate;
			}

			public void setPublishDate(String publishDate) {
				PublishDate = publishDate;
			}

		public String getRealName() {
				return RealName;
			}

			public void setRealName(String realName) {
				RealName = realName;
			}

		public String getCarPhoto() {
				return CarPhoto;
			}

			public void setCarPhoto(String carPhoto) {
				CarPhoto = carPhoto;
			}

		public int getCarSourceId() {
				return CarSourceId;
			}

			public void setCarSourceId(int carSourceId) {
				CarSourceId = carSourceId;
			}

		public int getCarId() {
				return CarId;
			}

			public void setCarId(int carId) {
				CarId = carId;
			}

		public int getCustomerId() {
				return CustomerId;
			}

			public void setCustomerId(int customerId) {
				CustomerId = customerId;
			}

			public String getValidDate() {
				return ValidDate;
			}

			public void setValidDate(String validDate) {
				ValidDate = validDate;
			}

			public String getCarNumber() {
				return CarNumber;
			}

			public void setCarNumber(String carNumber) {
				CarNumber = carNumber;
			}

			public int getDriverId() {
				return DriverId;
			}

			public void setDriverId(int driverId) {
				DriverId = driverId;
			}

			public String getMobile() {
				return Mobile;
			}

			public void setMobile(String mobile) {
				Mobile = mobile;
			}

			public int getTimeInterval() {
				return TimeInterval;
			}

			public void setTimeInterval(int timeInterval) {
				TimeInterval = timeInterval;
			}

			public String getStartAddress() {
				return StartAddress;
			}

			public void setStartAddress(String startAddress) {
				StartAddress = startAddress;
			}

			public String getEndAddress() {
				return EndAddress;
			}

			public void setEndAddress(String endAddress) {
				EndAddress = endAddress;
			}

			public String getRemark() {
				return Remark;
			}

			public void setRemark(String remark) {
				Remark = remark;
			}

			public int getSourceStatus() {
				return SourceStatus;
			}

			public void setSourceStatus(int sourceStatus) {
				SourceStatus = sourceStatus;
			}

			public int getSourceType() {
				return SourceType;
			}

			public void setSourceType(int sourceType) {
				SourceType = sourceType;
			}

			public String getCreatedOn() {
				return CreatedOn;
			}

			public void setCreatedOn(String createdOn) {
				CreatedOn = createdOn;
			}

			public List<CommonList> getCommonList() {
				return CommonList;
			}

			public void setCommonList(List<CommonList> commonList) {
				CommonList = commonList;
			}


			/**
			 * Creating one needs a CarSource instance, which in turn needs a CarSourceListBean,
			 * because both classes are inner classes.
			 */
			public class CommonList {
				private String AttributeValue;
				private String Key;

				public String getKey() {
					return Key;
				}

				public void setKey(String key) {
					Key = key;
				}

				public String getAttributeValue() {
					return AttributeValue;
				}

				public void setAttributeValue(String attributeValue) {
					AttributeValue = attributeValue;
				}
			}
		}

}
