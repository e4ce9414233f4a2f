/*
 * Holds a list-style response. The bean extends BaseModel and carries a Source list of Insurance
 * records, and @HttpResponse tells xUtils to build it from the response through
 * JsonResponseParser. Insurance only stores values behind getters and setters, with no checks or
 * derived values, and each getter returns its field untouched. Insurance is a non-static inner
 * class, so each instance is tied to an enclosing InsuranceBean, and outside code must create it
 * through one, as in bean.new Insurance().
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 保险list
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class InsuranceBean extends BaseModel {
    /**
     * Null until setSource is called or the parser fills it, so callers must check before
     * iterating. setSource stores the reference it is given without copying, so later changes the
     * caller makes to that list show through getSource.
     */
    private List<Insurance> Source;

    public List<Insurance> getSource() {
        return Source;
    }

    public void setSource(List<Insurance> source) {
        Source = source;
    }

    /**
     * Holds everything InsuranceTemplateBean.InsuranceTemplate has plus Expired, InsuranceNo,
     * Premium, Rate, Worth, Status, PolicyNo and PayStatus. As a non-static inner class it keeps a
     * hidden reference to its InsuranceBean.
     */
    public class Insurance{

        /**
         * Audit, Status and PayStatus are plain ints that read as 0 when never set, so here 0
         * cannot be told apart from a missing value.
         */
        private int Audit;

        private String CarNo;

        private String CardNumber;

        private String CreateTime;

        private int CustomerId;

        /**
         * Read through isDeleted, not getDeleted; false when never set.
         */
        private boolean Deleted;

        private String Destination;

        /**
         * Kept as a String, as is CreateTime; nothing in this class parses or checks its format.
         */
        private String Expired;

        private int GoodsCType;

        private String GoodsName;

        private int GoodsPType;

        private String Guarantor;

        private int InsuranceId;

        private String InsuranceNo;

        private String Mobile;

        private String Origin;

        /**
         * Premium, Rate and Worth are doubles here, while InsuranceDetailBean keeps Premium and
         * Worth as Strings, so values need conversion to move between the two beans. Sums of
         * doubles carry binary rounding; for example 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double Premium;

        private int Quantity;

        private double Rate;

        private int Status;

        /**
         * The underscore is kept in the field and in getTransport_Mode and setTransport_Mode, so
         * callers must use that exact spelling.
         */
        private String Transport_Mode;

        private double Worth;

        private String PolicyNo;

        private int PayStatus;

        public String getPolicyNo() {
            return PolicyNo;
        }

        public void setPolicyNo(String policyNo) {
            PolicyNo = policyNo;
        }

        public int getPayStatus() {
            return PayStatus;
        }

        public void setPayStatus(int payStatus) {
            PayStatus = payStatus;
        }

        public int getInsuranceId() {
            return InsuranceId;
        }

        public void setInsuranceId(int insuranceId) {
            InsuranceId = insuranceId;
        }

        public String getInsuranceNo() {
            return InsuranceNo;
        }

        public void setInsuranceNo(String insuranceNo) {
            InsuranceNo = insuranceNo;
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

        public double getWorth() {
            return Worth;
        }

        public void setWorth(double worth) {
            Worth = worth;
        }

        public double getRate() {
            return Rate;
        }

        public void setRate(double rate) {
            Rate = rate;
        }

        public double getPremium() {
            return Premium;
        }

        public void setPremium(double premium) {
            Premium = premium;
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

        public String getExpired() {
            return Expired;
        }

        public void setExpired(String expired) {
            Expired = expired;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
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

        public String getCarNo() {
            return CarNo;
        }

        public void setCarNo(String carNo) {
            CarNo = carNo;
        }
    }

}
