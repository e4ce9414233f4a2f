/*
 * App-version response. JsonResponseParser fills BaseModel's shared fields and a Source record
 * describing one version, including whether it is mandatory.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * app信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AppVersionBean extends BaseModel {
    AppVersion Source;

    public void setSource(AppVersion source) {
        Source = source;
    }

    public AppVersion getSource() {
        return Source;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing AppVersionBean.
     */
    public class AppVersion {
        String CreatedOn;
        String Description;
        /**
         * DisplayOrder, Id and VersionCode are held as strings, so any numeric comparison needs
         * parsing by the caller first.
         */
        String DisplayOrder;
        String Id;
        /**
         * False unless set, so a response without this value counts as not mandatory.
         */
        boolean Mandatory;
        String VersionCode;

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getDescription() {
            return Description;
        }

        public void setDisplayOrder(String displayOrder) {
            DisplayOrder = displayOrder;
        }

        public String getDisplayOrder() {
            return DisplayOrder;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getId() {
            return Id;
        }

        public void setMandatory(boolean mandatory) {
            Mandatory = mandatory;
        }

        public boolean getMandatory() {
            return Mandatory;
        }

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String versionCode) {
            VersionCode = versionCode;
        }
    }
}
