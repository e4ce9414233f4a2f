/*
 * Response model whose Source holds five account figures as doubles: total, account, credit and
 * consumer balances plus a credit total. Values are kept exactly as set; nothing here derives or
 * checks one from another.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class UserAssetsBean extends BaseModel {
    /**
     * The field and its type are both named Source. Java resolves each use by context, so
     * getSource returns the inner class type.
     */
    private Source Source;

    public Source getSource() {
        return Source;
    }

    public void setSource(Source source) {
        Source = source;
    }

    /**
     * Non-static inner class, so each Source needs an enclosing UserAssetsBean.
     */
    public class Source {
        /**
         * As doubles, amounts carry binary rounding, for example 0.1 + 0.2 gives
         * 0.30000000000000004, so format them before display.
         */
        private double TotalBalance;

        public double getTotalBalance() {
            return TotalBalance;
        }

        public void setTotalBalance(double totalBalance) {
            TotalBalance = totalBalance;
        }

        /**
         * TotalBalance is stored, not computed, so it need not equal the sum of the other
         * balances.
         */
        private double AccountBalance;

        public double getAccountBalance() {
            return AccountBalance;
        }

        public void setAccountBalance(double accountBalance) {
            AccountBalance = accountBalance;
        }

        private double CreditBalance;

        public double getCreditBalance() {
            return CreditBalance;
        }

        public void setCreditBalance(double creditBalance) {
            CreditBalance = creditBalance;
        }

        private double ConsumerBalance;

        public double getConsumerBalance() {
            return ConsumerBalance;
        }

        public void setConsumerBalance(double consumerBalance) {
            ConsumerBalance = consumerBalance;
        }

        private double CreditTotal;

        public double getCreditTotal() {
            return CreditTotal;
        }

        public void setCreditTotal(double creditTotal) {
            CreditTotal = creditTotal;
        }
    }
}
