/*
 * Response model that JsonResponseParser fills: BaseModel's shared fields plus a Source object
 * with contact and logo details.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AboutMeBean extends BaseModel {
    /**
     * Null until the parser or a caller sets it.
     */
    AboutMeInfo Source;

    public void setSource(AboutMeInfo source) {
        Source = source;
    }

    public AboutMeInfo getSource() {
        return Source;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing AboutMeBean.
     */
    public class AboutMeInfo {
        String Address;
        String Description;
        String Email;
        String LogoUrl;
        String Tel;

        public void setAddress(String address) {
            Address = address;
        }

        public String getAddress() {
            return Address;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getDescription() {
            return Description;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getEmail() {
            return Email;
        }

        public void setLogoUrl(String logoUrl) {
            LogoUrl = logoUrl;
        }

        public String getLogoUrl() {
            return LogoUrl;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        public String getTel() {
            return Tel;
        }
    }
}
