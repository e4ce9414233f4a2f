/*
 * Wraps a response whose Source is a list of DealDetails records, built from the HTTP reply by
 * JsonResponseParser as named in the xUtils annotation. DealDetailsBean reuses DealDetails for a
 * single record, so both responses share these fields and accessors.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class DealListBean extends BaseModel{
    List<DealDetails> Source;

    public void setSource(List<DealDetails> source) {
        Source = source;
    }

    public List<DealDetails> getSource() {
        return Source;
    }

    /**
     * This is an inner class, so each record keeps a reference to the DealListBean that owns it. A
     * record made by hand needs an enclosing instance, e.g. list.new DealDetails().
     */
    public class DealDetails{
        /**
         * Amount and Cost are strings, not numbers, so callers doing arithmetic must parse them
         * first and handle null or non-numeric text.
         */
        String Amount;
        String Cost;
        String CreateDate;
        String OrderNo;
        /**
         * PaymentType is an int code stored beside its text PaymentTypeDesc. The two are set
         * independently, and nothing here keeps them consistent.
         */
        int PaymentType;
        String PaymentTypeDesc;
        String TradeNo;
        String Describe;
        int PayId;

        public void setPayId(int payId) {
            PayId = payId;
        }

        public int getPayId() {
            return PayId;
        }

        public void setDescribe(String describe) {
            Describe = describe;
        }

        public String getDescribe() {
            return Describe;
        }

        public void setTradeNo(String tradeNo) {
            TradeNo = tradeNo;
        }

        public String getTradeNo() {
            return TradeNo;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getAmount() {
            return Amount;
        }

        public void setCost(String cost) {
            Cost = cost;
        }

        public String getCost() {
            return Cost;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setPaymentType(int paymentType) {
            PaymentType = paymentType;
        }

        public int getPaymentType() {
            return PaymentType;
        }

        public void setPaymentTypeDesc(String paymentTypeDesc) {
            PaymentTypeDesc = paymentTypeDesc;
        }

        public String getPaymentTypeDesc() {
            return PaymentTypeDesc;
        }
    }
}
