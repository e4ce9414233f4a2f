/*
 * Carries a single insurance record in a response. Source holds one InsuranceDetail, and
 * @HttpResponse routes parsing through JsonResponseParser into this BaseModel subclass.
 * InsuranceDetail has every field of InsuranceBean.Insurance plus Reason, but keeps Premium and
 * Worth as Strings while Rate stays a double. All members are stored values behind getters and
 * setters with no logic. InsuranceDetail is a non-static inner class, so it needs an enclosing
 * InsuranceDetailBean to be created.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 保险详细
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class InsuranceDetailBean extends BaseModel {
    /**
     * A single object, not a list. It stays null until it is set, so callers must check it before
     * reading any field.
     */
    private InsuranceDetail Source;

    public InsuranceDetail getSource() {
        return Source;
    }

    public void setSource(InsuranceDetail source) {
        Source = source;
    }

    /**
     * Non-static inner class, so it holds a hidden reference to its InsuranceDetailBean and can
     * only be created through one.
     */
    public class InsuranceDetail{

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
         * A String here, not a double as in InsuranceBean.Insurance. A caller that needs
         * arithmetic must parse it and handle empty or non-numeric text; for example,
         * Double.parseDouble throws NumberFormatException on such text.
         */
        private String Premium;

        private int Quantity;

        /**
         * Unlike Premium and Worth, Rate stays a double, so this class holds its three amount-like
         * values in two different types.
         */
        private double Rate;



        /**
         * Status, Audit and PayStatus read as 0 when never set, just as in the list record.
         */
        private int Status;

        private String Transport_Mode;

        /**
         * Handled like Premium: getWorth returns the stored text without any conversion.
         */
        private String Worth;

        private String PolicyNo;

        private int PayStatus;

        /**
         * Only this detail class has this field; the list record does not. It is null when never
         * set.
         */
        private String Reason;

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

        public String getReason() {
            return Reason;
        }

        public void setReason(String reason) {
            Reason = reason;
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

        public String getWorth() {
            return Worth;
        }

        public void setWorth(String worth) {
            Worth = worth;
        }

        public double getRate() {
            return Rate;
        }

        public void setRate(double rate) {
            Rate = rate;
        }

        public String getPremium() {
            return Premium;
        }

        public void setPremium(String premium) {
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
