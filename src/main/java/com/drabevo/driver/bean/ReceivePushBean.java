/*
 * Plain holder for four integer fields of a push message: Audit, Category, Id and OrderStatus.
 * Unlike the response beans in this package, it has no JsonResponseParser annotation and does not
 * extend BaseModel.
 */
package com.drabevo.driver.bean;

public class ReceivePushBean {
	int Audit;
	int Category;
	int Id;
	int OrderStatus;
	
	
	public void setAudit(int audit) {
		Audit = audit;
	}

	public int getAudit() {
		return Audit;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setCategory(int category) {
		Category = category;
	}

	public int getCategory() {
		return Category;
	}


}
