/*
 * Response model whose Source is a list of Withdraw records. Each record has an account, real
 * name, amount, balance, audit code, creation and audit dates and an id. WithdrawDetailsBean
 * reuses the same Withdraw type for a single record, so a change here affects both.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WithdrawListBean extends BaseModel{
	List<Withdraw> Source;
	
	public void setSource(List<Withdraw> source) {
		Source = source;
	}
	public List<Withdraw> getSource(){
		return Source;
	}
	
	/**
	 * Non-static inner class, so every Withdraw, including one held by WithdrawDetailsBean, is
	 * created with an enclosing WithdrawListBean instance.
	 */
	public class Withdraw{
		String Account;
		/**
		 * Amount and Balance are kept as strings, so they must be parsed before any arithmetic.
		 */
		String Amount;
		/**
		 * Audit is an int and reads as 0 when never set.
		 */
		int Audit;
		/**
		 * AuditDate and CreatedOn are raw strings; nothing here parses or orders them.
		 */
		String AuditDate;
		String Balance;
		String CreatedOn;
		int Id;
		String RealName;
		public void setAccount(String account) {
			Account = account;
		}
		public String getAccount() {
			return Account;
		}
		public void setRealName(String realName) {
			RealName = realName;
		}
		public String getRealName() {
			return RealName;
		}
		public void setAmount(String amount) {
			Amount = amount;
		}
		public String getAmount() {
			return Amount;
		}
		public void setAudit(int audit) {
			Audit = audit;
		}
		public int getAudit() {
			return Audit;
		}
		public void setAuditDate(String auditDate) {
			AuditDate = auditDate;
		}
		public String getAuditDate() {
			return AuditDate;
		}
		public void setBalance(String balance) {
			Balance = balance;
		}
		public String getBalance() {
			return Balance;
		}
		public void setCreatedOn(String createdOn) {
			CreatedOn = createdOn;
		}
		public String getCreatedOn() {
			return CreatedOn;
		}
		public void setId(int id) {
			Id = id;
		}
		public int getId() {
			return Id;
		}
		
		
	}
	

}
