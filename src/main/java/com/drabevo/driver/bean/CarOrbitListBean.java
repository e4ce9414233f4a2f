/*
 * Holds the parsed track reply, filled through JsonResponseParser as the annotation declares.
 * Source carries the driver name, mobile and a list of Track points, each with string coordinates
 * and a place text. It exposes getters only, so callers cannot change these values after parsing.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 轨迹信息
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CarOrbitListBean extends BaseModel {
    private Source Source;

    public Source getSource() {
        return Source;
    }

    public void setSource(Source source) {
        Source = source;
    }

    /**
     * A non-static inner class, so every Source, and every Track within it, keeps a reference to
     * its enclosing bean.
     */
    public class Source {
        private String DriverName;

        private String Mobile;

        /**
         * Newest point first: index 0 is the car's current position.
         */
        private List<Track> Track;

        public String getDriverName() {
            return DriverName;
        }

        public String getMobile() {
            return Mobile;
        }

        public List<Track> getTrack() {
            return Track;
        }

        /**
         * Coordinates are strings; callers pass them through Double.parseDouble.
         */
        public class Track {
            /**
             * Kept as text, so a missing or blank value makes Double.parseDouble throw at the
             * caller rather than here.
             */
            private String Latitude;

            private String Longitude;

            private String Place;

            public String getLatitude() {
                return Latitude;
            }

            public String getLongitude() {
                return Longitude;
            }

            public String getPlace() {
                return Place;
            }
        }
    }
}
