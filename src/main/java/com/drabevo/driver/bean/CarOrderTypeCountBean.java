/*
 * Holds per-state order counts for one driver from a response handled by JsonResponseParser, as
 * named by the HttpResponse annotation. The bean carries one CarOrderTypeCount as Source, with
 * plain int counters and paired setters and getters.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/*
 * 司机订单各状态数量 
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CarOrderTypeCountBean extends BaseModel {

	/**
	 * These fields are package-private, so any class in com.drabevo.driver.bean can read them without
	 * the getters.
	 */
	CarOrderTypeCount Source;
	public void setSource(CarOrderTypeCount source) {
		Source = source;
	}
	/**
	 * Returns null until a Source is stored, so callers must check it before reading counts.
	 */
	public CarOrderTypeCount getSource() {
		return Source;
	}
	/**
	 * Each counter reads 0 until set, the same as a real zero. Nothing here checks that
	 * AllOrderCount equals the sum of the others, or that any count is non-negative.
	 */
	public class CarOrderTypeCount{
		//司机订单总数
		int AllOrderCount;
		//司机订单待提货总数
		int AwaitCarriersOrderGoods;
		//司机订单收藏总数
		int CollectCount;
		//司机订单历史保单总数
		int InsuranceRecordCount;
		//司机订单运单中总数
		int StartCarCount;
		//司机订单未下单总数
		int UndownCount;
		public void setAllOrderCount(int allOrderCount) {
			AllOrderCount = allOrderCount;
		}
		public int getAllOrderCount() {
			return AllOrderCount;
		}
		public void setAwaitCarriersOrderGoods(int awaitCarriersOrderGoods) {
			AwaitCarriersOrderGoods = awaitCarriersOrderGoods;
		}
		public int getAwaitCarriersOrderGoods() {
			return AwaitCarriersOrderGoods;
		}
		public void setCollectCount(int collectCount) {
			CollectCount = collectCount;
		}
		public int getCollectCount() {
			return CollectCount;
		}
		public void setInsuranceRecordCount(int insuranceRecordCount) {
			InsuranceRecordCount = insuranceRecordCount;
		}
		public int getInsuranceRecordCount() {
			return InsuranceRecordCount;
		}
		public void setStartCarCount(int startCarCount) {
			StartCarCount = startCarCount;
		}
		public int getStartCarCount() {
			return StartCarCount;
		}
		public void setUndownCount(int undownCount) {
			UndownCount = undownCount;
		}
		public int getUndownCount() {
			return UndownCount;
		}
		
	}
}
