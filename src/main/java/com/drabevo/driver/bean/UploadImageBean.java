/*
 * Response model for an image upload: Source is an UploadImageInfo whose single field, ImageUrl,
 * holds the address returned for the stored image. Both stay null until set.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class UploadImageBean  extends BaseModel{
	UploadImageInfo Source;
	
	public void setSource(UploadImageInfo source) {
		Source = source;
	}
	public UploadImageInfo getSource(){
		return Source;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing UploadImageBean.
	 */
	public class UploadImageInfo{
		String ImageUrl;

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

		public String getImageUrl() {
			return ImageUrl;
		}
		
	}

}
