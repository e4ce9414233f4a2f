/*
 * Holds a response whose Source is a single object with a boolean flag and a double repayment
 * amount. JsonResponseParser, named by the xUtils annotation, builds it from the HTTP reply.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CreaditPayBean extends BaseModel{
    private Source Source;

    public CreaditPayBean.Source getSource() {
        return Source;
    }

    public void setSource(CreaditPayBean.Source source) {
        Source = source;
    }

    public class Source{
        /**
         * Both fields are primitives, so until set they read as false and 0.0, and an unset value
         * looks the same as an explicit false or zero.
         */
        boolean IsRequired;
        double RepaymentAmount;

        public boolean isIsRequired() {
            return IsRequired;
        }

        public void setIsRequired(boolean isRequired) {
            IsRequired = isRequired;
        }

        public double getRepaymentAmount() {
            return RepaymentAmount;
        }

        public void setRepaymentAmount(double repaymentAmount) {
            RepaymentAmount = repaymentAmount;
        }
    }
}
