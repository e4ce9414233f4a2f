/*
 * Holds a CategoryId and an AttributeId, both as strings. It carries the JsonResponseParser
 * annotation but, unlike the other annotated beans here, does not extend BaseModel.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class TeBean {
    private String CategoryId;
    private String AttributeId;

    public String getCategoryId(){
        return CategoryId;
    }
    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }
    public String getAttributeId(){
        return AttributeId;
    }
    public void setAttributeId(String attributeId){AttributeId = attributeId;}

}
