/*
 * Wraps a response whose Source is one Information object with four int fields (Audit,
 * Authentication, ID, RoleId) and four strings. JsonResponseParser, named by the xUtils
 * annotation, builds it from the HTTP reply, and callers reach the values through getSource() and
 * then the inner class's getters.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CustomerInfoBean extends BaseModel{
    Information Source;

    public void setSource(Information source) {
        Source = source;
    }

    public Information getSource() {
        return Source;
    }

    /**
     * This is an inner class, so each instance keeps a reference to its CustomerInfoBean. Its
     * fields are package-private and can also be read directly from this package.
     */
    public class Information{
        /**
         * The four ints default to 0 when never set, so through these getters a 0 cannot be told
         * apart from a value that was never supplied.
         */
        int Audit;
        int Authentication;
        int ID;
        int RoleId;
        String HeadImage;
        String Phone;
        String RealName;
        String Gender;

        public void setAudit(int audit) {
            Audit = audit;
        }

        public int getAudit() {
            return Audit;
        }

        public void setAuthentication(int isAuthentication) {
            Authentication = isAuthentication;
        }

        public int getAuthentication() {
            return Authentication;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public int getID() {
            return ID;
        }

        public void setRoleId(int roleId) {
            RoleId = roleId;
        }

        public int getRoleId() {
            return RoleId;
        }

        public void setHeadImage(String headImage) {
            HeadImage = headImage;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getPhone() {
            return Phone;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }

        public String getRealName() {
            return RealName;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        public String getGender() {
            return Gender;
        }
    }
}
