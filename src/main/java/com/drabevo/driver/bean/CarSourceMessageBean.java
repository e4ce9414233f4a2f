/*
 * Holds the full record of one vehicle source, parsed by JsonResponseParser per the HttpResponse
 * annotation, as a single CarSourceInfo under Source. The record mixes int ids and codes with text
 * fields. It carries numeric StartAddress and EndAddress values alongside separate StartName and
 * EndName text, and nothing here links a number to its name. Every accessor simply stores or
 * returns one field.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/*
 * 车源信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CarSourceMessageBean extends BaseModel {

	/**
	 * Null until set; callers must check it before calling any CarSourceInfo getter.
	 */
	CarSourceInfo Source;

	public void setSource(CarSourceInfo source) {
		Source = source;
	}

	public CarSourceInfo getSource() {
		return Source;
	}

	/**
	 * The fields have package access, so other classes in this package can assign them directly;
	 * the setters add no checks, so the result is the same either way.
	 */
	public class CarSourceInfo {
		String CarHeadImage;
		int CarId;
		String CarLength;
		String CarNumber;
		int CarSourceId;
		String CarStatusValue;
		String CarType;
		String CreatedOn;
		int DriverId;
		/**
		 * Int here, while CarSourceListBean.CarSource keeps the same-named field as a string.
		 * EndName holds the text separately, and nothing keeps the two consistent.
		 */
		int EndAddress;
		String EndName;
		String Mobile;
		String PublishDate;
		String RealName;
		String Remark;
		/**
		 * SourceStatus and Status are two separate int fields, each 0 until set. Nothing here
		 * relates them to each other or ties SourceStatus to SourceStatusDesc.
		 */
		int SourceStatus;
		String SourceStatusDesc;
		String SourceTypeDesc;
		String SourceValue;
		int StartAddress;
		String StartName;
		int Status;
		/**
		 * Int with no unit given in this class; it reads 0 until set.
		 */
		int TimeInterval;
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
		public String getMobile() {
			return 	Mobile;
		}
		/**
		 * The parameter name differs from the field, so the assignment reaches the field even
		 * without the this. qualifier.
		 */
		public void setMobile(String mobole) {
			this.Mobile = mobole;
		}

		public void setCarHeadImage(String carHeadImage) {
			CarHeadImage = carHeadImage;
		}

		public String getCarHeadImage() {
			return CarHeadImage;
		}

		public void setCarId(int carId) {
			CarId = carId;
		}

		public int getCarId() {
			return CarId;
		}

		public void setCarLength(String carLength) {
			CarLength = carLength;
		}

		public String getCarLength() {
			return CarLength;
		}

		public void setCarNumber(String carNumber) {
			CarNumber = carNumber;
		}

		public String getCarNumber() {
			return CarNumber;
		}

		public void setCarSourceId(int carSourceId) {
			CarSourceId = carSourceId;
		}

		public int getCarSourceId() {
			return CarSourceId;
		}

		public void setCarStatusValue(String carStatusValue) {
			CarStatusValue = carStatusValue;
		}

		public String getCarStatusValue() {
			return CarStatusValue;
		}

		public void setCarType(String carType) {
			CarType = carType;
		}

		public String getCarType() {
			return CarType;
		}

		public void setCreatedOn(String createdOn) {
			CreatedOn = createdOn;
		}

		public String getCreatedOn() {
			return CreatedOn;
		}

		public void setDriverId(int driverId) {
			DriverId = driverId;
		}

		public int getDriverId() {
			return DriverId;
		}

		public void setEndAddress(int endAddress) {
			EndAddress = endAddress;
		}

		public int getEndAddress() {
			return EndAddress;
		}

		public void setEndName(String endName) {
			EndName = endName;
		}

		public String getEndName() {
			return EndName;
		}

		public void setPublishDate(String publishDate) {
			PublishDate = publishDate;
		}

		public String getPublishDate() {
			return PublishDate;
		}

		public void setRealName(String realName) {
			RealName = realName;
		}

		public String getRealName() {
			return RealName;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		public String getRemark() {
			return Remark;
		}

		public void setSourceStatus(int sourceStatus) {
			SourceStatus = sourceStatus;
		}

		public int getSourceStatus() {
			return SourceStatus;
		}

		public void setSourceValue(String sourceValue) {
			SourceValue = sourceValue;
		}

		public String getSourceValue() {
			return SourceValue;
		}

		public void setStartAddress(int startAddress) {
			StartAddress = startAddress;
		}

		public int getStartAddress() {
			return StartAddress;
		}

		public void setStartName(String startName) {
			StartName = startName;
		}

		public String getStartName() {
			return StartName;
		}

		public void setStatus(int status) {
			Status = status;
		}

		public int getStatus() {
			return Status;
		}

		public void setTimeInterval(int timeInterval) {
			TimeInterval = timeInterval;
		}

		public int getTimeInterval() {
			return TimeInterval;
		}
	}
}
