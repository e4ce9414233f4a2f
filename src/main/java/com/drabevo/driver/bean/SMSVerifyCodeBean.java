/*
 * Response model whose Source, filled through JsonResponseParser, is an SMSVerifyCode carrying
 * four string status fields: ErrCode, Model, Msg and Success. Callers reach the status through
 * getSource and must handle a null Source.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 短信验证码
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SMSVerifyCodeBean extends BaseModel {
    private SMSVerifyCode Source;

    public SMSVerifyCode getSource() {
        return Source;
    }

    public void setSource(SMSVerifyCode source) {
        Source = source;
    }


    /**
     * The class is not static, so each instance is tied to an enclosing SMSVerifyCodeBean.
     * Creating one by hand therefore needs outer.new SMSVerifyCode().
     */
    public class SMSVerifyCode {
        private String ErrCode;

        private String Model;

        private String Msg;

        /**
         * Success is kept as text, not a boolean, so callers must compare strings instead of
         * testing a flag.
         */
        private String Success;

        public String getErrCode() {
            return ErrCode;
        }

        public void setErrCode(String errCode) {
            ErrCode = errCode;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String model) {
            Model = model;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String msg) {
            Msg = msg;
        }

        public String getSuccess() {
            return Success;
        }

        public void setSuccess(String success) {
            Success = success;
        }
    }

}
