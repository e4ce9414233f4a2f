package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 系统角色
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RoleBean extends BaseModel {
    private List<Role> Source;

    public List<Role> getSource() {
        return Source;
    }

    public void setSource(List<Role> source) {
        Source = source;
    }

    /**
     * An /Enumeration/ item like the others: Value is the role id, Text its name.
     */
    public class Role {
        private int Value;

        private String Text;
    }
}
