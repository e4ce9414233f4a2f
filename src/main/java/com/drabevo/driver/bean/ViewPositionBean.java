/*
 * Response model for a driver's location: Source holds the driver name and mobile plus a nested
 * Position with longitude and latitude. All three levels are non-static inner classes, so a
 * Position exists only inside a Source, which exists only inside a ViewPositionBean.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ViewPositionBean extends BaseModel {
    private Source Source;

    public Source getSource() {
        return Source;
    }

    public void setSource(Source source) {
        Source = source;
    }

    public class Source {
        private String DriverName;

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String driverName) {
            DriverName = driverName;
        }

        private String Mobile;

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        /**
         * Position stays null until set, so callers reading coordinates must check it first or get
         * a NullPointerException.
         */
        private Position Position;

        public Position getPosition() {
            return Position;
        }

        public void setPosition(Position position) {
            Position = position;
        }


        public class Position {
            /**
             * An unset coordinate reads as 0.0, the double default, which is indistinguishable
             * from a real value of zero.
             */
            private double Longitude;

            public double getLongitude() {
                return Longitude;
            }

            public void setLongitude(double longitude) {
                Longitude = longitude;
            }

            private double Latitude;

            public double getLatitude() {
                return Latitude;
            }

            public void setLatitude(double latitude) {
                Latitude = latitude;
            }
        }
    }
}
