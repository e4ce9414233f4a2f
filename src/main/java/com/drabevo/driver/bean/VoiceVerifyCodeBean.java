package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 语音验证码: the voice twin of SMSVerifyCodeBean. Callers read only the envelope (Code).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class VoiceVerifyCodeBean extends BaseModel {
    private VoiceVerifyCode Source;

    public class VoiceVerifyCode {
        private String ErrCode;

        private String Model;

        private String Msg;

        private String Success;
    }
}
