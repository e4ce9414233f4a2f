/*
 * Serializable pair of a String AttributeTypeId and an int AttributeValueId, so it can pass
 * through Java object serialization.
 */
package com.drabevo.driver.bean;

import java.io.Serializable;

public class UpCarTypeBean implements Serializable {
    private String AttributeTypeId;

    public void setAttributeTypeId(String string) {
        AttributeTypeId = string;
    }

    public String getAttributeTypeId() {
        return AttributeTypeId;
    }


    /**
     * AttributeValueId is an int while AttributeTypeId is a String; nothing here converts between
     * them.
     */
    private int AttributeValueId;

    public void setAttributeValueId(int attributeValueId) {
        AttributeValueId = attributeValueId;
    }

    public int getAttributeValueId() {
        return AttributeValueId;
    }
}
