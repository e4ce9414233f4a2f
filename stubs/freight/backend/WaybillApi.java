// Replacement for the freight backend at UrlConstant.URL, for tests and the start command; not the real service.
// Waybills (orders): lists, counts, detail, departure, receipt, unloading, accident reports; positions and tracks.
package freight.backend;

import static freight.backend.FreightBackend.fail;
import static freight.backend.FreightBackend.obj;
import static freight.backend.FreightBackend.ok;

import freight.backend.FreightBackend.Req;
import freight.backend.Store.Address;
import freight.backend.Store.Car;
import freight.backend.Store.CarSource;
import freight.backend.Store.Carriage;
import freight.backend.Store.Goods;
import freight.backend.Store.Order;
import freight.backend.Store.OrderLog;
import freight.backend.Store.Point;
import freight.backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class WaybillApi {

	private WaybillApi() {
	}

	/** Orders the user carries, as owner or as driver, newest first. */
	static List<Order> ordersOf(Store s, User u, Predicate<Order> filter) {
		List<Order> l = new ArrayList<>();
		for (Order o : s.orders.values()) {
			if ((o.ownerId == u.id || o.driverId == u.id) && filter.test(o)) {
				l.add(0, o);
			}
		}
		return l;
	}

	static Order order(Req r, User u) {
		Order o = r.store.orders.get(r.needInt("OrderId"));
		if (o == null || (o.ownerId != u.id && o.driverId != u.id)) {
			throw fail("运单不存在");
		}
		return o;
	}

	private static FreightBackend.Reply list(Req r, Predicate<Order> filter) {
		Store s = r.store;
		User u = AccountApi.owner(r);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Order o : ordersOf(s, u, filter)) {
			Goods g = s.goods.get(o.goodsId);
			Car c = s.cars.get(o.carId);
			User owner = s.user(o.ownerId);
			rows.add(obj("OrderId", o.id, "OrderNo", o.orderNo, "OrderStatus", o.status,
					"OrderStatusDesc", ProfileApi.text(ProfileApi.ORDER_STATUS, o.status), "InsuranceStatus", o.insuranceStatus,
					"TotalCost", Store.money(g.freightCents), "GoodsId", g.id, "GoodsName", g.goodsName,
					"GoodsPhoto", GoodsApi.file(r, g.photo),
					"GoodsType", obj("TypeName", g.typeName, "UnitValue", g.unitValue, "Unit", g.unit),
					"UnitValue", parse(g.unitValue), "Origin", g.startId, "Destination", g.endId,
					"CarrierName", owner == null ? null : owner.name, "CarNo", c == null ? null : c.carNo,
					"DeliveryDate", g.deliveryDate, "Receiver", g.unloading == null ? null : g.unloading.contact,
					"DriverId", o.driverId));
		}
		return FreightBackend.page(r, rows);
	}

	private static double parse(String number) {
		try {
			return Double.parseDouble(number);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static void register(FreightBackend b) {
		b.on("/Order/CarCustomerAllOrderList", r -> list(r, o -> true));
		b.on("/Order/CarCustomerPaymentOrderList", r -> list(r, o -> o.status == 10));
		b.on("/Order/CarCustomerUndownOrderList", r -> list(r, o -> o.status == 20));
		b.on("/Order/CarCustomerCollectOrderList", r -> list(r, o -> o.status == 25));
		b.on("/Order/CarCustomerAccidentOrderList", r -> list(r, o -> o.insuranceStatus > 0));

		b.on("/Order/CarOrderTypeCount", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			int invitations = 0;
			for (Carriage c : s.carriages.values()) {
				invitations += c.ownerId == u.id && c.state == Carriage.INVITED ? 1 : 0;
			}
			return ok("获取成功", obj("AllOrderCount", ordersOf(s, u, o -> true).size(),
					"StartCarCount", ordersOf(s, u, o -> o.status == 10).size(),
					"UndownCount", ordersOf(s, u, o -> o.status == 20).size(),
					"InsuranceRecordCount", ordersOf(s, u, o -> o.insuranceStatus > 0).size(),
					"AwaitCarriersOrderGoods", invitations,
					"CollectCount", ordersOf(s, u, o -> o.status == 25).size()));
		});

		b.on("/Order/CarOrderDetail", r -> {
			Store s = r.store;
			User u = r.user();
			Order o = order(r, u);
			return ok("获取成功", detail(r, s, o));
		});

		b.on("/Order/SetSendCar", r -> {
			Store s = r.store;
			Order o = order(r, AccountApi.owner(r));
			if (o.status != 10 && o.status != 15) {
				throw fail(o.status < 10 ? "运单待货主确认，暂不能发车" : "运单已发车");
			}
			o.status = 20;
			s.setSourceStatus(o.carSourceId, 3);
			s.log(o, "车主", "确认发车");
			s.addMessage(o.shipperId, "车辆已发车", "运单 " + o.orderNo + " 已发车");
			return ok("发车成功", null);
		});

		b.on("/Order/SaveOrderReceipt", r -> {
			Store s = r.store;
			Order o = order(r, AccountApi.owner(r));
			if (o.status != 20) {
				throw fail("运单不在运输中，不能上传回单");
			}
			String photo = s.saveFile(r.need("ReceiptPhoto", "回单照片"), r.str("PhotoExtend"));
			o.receiptPhoto = photo;
			s.log(o, "车主", "上传回单");
			return ok("回单上传成功", null);
		});

		b.on("/Order/SetCollect", r -> {
			Store s = r.store;
			Order o = order(r, AccountApi.owner(r));
			if (o.status != 20) {
				throw fail("运单不在运输中");
			}
			if (o.receiptPhoto == null) {
				throw fail("请先上传回单");
			}
			o.status = 25;
			s.log(o, "车主", "卸货完成，等待货主确认收货");
			s.addMessage(o.shipperId, "货物已送达", "运单 " + o.orderNo + " 已卸货，请确认收货");
			return ok("卸货成功，等待货主确认", null);
		});

		b.on("/Order/SetWayAccident", r -> {
			Store s = r.store;
			Order o = order(r, AccountApi.owner(r));
			if (o.insuranceStatus > 0) {
				throw fail("该运单已报案");
			}
			o.crashDesc = r.need("Accident", "事故描述");
			o.insuranceStatus = 1;
			s.log(o, "车主", "报告运输事故：" + o.crashDesc);
			return ok("报案成功", null);
		});

		b.on("/Order/SetPayment", r -> {
			Store s = r.store;
			Order o = order(r, AccountApi.owner(r));
			boolean paid = false;
			for (Store.Charge c : s.charges.values()) {
				paid |= c.paid && "waybill".equals(c.purpose) && c.orderNo.equals(o.orderNo);
			}
			if (!paid) {
				throw fail("运单尚未支付");
			}
			s.log(o, "车主", "运单已支付");
			return ok("支付成功", null);
		});

		// ---- positions

		b.on("/Postion/DelayGeolocation", r -> {
			User u = r.user();
			int driverId = r.intOr("DriverId", u.id);
			if (driverId != u.id) {
				throw fail("无权操作");
			}
			double lat = r.dblOr("Latitude", 0);
			double lon = r.dblOr("Longitude", 0);
			if (lat < 1 || lon < 1) {
				throw fail("位置信息不正确");
			}
			Point p = addPosition(r.store, u.id, lat, lon, r.str("Place"));
			for (Order o : ordersOf(r.store, u, o -> o.status == 20 && o.driverId == u.id)) {
				o.track.add(p);
			}
			return ok("位置已更新", null);
		});

		b.on("/Postion/SyncGeolocation", r -> {
			Store s = r.store;
			User u = r.user();
			Order o = order(r, u);
			double lat = r.dblOr("Latitude", 0);
			double lon = r.dblOr("Longitude", 0);
			Point p;
			if (lat >= 1 && lon >= 1) {
				p = addPosition(s, u.id, lat, lon, r.str("Place"));
			} else {
				List<Point> pts = s.positions.get(u.id);
				if (pts == null || pts.isEmpty()) {
					throw fail("暂无位置信息");
				}
				p = pts.get(pts.size() - 1);
			}
			o.track.add(p);
			return ok("位置已同步", null);
		});

		b.on("/Postion/TrajectoryNode", r -> {
			Store s = r.store;
			User u = r.user();
			Order o = order(r, u);
			User driver = s.user(o.driverId);
			List<Point> pts = new ArrayList<>(o.track);
			if (pts.isEmpty() && s.positions.get(o.driverId) != null) {
				pts.addAll(s.positions.get(o.driverId));
			}
			if (pts.isEmpty()) {
				throw fail("暂无车辆位置信息");
			}
			List<Map<String, Object>> track = new ArrayList<>();
			for (Point p : pts) {
				track.add(0, obj("Latitude", String.valueOf(p.latitude), "Longitude", String.valueOf(p.longitude),
						"Place", p.place, "CreateTime", p.time));
			}
			return ok("获取成功", obj("DriverName", driver == null ? null : driver.name,
					"Mobile", driver == null ? null : driver.mobile, "Track", track));
		});

		b.on("/Account/Position", r -> {
			User u = r.user();
			addPosition(r.store, u.id, r.dblOr("Latitude", 0), r.dblOr("Longitude", 0), r.str("Place"));
			return ok("位置已更新", null);
		});

		b.on("/Account/ViewPosition", r -> {
			Store s = r.store;
			User u = r.user();
			User driver = s.user(r.intOr("DriverId", u.id));
			if (driver == null || (driver.id != u.id && driver.parentId != u.id)) {
				throw fail("司机不存在");
			}
			List<Point> pts = s.positions.get(driver.id);
			if (pts == null || pts.isEmpty()) {
				throw fail("暂无位置信息");
			}
			Point p = pts.get(pts.size() - 1);
			return ok("获取成功", obj("DriverName", driver.name, "Mobile", driver.mobile,
					"Position", obj("Longitude", p.longitude, "Latitude", p.latitude)));
		});
	}

	static Point addPosition(Store s, int userId, double lat, double lon, String place) {
		Point p = new Point();
		p.latitude = lat;
		p.longitude = lon;
		p.place = place;
		p.time = Store.now();
		s.positions.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
		return p;
	}

	private static Map<String, Object> detail(Req r, Store s, Order o) {
		Goods g = s.goods.get(o.goodsId);
		CarSource cs = s.carSources.get(o.carSourceId);
		Car c = s.cars.get(o.carId);
		User owner = s.user(o.ownerId);
		User driver = s.user(o.driverId);
		User shipper = s.user(o.shipperId);
		List<Map<String, Object>> logs = new ArrayList<>();
		for (OrderLog l : o.logs) {
			logs.add(obj("LogId", l.id, "Operator", l.operator, "ProcessContent", l.content, "ProcessingDate", l.date));
		}
		List<Map<String, Object>> receipt = new ArrayList<>();
		if (g.loading != null) {
			receipt.add(address(g.loading));
		}
		List<Map<String, Object>> discharge = new ArrayList<>();
		if (g.unloading != null) {
			discharge.add(address(g.unloading));
		}
		Map<String, Object> m = obj("OrderId", o.id, "OrderNo", o.orderNo, "OrderStatus", o.status,
				"InsuranceStatus", o.insuranceStatus, "TotalCost", Store.money(g.freightCents),
				"CollectTopic", o.status == 25 ? "货物已卸货，等待货主确认收货" : null, "DriverId", o.driverId,
				"AddressReceipt", receipt, "AddressDischarge", discharge,
				"OrderCarSourceInfo", obj("CarSourceId", cs == null ? o.carSourceId : cs.id,
						"CarNo", c == null ? null : c.carNo, "CarPhoto", c == null ? null : GoodsApi.file(r, c.photo),
						"CarrierName", owner == null ? null : owner.name, "Driver", driver == null ? null : driver.name,
						"DriverId", o.driverId, "Mobile", driver == null ? null : driver.mobile,
						"CarAttribute", c == null ? new ArrayList<>() : VehicleApi.carAttributes(c)),
				"OrderGoods", obj("GoodId", g.id, "GoodName", g.goodsName, "USD", Store.money(g.worthCents),
						"GoodType", g.typeName, "UnitValue", GoodsApi.unitValue(g), "Origin", g.startId == null ? "0" : g.startId,
						"Destination", g.endId == null ? "0" : g.endId, "DeliveryDate", g.deliveryDate,
						"GoodsPhoto", GoodsApi.file(r, g.photo), "Freight", Store.money(g.freightCents),
						"RealName", shipper == null ? null : GoodsApi.shipperName(shipper), "IsScheduler", 0),
				"OrderLogSet", logs);
		if (g.loading != null) {
			Map<String, Object> info = address(g.loading);
			info.remove("Abbreviation");
			info.put("AddressId", String.valueOf(g.id));
			m.put("AddressInfo", info);
		}
		if (o.insuranceNo != null) {
			m.put("OrderInsuranceInfo", obj("InsuranceNo", o.insuranceNo, "Premium", Store.money(g.insuranceCents)));
		}
		if (o.crashDesc != null) {
			m.put("OrderCrashInfo", obj("CrashCategory", 1, "CrashDesc", o.crashDesc, "Consequence", null));
		}
		return m;
	}

	private static Map<String, Object> address(Address a) {
		return obj("Abbreviation", a.abbreviation, "Contact", a.contact, "ContactMobile", a.contactMobile,
				"ContactAddress", a.contactAddress, "ProvinceId", a.provinceId, "CityId", a.cityId == null ? "0" : a.cityId,
				"DistrictId", a.districtId == null ? "0" : a.districtId);
	}
}
