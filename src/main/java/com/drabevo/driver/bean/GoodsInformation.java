/*
 * Wraps a response whose Source is one GoodsInfos record, built from the HTTP reply by
 * JsonResponseParser as named in the xUtils annotation. The record holds its ids as ints, most
 * text and amount-like values as strings, one double, and two nested objects, GoodsName and
 * GoodsType, each reached through its own getter. Its attribute list reuses
 * GoodsPageListBean.GoodsInfo.Attribute, so attribute entries have the same key/value shape as in
 * the paged list.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class GoodsInformation extends BaseModel{
    GoodsInfos Source;

    public void setSource(GoodsInfos source) {
        Source = source;
    }

    public GoodsInfos getSource() {
        return Source;
    }

    /**
     * This is an inner class holding an implicit reference to its GoodsInformation. Every field
     * except Mobile is package-private, so code in this package can read them without the getters.
     */
    public class GoodsInfos{
        int CustomerId;
        int CustomerRoleId;
        int Id;
        /**
         * Amount, Freight and Worth are strings while InsuranceAmount is a double, so arithmetic
         * that mixes them must parse the strings first. For example,
         * Double.parseDouble(getAmount()) throws on null or non-numeric text.
         */
        String Amount;
        String CreateOn;
        String EndAddress;
        /**
         * Each address comes with a separate string id; the two are set independently, and nothing
         * here ties an address to its id.
         */
        String EndAddressId;
        String Freight;
        String GoodsNo;
        String GoodsPhoto;
        String PublishDate;
        String Remark;
        String Photo;
        /**
         * The element type is the inner Attribute of GoodsPageListBean.GoodsInfo, so building an
         * element by hand needs a GoodsInfo instance as its enclosing object.
         */
        List<GoodsPageListBean.GoodsInfo.Attribute> GoodsCommonAttribute;
        String Shipper;
        String StartAddress;
        String StartAddressId;
        /**
         * Both nested objects are references that stay null until set, so
         * getGoodsName().getGoodsName() throws on a record whose GoodsName was never filled.
         */
        GoodsName GoodsName;
        GoodsType GoodsType;
        String Worth;
        String PublishInterval;
        double InsuranceAmount;
        /**
         * This is the only private field in the record; unlike the others, it can be reached only
         * through getMobile and setMobile.
         */
        private String Mobile;

        public void setCustomerRoleId(int customerRoleId) {
            CustomerRoleId = customerRoleId;
        }

        public int getCustomerRoleId() {
            return CustomerRoleId;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public void setFreight(String freight) {
            Freight = freight;
        }

        public String getFreight() {
            return Freight;
        }

        public void setWorth(String worth) {
            Worth = worth;
        }

        public String getWorth() {
            return Worth;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getAmount() {
            return Amount;
        }

        public double getInsuranceAmount() {
            return InsuranceAmount;
        }

        public void setInsuranceAmount(double insuranceAmount) {
            InsuranceAmount = insuranceAmount;
        }

        public void setCreateOn(String createOn) {
            CreateOn = createOn;
        }

        public String getCreateOn() {
            return CreateOn;
        }

        public void setCustomerId(int customerId) {
            CustomerId = customerId;
        }

        public int getCustomerId() {
            return CustomerId;
        }

        public void setEndAddress(String endAddress) {
            EndAddress = endAddress;
        }

        public String getEndAddress() {
            return EndAddress;
        }

        public void setGoodsCommonAttribute(List<GoodsPageListBean.GoodsInfo.Attribute> goodsCommonAttribute) {
            GoodsCommonAttribute = goodsCommonAttribute;
        }

        public List<GoodsPageListBean.GoodsInfo.Attribute> getGoodsCommonAttribute() {
            return GoodsCommonAttribute;
        }

        public void setGoodsNo(String goodsNo) {
            GoodsNo = goodsNo;
        }

        public String getGoodsNo() {
            return GoodsNo;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getId() {
            return Id;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPublishDate(String publishDate) {
            PublishDate = publishDate;
        }

        public String getPublishDate() {
            return PublishDate;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getRemark() {
            return Remark;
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

        public void setPublishInterval(String publishInterval) {
            PublishInterval = publishInterval;
        }

        public String getPublishInterval() {
            return PublishInterval;
        }

        public void setEndAddressId(String endAddressId) {
            EndAddressId = endAddressId;
        }

        public String getEndAddressId() {
            return EndAddressId;
        }

        public void setStartAddressId(String startAddressId) {
            StartAddressId = startAddressId;
        }

        public String getStartAddressId() {
            return StartAddressId;
        }

        /**
         * Inside GoodsInfos, the simple name GoodsName means the field in an expression and the
         * nested class in a type position, so this line assigns the field.
         */
        public void setGoodsName(GoodsName goodsName) {
            GoodsName = goodsName;
        }

        public GoodsName getGoodsName() {
            return GoodsName;
        }

        public void setGoodsPhoto(String goodsPhoto) {
            GoodsPhoto = goodsPhoto;
        }

        public String getGoodsPhoto() {
            return GoodsPhoto;
        }

        public void setGoodsType(GoodsType goodsType) {
            GoodsType = goodsType;
        }

        public GoodsType getGoodsType() {
            return GoodsType;
        }

        /**
         * Unlike GoodsCarriageBean's GoodsType, this one keeps UnitValue as a string and adds a
         * TypeName.
         */
        public class GoodsType{
            String UnitValue;
            String Unit;
            String TypeName;

            public void setTypeName(String typeName) {
                TypeName = typeName;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setUnit(String unit) {
                Unit = unit;
            }

            public String getUnit() {
                return Unit;
            }

            public void setUnitValue(String unitValue) {
                UnitValue = unitValue;
            }

            public String getUnitValue() {
                return UnitValue;
            }
        }
        /**
         * GoodsName contains a string field also called GoodsName. Inside this class, that simple
         * name in an expression resolves to the string field, not to the outer record's GoodsName
         * object.
         */
        public class GoodsName{
            /**
             * InsuranceRate is kept as a string and no rate arithmetic happens here, so any use
             * with InsuranceAmount needs parsing by the caller.
             */
            String InsuranceRate;
            String GoodsName;

            public void setGoodsName(String goodsName) {
                GoodsName = goodsName;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setInsuranceRate(String insuranceRate) {
                InsuranceRate = insuranceRate;
            }

            public String getInsuranceRate() {
                return InsuranceRate;
            }
        }
    }


}
