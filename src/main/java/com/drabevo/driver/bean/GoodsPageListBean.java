/*
 * Wraps a response whose Source is a list of GoodsInfo entries, built from the HTTP reply by
 * JsonResponseParser as named in the xUtils annotation. Each entry stores goods data as flat
 * strings, three ints and a list of key/value Attribute pairs. GoodsInformation reuses that
 * Attribute type for its own attribute list, so both responses share one pair shape.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class GoodsPageListBean extends BaseModel{
    List<GoodsInfo> Source;

    public void setSource(List<GoodsInfo> source) {
        Source = source;
    }

    public List<GoodsInfo> getSource() {
        return Source;
    }

    /**
     * This is an inner class, so entries keep a reference to their GoodsPageListBean, and an entry
     * made by hand needs one as its enclosing instance.
     */
    public class GoodsInfo{
        String EndAddress;
        String Freight;
        String PublishDate;
        String Shipper;
        String StartAddress;
        /**
         * Unlike GoodsInformation, type data is flat here: UnitValue and GoodsTypeName are plain
         * strings rather than a nested GoodsType object.
         */
        String UnitValue;
        String GoodsTypeName;
        /**
         * This list stays null until set, so callers that iterate it must check for null; here an
         * empty list and an absent one are different.
         */
        List<Attribute> GoodsCommonAttribute;
        String PublishInterval;
        /**
         * GoodsStatus, Id and CustomerId are primitive ints that read 0 until set, so a missing
         * value and an actual 0 look alike.
         */
        int GoodsStatus;
        int Id;
        int CustomerId;
        String RoleSystemName;

        public void setGoodsStatus(int goodsStatus) {
            GoodsStatus = goodsStatus;
        }

        public int getGoodsStatus() {
            return GoodsStatus;
        }

        public void setPublishInterval(String publishInterval) {
            PublishInterval = publishInterval;
        }

        public String getPublishInterval() {
            return PublishInterval;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getId() {
            return Id;
        }

        public int getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(int customerId) {
            CustomerId = customerId;
        }

        public void setRoleSystemName(String roleSystemName) {
            RoleSystemName = roleSystemName;
        }

        public String getRoleSystemName() {
            return RoleSystemName;
        }

        public void setEndAddress(String endAddress) {
            EndAddress = endAddress;
        }

        public String getEndAddress() {
            return EndAddress;
        }

        public void setFreight(String freight) {
            Freight = freight;
        }

        public String getFreight() {
            return Freight;
        }

        public void setGoodsCommonAttribute(List<GoodsPageListBean.GoodsInfo.Attribute> goodsCommonAttribute) {
            GoodsCommonAttribute = goodsCommonAttribute;
        }

        public List<GoodsPageListBean.GoodsInfo.Attribute> getGoodsCommonAttribute() {
            return GoodsCommonAttribute;
        }

        public void setGoodsTypeName(String goodsTypeName) {
            GoodsTypeName = goodsTypeName;
        }

        public String getGoodsTypeName() {
            return GoodsTypeName;
        }

        public void setPublishDate(String publishDate) {
            PublishDate = publishDate;
        }

        public String getPublishDate() {
            return PublishDate;
        }

        public void setShipper(String shipper) {
            Shipper = shipper;
        }

        public String getShipper() {
            return Shipper;
        }

        public void setStartAddress(String startAddress) {
            StartAddress = startAddress;
        }

        public String getStartAddress() {
            return StartAddress;
        }

        public void setUnitValue(String unitValue) {
            UnitValue = unitValue;
        }

        public String getUnitValue() {
            return UnitValue;
        }

        /**
         * This is an inner class of the inner GoodsInfo. Creating one needs bean.new GoodsInfo()
         * and then info.new Attribute(), and every Attribute keeps its GoodsInfo reachable.
         */
        public class Attribute{
            /**
             * Key and AttributeValue are independent strings, and nothing here enforces unique
             * keys within a list.
             */
            String Key;
            String AttributeValue;

            public void setKey(String key) {
                Key = key;
            }

            public String getKey() {
                return Key;
            }

            public void setAttributeValue(String attributeValue) {
                AttributeValue = attributeValue;
            }

            public String getAttributeValue() {
                return AttributeValue;
            }
        }
    }
}
