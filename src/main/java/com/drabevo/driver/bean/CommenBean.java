/*
 * Holds a parsed reply whose Source is a list of Value/Text pairs; GenderBean uses it unchanged.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 枚举 (Value/Text list)
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CommenBean extends BaseModel {
    private List<Source> Source;

    public List<Source> getSource() {
        return Source;
    }

    public void setSource(List<Source> source) {
        Source = source;
    }

    public class Source {
        /**
         * The int code behind each Text; it stays 0 when the reply does not set it.
         */
        private int Value;

        private String Text;

        public int getValue() {
            return Value;
        }

        public String getText() {
            return Text;
        }
    }
}
