/*
 * Response model whose Source is a list of WaitingCarSource entries. Each entry has a car number,
 * start and end addresses, status and type text, photo, publish date, carried and waiting counts,
 * and a list of CarAttribute pairs. Readers walk Source, then each entry's CarAttribute list. Any
 * list or nested reference may be null when unset.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WaitingCarSourceBean  extends BaseModel{
	
	/**
	 * Source stays null until set, which callers must treat separately from an empty list.
	 */
	List<WaitingCarSource> Source;

	
	public void setSource(List<WaitingCarSource> source) {
		Source = source;
	}

	public List<WaitingCarSource> getSource() {
		return Source;
	}
	
	
	
	/**
	 * Non-static inner class, so each entry needs an enclosing WaitingCarSourceBean.
	 */
	public class WaitingCarSource{
		
		/**
		 * The field shares its name with the CarAttribute type; getCarAttribute returns this list,
		 * which is null until set.
		 */
		List<CarAttribute> CarAttribute;
		
		String CarNumber;
		/**
		 * CarrieredCount and WaitCarrierCount are plain ints, so a value never set reads as 0.
		 */
		int CarrieredCount;
		int CarSourceId;
		String EndAddress;
		String SourceTypeDesc;
		String StartAddress;
		String StatusName;
		String CarPhoto;
		int WaitCarrierCount;
		/**
		 * PublishDate is kept as the raw string; no date parsing or validation happens here.
		 */
		String PublishDate;
		
		
		
		
		public void setCarPhoto(String carPhoto) {
			CarPhoto = carPhoto;
		}

		public String getCarPhoto() {
			return CarPhoto;
		}

		public void setPublishDate(String publishDate) {
			PublishDate = publishDate;
		}

		public String getPublishDate() {
			return PublishDate;
		}

		public void setCarAttribute(List<CarAttribute> carAttribute) {
			CarAttribute = carAttribute;
		}

		public List<CarAttribute> getCarAttribute() {
			return CarAttribute;
		}

		public void setCarNumber(String carNumber) {
			CarNumber = carNumber;
		}

		public String getCarNumber() {
			return CarNumber;
		}

		public void setCarrieredCount(int carrieredCount) {
			CarrieredCount = carrieredCount;
		}

		public int getCarrieredCount() {
			return CarrieredCount;
		}

		public void setCarSourceId(int carSourceId) {
			CarSourceId = carSourceId;
		}

		public int getCarSourceId() {
			return CarSourceId;
		}

		public void setEndAddress(String endAddress) {
			EndAddress = endAddress;
		}

		public String getEndAddress() {
			return EndAddress;
		}

		public void setSourceTypeDesc(String sourceTypeDesc) {
			SourceTypeDesc = sourceTypeDesc;
		}

		public String getSourceTypeDesc() {
			return SourceTypeDesc;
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

		public void setWaitCarrierCount(int waitCarrierCount) {
			WaitCarrierCount = waitCarrierCount;
		}

		public int getWaitCarrierCount() {
			return WaitCarrierCount;
		}

		/**
		 * Has no accessors. Key and AttributeValue are package-private, so only code in
		 * com.drabevo.driver.bean can read them.
		 */
		public class CarAttribute{
			/**
			 * Both members are strings, so finding an attribute by Key means scanning the list and
			 * comparing text.
			 */
			String Key;
			String AttributeValue;
			
		}
	}
	

}
