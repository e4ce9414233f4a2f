/*
 * Represents a list of insurance templates. Source holds InsuranceTemplate entries, and
 * @HttpResponse points xUtils at JsonResponseParser to fill this BaseModel subclass.
 * InsuranceTemplate has the goods, Origin, Destination, CarNo, Guarantor, CardNumber and Mobile
 * fields of InsuranceBean.Insurance. It lacks Expired, InsuranceNo, Premium, Rate, Worth, Status,
 * PolicyNo and PayStatus. InsuranceTemplateDetailsBean uses InsuranceTemplate as its Source type,
 * so adding, removing or renaming a field here changes both responses.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 保险模板list
 */
@HttpResponse(parser = JsonResponseParser.class)
public class InsuranceTemplateBean extends BaseModel {
    /**
     * Null until set; setSource stores the list reference it is given, without copying it.
     */
    private List<InsuranceTemplate> Source;

    public List<InsuranceTemplate> getSource() {
        return Source;
    }

    public void setSource(List<InsuranceTemplate> source) {
        Source = source;
    }

    /**
     * Non-static inner class, so outside code must create it through an InsuranceTemplateBean
     * instance. It is also the record type held by InsuranceTemplateDetailsBean.
     */
    public class InsuranceTemplate{

        private int Audit;

        private String CarNo;

        private String CardNumber;

        private String CreateTime;

        private int CustomerId;

        /**
         * Read through isDeleted; false when never set.
         */
        private boolean Deleted;

        private String Destination;

        private int GoodsCType;

        private String GoodsName;

        private int GoodsPType;

        private String Guarantor;

        /**
         * An int that reads as 0 when never set, so a template without an assigned id shows 0.
         */
        private int InsuranceId;

        private String Mobile;

        private String Origin;

        /**
         * An int with no range check; any value, negative included, is stored as given.
         */
        private int Quantity;

        /**
         * The accessors keep the underscore: getTransport_Mode and setTransport_Mode.
         */
        private String Transport_Mode;

        public int getInsuranceId() {
            return InsuranceId;
        }

        public void setInsuranceId(int insuranceId) {
            InsuranceId = insuranceId;
        }

        public String getGuarantor() {
            return Guarantor;
        }

        public void setGuarantor(String guarantor) {
            Guarantor = guarantor;
        }

        public String getCardNumber() {
            return CardNumber;
        }

        public void setCardNumber(String cardNumber) {
            CardNumber = cardNumber;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public int getGoodsPType() {
            return GoodsPType;
        }

        public void setGoodsPType(int goodsPType) {
            GoodsPType = goodsPType;
        }

        public int getGoodsCType() {
            return GoodsCType;
        }

        public void setGoodsCType(int goodsCType) {
            GoodsCType = goodsCType;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public String getTransport_Mode() {
            return Transport_Mode;
        }

        public void setTransport_Mode(String transport_Mode) {
            Transport_Mode = transport_Mode;
        }

        public String getCarNo() {
            return CarNo;
        }

        public void setCarNo(String carNo) {
            CarNo = carNo;
        }

        public String getOrigin() {
            return Origin;
        }

        public void setOrigin(String origin) {
            Origin = origin;
        }

        public String getDestination() {
            return Destination;
        }

        public void setDestination(String destination) {
            Destination = destination;
        }

        public int getAudit() {
            return Audit;
        }

        public void setAudit(int audit) {
            Audit = audit;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(int customerId) {
            CustomerId = customerId;
        }

        public boolean isDeleted() {
            return Deleted;
        }

        public void setDeleted(boolean deleted) {
            Deleted = deleted;
        }


    }

}
