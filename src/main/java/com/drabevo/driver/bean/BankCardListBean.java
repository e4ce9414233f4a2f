/*
 * Response model whose Source holds a single card record, not a list. The record carries audit
 * state, account, ids, real name and withdrawable balance.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BankCardListBean extends BaseModel {
    BankCard Source;

    public void setSource(BankCard source) {
        Source = source;
    }

    public BankCard getSource() {
        return Source;
    }

    @HttpResponse(parser = JsonResponseParser.class)
    public class BankCard {
        /**
         * A plain int whose values are not interpreted in this class.
         */
        int Audit;
        String CashAccount;
        int CustomerId;
        /**
         * Id, CustomerId and Audit default to 0 when the response omits them.
         */
        int Id;
        String RealName;
        /**
         * Held as a string, so callers parse it before any arithmetic.
         */
        String TakeMoneyBalance;

        public void setAudit(int audit) {
            Audit = audit;
        }

        public int getAudit() {
            return Audit;
        }

        public void setCashAccount(String cashAccount) {
            CashAccount = cashAccount;
        }

        public String getCashAccount() {
            return CashAccount;
        }

        public void setCustomerId(int customerId) {
            CustomerId = customerId;
        }

        public int getCustomerId() {
            return CustomerId;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getId() {
            return Id;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }

        public String getRealName() {
            return RealName;
        }

        public void setTakeMoneyBalance(String takeMoneyBalance) {
            TakeMoneyBalance = takeMoneyBalance;
        }

        public String getTakeMoneyBalance() {
            return TakeMoneyBalance;
        }
    }
}
