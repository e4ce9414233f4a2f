/*
 * Wraps a response whose Source is a list of Driver records, built by JsonResponseParser as named
 * in the xUtils annotation. Besides an id, a name and a phone, each record has two boolean flags
 * and a sortLetters string, the one field named in lower camel case.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DriverListBean extends BaseModel{
    List<Driver> Source;

    public void setSource(List<Driver> source) {
        Source = source;
    }

    public List<Driver> getSource() {
        return Source;
    }

    public class Driver{
        int DriverId;
        String DriverName;
        String Phone;
        /**
         * Both flags read false until set, and their getters are named getIsSelf and getIsRemove
         * rather than the is- form.
         */
        boolean IsSelf;
        boolean IsRemove;
        String sortLetters;  //显示数据拼音的首字母

        public void setIsRemove(boolean isRemove) {
            IsRemove = isRemove;
        }

        public boolean getIsRemove() {
            return IsRemove;
        }

        public void setDriverId(int driverId) {
            DriverId = driverId;
        }

        public int getDriverId() {
            return DriverId;
        }

        public void setDriverName(String driverName) {
            DriverName = driverName;
        }

        public String getDriverName() {
            return DriverName;
        }

        public void setIsSelf(boolean isSelf) {
            IsSelf = isSelf;
        }

        public boolean getIsSelf() {
            return IsSelf;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getPhone() {
            return Phone;
        }

        public void setSortLetters(String sortLetters) {
            // this. is needed here because the parameter has the same name as the field; the other
            // setters' parameters differ from their fields by case.
            this.sortLetters = sortLetters;
        }

        public String getSortLetters() {
            return sortLetters;
        }
    }
}
