/*
 * Wraps a response whose Source is a list of entries, each an int Id plus Name and Mobile strings,
 * built from the HTTP reply by JsonResponseParser.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DriverForCarListBean extends BaseModel{
    List<DriverForCar> Source;

    public void setSource(List<DriverForCar> source) {
        Source = source;
    }

    public List<DriverForCar> getSource() {
        return Source;
    }

    /**
     * This is an inner class, so each entry holds a reference to its enclosing
     * DriverForCarListBean; Id reads 0 until set.
     */
    public class DriverForCar{
        int Id;
        String Name;
        String Mobile;
        public void setId(int id) {
            Id = id;
        }
        public int getId() {
            return Id;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }
        public String getMobile() {
            return Mobile;
        }

        public void setName(String name) {
            Name = name;
        }
        public String getName() {
            return Name;
        }

    }
}
