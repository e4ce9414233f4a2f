/*
 * Holds a response whose Source is a list of entries, each an int Id plus SystemName and Name
 * strings. The xUtils annotation names JsonResponseParser to turn the HTTP reply into this type.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ChannelBean extends BaseModel{
    private List<Source> Source;

    public List<ChannelBean.Source> getSource() {
        return Source;
    }

    public void setSource(List<ChannelBean.Source> source) {
        Source = source;
    }

    /**
     * This is an inner class, not a static one, so creating an entry by hand needs an enclosing
     * instance, as in bean.new Source().
     */
    public class Source{
        private int Id;
        private String SystemName;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getSystemName() {
            return SystemName;
        }

        public void setSystemName(String systemName) {
            SystemName = systemName;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
