/*
 * Holds personal authentication details. Source is a PersonAuthenticationModel with a customer id,
 * a role id and one AuthenticationInfoList that carries DriverName and Identity, all filled
 * through the JsonResponseParser named in @HttpResponse. Its layout follows
 * MotorcadeAuthenticationModelBean.AuthenticationMode, but the nested types are separate classes,
 * so objects cannot be assigned across the two beans.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 个人认证信息
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PersonAuthenticationModelBean extends BaseModel {
    /**
     * Null until set; check it before reading the ids or the info object.
     */
    PersonAuthenticationModel Source;

    public void setSource(PersonAuthenticationModel source) {
        Source = source;
    }

    public PersonAuthenticationModel getSource() {
        return Source;
    }
    public class PersonAuthenticationModel{
        /**
         * The field and its type share a name; Java tells them apart by context.
         */
        AuthenticationInfoList AuthenticationInfoList;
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
         * Holds only two String fields, both null until set; despite the name it is a single
         * object, not a list.
         */
        public class AuthenticationInfoList{
            String DriverName;
            String Identity;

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
        }



    }
}
