package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;
import com.google.gson.JsonElement;

import org.xutils.http.annotation.HttpResponse;

/**
 * 支付凭据: Source is a Ping++ charge, written back to JSON whole and handed to the Ping++
 * PaymentActivity.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SendChargeBean extends BaseModel {
    private Source Source;

    public Source getSource() {
        return Source;
    }

    public void setSource(Source source) {
        Source = source;
    }

    /**
     * Field names are the charge's own (snake_case) keys. Numbers and flags are boxed so an absent
     * or null key stays absent, and the nested objects are kept as JsonElement so they are
     * written back unchanged.
     */
    public class Source {
        private String id;
        private String object;
        private Long created;
        private Boolean livemode;
        private Boolean paid;
        private Boolean refunded;
        private Boolean reversed;
        private String app;
        private String channel;
        private String order_no;
        private String client_ip;
        private Long amount;
        private Long amount_settle;
        private String currency;
        private String subject;
        private String body;
        private JsonElement extra;
        private Long time_paid;
        private Long time_expire;
        private Long time_settle;
        private String transaction_no;
        private JsonElement refunds;
        private Long amount_refunded;
        private String failure_code;
        private String failure_msg;
        private JsonElement metadata;
        private JsonElement credential;
        private String description;
    }
}
