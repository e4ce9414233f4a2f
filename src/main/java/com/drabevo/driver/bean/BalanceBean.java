/*
 * Response model that wraps one balance value inside Source, alongside BaseModel's shared fields.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BalanceBean extends BaseModel{
    Balance Source;

    public void setSource(Balance source) {
        Source = source;
    }

    public Balance getSource() {
        return Source;
    }

    public class Balance{
        /**
         * Held as a string, so any arithmetic needs parsing first.
         */
        String Balance;

        public void setBalance(String balance) {
            Balance = balance;
        }

        public String getBalance() {
            return Balance;
        }
    }
}
