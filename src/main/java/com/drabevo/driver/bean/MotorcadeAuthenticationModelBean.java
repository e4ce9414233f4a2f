/*
 * Holds authentication details in three nested levels. Source is an AuthenticationMode with a
 * customer id and role id, and it holds one AuthenticationInfoList of String fields for company,
 * driver and document data. @HttpResponse fills the whole structure through JsonResponseParser.
 * Despite its name, AuthenticationInfoList is a single object, not a collection. Each level is a
 * non-static inner class, so an AuthenticationInfoList needs an AuthenticationMode, which in turn
 * needs the outer bean.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 认证信息
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MotorcadeAuthenticationModelBean extends BaseModel {
    /**
     * Null until set, so callers must check it before walking down to the info object.
     */
    AuthenticationMode Source;

    public void setSource(AuthenticationMode source) {
        Source = source;
    }

    public AuthenticationMode getSource() {
        return Source;
    }

    public class AuthenticationMode{

        /**
         * The field has the same name as its type; Java reads the name as the field in expressions
         * and as the type in declarations.
         */
        AuthenticationInfoList AuthenticationInfoList;
        /**
         * CustomerId and CustomerRoleId read as 0 when never set.
         */
        int CustomerId;
        int CustomerRoleId;

        public void setAuthenticationInfoList(AuthenticationInfoList authenticationInfoList) {
            AuthenticationInfoList = authenticationInfoList;
        }

        public AuthenticationInfoList getAuthenticationInfoList() {
            return AuthenticationInfoList;
        }

        public void setCustomerId(int customerId) {
            CustomerId = customerId;
        }

        public int getCustomerId() {
            return CustomerId;
        }

        public void setCustomerRoleId(int customerRoleId) {
            CustomerRoleId = customerRoleId;
        }

        public int getCustomerRoleId() {
            return CustomerRoleId;
        }

        /**
         * Holds eight Strings, all null until set. It has the same simple name as the nested class
         * in PersonAuthenticationModelBean, but it is a separate type with more fields.
         */
        public class AuthenticationInfoList{

            String BusinessLicense;
            String CompanyName;
            /**
             * Spellings such as CompanyTelphone and DetailAdress are kept in the fields and
             * accessors, so callers must use them as written.
             */
            String CompanyTelphone;
            String DetailAdress;
            /**
             * A String, not an int, so any numeric use requires parsing by the caller.
             */
            String DistrictID;
            String DriverName;
            String Identity;
            String RoadManagement;

            public void setRoadManagement(String roadManagement) {
                RoadManagement = roadManagement;
            }

            public String getRoadManagement() {
                return RoadManagement;
            }

            public String getDistrictID() {
                return DistrictID;
            }

            public void setDistrictID(String districtID) {
                DistrictID = districtID;
            }

            public void setDriverName(String driverName) {
                DriverName = driverName;
            }

            public String getDriverName() {
                return DriverName;
            }

            public void setIdentity(String identity) {
                Identity = identity;
            }

            public String getIdentity() {
                return Identity;
            }

            public void setBusinessLicense(String businessLicense) {
                BusinessLicense = businessLicense;
            }

            public String getBusinessLicense() {
                return BusinessLicense;
            }

            public void setCompanyName(String companyName) {
                CompanyName = companyName;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyTelphone(String companyTelphone) {
                CompanyTelphone = companyTelphone;
            }

            public String getCompanyTelphone() {
                return CompanyTelphone;
            }

            public void setDetailAdress(String detailAdress) {
                DetailAdress = detailAdress;
            }

            public String getDetailAdress() {
                return DetailAdress;
            }
        }
    }
}
