/*
 * Response model carrying a list of car-source records. Each record has ids, a type description,
 * start and end addresses, a status name, two counts kept as strings and one nested key/value
 * attribute. JsonResponseParser fills these alongside BaseModel's shared fields, and Source stays
 * null rather than empty when nothing is set.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CarCarriageBean extends BaseModel {
    /**
     * The field and the inner class share the simple name Source: in List<Source> it names the
     * class, and as a bare expression in the accessors it names the field.
     */
    private List<Source> Source;

    public List<Source> getSource() {
        return Source;
    }

    public void setSource(List<Source> source) {
        Source = source;
    }

    /**
     * A non-static inner class, as is CarAttribute, so every record and attribute object is tied
     * to an enclosing instance.
     */
    public class Source {
        private int CarSourceId;
        private int CarNumber;
        private String SourceTypeDesc;
        private String StartAddress;
        private String EndAddress;
        private String StatusName;
        /**
         * These two counts are strings, unlike the int CarNumber, so callers parse them before
         * comparing or adding.
         */
        private String WaitCarrierCount;
        private String CarrieredCount;

        /**
         * A single attribute object rather than a list, null when absent; the field again shares
         * its name with its type.
         */
        private CarAttribute CarAttribute;

        public int getCarSourceId() {
            return CarSourceId;
        }

        public void setCarSourceId(int carSourceId) {
            CarSourceId = carSourceId;
        }

        public int getCarNumber() {
            return CarNumber;
        }

        public void setCarNumber(int carNumber) {
            CarNumber = carNumber;
        }

        public String getSourceTypeDesc() {
            return SourceTypeDesc;
        }

        public void setSourceTypeDesc(String sourceTypeDesc) {
            SourceTypeDesc = sourceTypeDesc;
        }

        public String getStartAddress() {
            return StartAddress;
        }

        public void setStartAddress(String startAddress) {
            StartAddress = startAddress;
        }

        public String getEndAddress() {
            return EndAddress;
        }

        public void setEndAddress(String endAddress) {
            EndAddress = endAddress;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }

        public String getWaitCarrierCount() {
            return WaitCarrierCount;
        }

        public void setWaitCarrierCount(String waitCarrierCount) {
            WaitCarrierCount = waitCarrierCount;
        }

        public String getCarrieredCount() {
            return CarrieredCount;
        }

        public void setCarrieredCount(String carrieredCount) {
            CarrieredCount = carrieredCount;
        }

        public CarAttribute getCarAttribute() {
            return CarAttribute;
        }

        public void setCarAttribute(CarAttribute carAttribute) {
            CarAttribute = carAttribute;
        }

        /**
         * One key/value pair with both parts held as strings.
         */
        public class CarAttribute {
            private String Key;
            private String AttributeValue;

            public String getKey() {
                return Key;
            }

            public void setKey(String key) {
                Key = key;
            }

            public String getAttributeValue() {
                return AttributeValue;
            }

            public void setAttributeValue(String attributeValue) {
                AttributeValue = attributeValue;
            }
        }
    }
}
