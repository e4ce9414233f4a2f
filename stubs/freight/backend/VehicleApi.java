// Replacement for the freight backend at UrlConstant.URL, for tests and the start command; not the real service.
// Vehicles (with their audit), car sources and the owner's drivers (sub-accounts).
package freight.backend;

import static freight.backend.FreightBackend.fail;
import static freight.backend.FreightBackend.obj;
import static freight.backend.FreightBackend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import freight.backend.FreightBackend.Req;
import freight.backend.Store.Car;
import freight.backend.Store.CarSource;
import freight.backend.Store.Carriage;
import freight.backend.Store.Order;
import freight.backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class VehicleApi {

	private static final String[] CITY_KEYS = {"FirstCity", "SecondCity", "ThirdCity", "FourthCity", "FifthCity"};

	private VehicleApi() {
	}

	/** [type, length] as {Key, AttributeValue}; length is a bare number like "9.6". */
	static List<Map<String, Object>> carAttributes(Car c) {
		List<Map<String, Object>> l = new ArrayList<>();
		l.add(obj("Key", "车型", "AttributeValue", ProfileApi.attributeName(c.typeId)));
		if (c.lengthId != 0) {
			l.add(obj("Key", "车长", "AttributeValue", ProfileApi.attributeName(c.lengthId)));
		}
		return l;
	}

	static Car ownCar(Req r, User u, int carId) {
		Car c = r.store.cars.get(carId);
		if (c == null || c.ownerId != u.id) {
			throw fail("车辆不存在");
		}
		return c;
	}

	/** The car source a car is busy with (status 1..3), or null. */
	static CarSource activeSource(Store s, int carId) {
		CarSource found = null;
		for (CarSource cs : s.carSources.values()) {
			if (cs.carId == carId && cs.status >= 1 && cs.status <= 3) {
				found = cs;
			}
		}
		return found;
	}

	static Map<String, Object> carInfo(Req r, Car c) {
		Store s = r.store;
		Map<String, Object> ext = obj("Bear", 0.0, "Capacity", 0.0, "CarIdentificationCode", c.vin,
				"CarPhoto", GoodsApi.file(r, c.photo), "DrivingLicensePhoto", GoodsApi.file(r, c.licensePhoto));
		for (int i = 0; i < 5; i++) {
			ext.put(CITY_KEYS[i], c.cities[i]);
		}
		CarSource cs = activeSource(s, c.id);
		User driver = cs == null ? null : s.user(cs.driverId);
		Map<String, Object> m = obj("CarId", c.id, "CarNo", c.carNo,
				"CarStatus", ProfileApi.text(ProfileApi.CAR_STATUS, c.status), "CarStatusVal", c.status,
				"AuditStatus", ProfileApi.text(ProfileApi.CAR_AUDIT, c.audit), "AuditStatusVal", c.audit,
				"AuditReson", c.auditReason, "DriverId", driver == null ? null : String.valueOf(driver.id),
				"DriverName", driver == null ? null : driver.name, "CarCommonAttribute", carAttributes(c),
				"CarExtendAttr", ext);
		if (cs != null) {
			m.put("CarSourceDetail", obj("CarSourceId", cs.id, "PublishDate", cs.publishDate,
					"Interval", ProfileApi.text(ProfileApi.TIME_INTERVAL, cs.timeInterval), "Origin", cs.start,
					"Destination", cs.end, "SourceStatus", String.valueOf(cs.status)));
		}
		return m;
	}

	/** Reads CarAttribute JSON ([{AttributeTypeId "2" type | "1" length, AttributeValueId}]) into the car. */
	private static void readAttributes(Req r, Car c) {
		String json = r.str("CarAttribute");
		if (json == null) {
			return;
		}
		JsonElement e;
		try {
			e = JsonParser.parseString(json);
		} catch (RuntimeException ex) {
			throw fail("车辆属性格式不正确");
		}
		if (!e.isJsonArray()) {
			return;
		}
		for (JsonElement a : (JsonArray) e) {
			JsonObject o = a.getAsJsonObject();
			String type = o.get("AttributeTypeId").getAsString();
			int value = o.get("AttributeValueId").getAsInt();
			if (ProfileApi.attributeName(value) == null) {
				throw fail("车辆属性不存在");
			}
			if ("2".equals(type)) {
				c.typeId = value;
			} else if ("1".equals(type)) {
				c.lengthId = value;
			}
		}
	}

	private static void readCar(Req r, Car c) {
		Store s = r.store;
		String no = r.str("CarNumber");
		if (no != null) {
			for (Car other : s.cars.values()) {
				if (other != c && other.carNo.equalsIgnoreCase(no)) {
					throw fail("该车牌号已存在");
				}
			}
			c.carNo = no.toUpperCase();
		}
		readAttributes(r, c);
		if (r.has("CarHeadPic")) {
			c.photo = s.saveFile(r.str("CarHeadPic"), r.str("CarPhotoExtend"));
		}
		if (r.has("DrivingLicensePic")) {
			c.licensePhoto = s.saveFile(r.str("DrivingLicensePic"), r.str("DrivingLicenseExtend"));
		}
		if (r.params.containsKey("CarIdentificationCode")) {
			c.vin = r.str("CarIdentificationCode");
		}
		String[] cities = new String[5];
		boolean any = false;
		for (int i = 0; i < 5; i++) {
			cities[i] = r.str(CITY_KEYS[i]);
			any |= cities[i] != null;
		}
		if (any) {
			c.cities = cities;
		}
	}

	static void register(FreightBackend b) {
		// ---- vehicles

		b.on("/Car/CreateCar", r -> {
			User u = AccountApi.owner(r);
			Car c = new Car();
			c.id = r.store.nextId();
			c.ownerId = u.id;
			c.createdOn = Store.now();
			readCar(r, c);
			if (c.carNo == null) {
				throw fail("请填写车牌号");
			}
			if (c.typeId == 0) {
				throw fail("请选择车型");
			}
			if (c.photo == null || c.licensePhoto == null) {
				throw fail("请上传车辆照片和行驶证照片");
			}
			r.store.cars.put(c.id, c);
			return ok("添加成功，请等待审核", String.valueOf(c.id));
		});

		b.on("/Car/CarListByCustomer", r -> {
			User u = AccountApi.owner(r);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Car c : r.store.cars.values()) {
				if (c.ownerId == u.id) {
					rows.add(carInfo(r, c));
				}
			}
			return ok(rows.isEmpty() ? "您还没有添加车辆" : "获取成功", rows);
		});

		b.on("/Car/CarDetail", r -> {
			User u = r.user();
			return ok("获取成功", carInfo(r, ownCar(r, u, r.needInt("CarId"))));
		});

		b.on("/Car/EditCar", r -> {
			User u = AccountApi.owner(r);
			Car c = ownCar(r, u, r.needInt("CarId"));
			if (activeSource(r.store, c.id) != null) {
				throw fail("车辆正在使用中，不能修改");
			}
			// The edit screen posts its whole city list, so a city it no longer sends is removed.
			c.cities = new String[5];
			readCar(r, c);
			c.audit = 1;
			c.auditReason = null;
			return ok("修改成功，请等待审核", "1");
		});

		b.on("/Car/Remove", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			Car c = ownCar(r, u, r.needInt("CarId"));
			if (activeSource(s, c.id) != null) {
				throw fail("该车辆有未完成的车源，不能删除");
			}
			s.cars.remove(c.id);
			s.carSources.values().removeIf(cs -> cs.carId == c.id && cs.status == 4);
			return ok("删除成功", "1");
		});

		// ---- car sources

		b.on("/carsource/CarSourceList", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			int onlyStatus = r.intOr("CarSourceStatus", 0);
			List<CarSource> list = new ArrayList<>();
			for (CarSource cs : s.carSources.values()) {
				if ((cs.ownerId == u.id || cs.driverId == u.id) && (onlyStatus == 0 || cs.status == onlyStatus)) {
					list.add(0, cs);
				}
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (CarSource cs : list) {
				rows.add(sourceRow(r, cs));
			}
			return FreightBackend.page(r, rows);
		});

		b.on("/carsource/NewCarSource", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			GoodsApi.requireCertified(u);
			Car c = ownCar(r, u, r.needInt("CarId"));
			if (c.audit != 3) {
				throw fail("车辆未通过审核，不能发布车源");
			}
			if (c.status != 0 && c.status != 4) {
				throw fail("该车辆已有车源在发布或运输中");
			}
			int driverId = r.needInt("DriverId");
			User driver = s.user(driverId);
			if (driver == null || (driver.id != u.id && driver.parentId != u.id)) {
				throw fail("司机不存在");
			}
			int type = r.intOr("SourceStatus", 0);
			if (ProfileApi.text(ProfileApi.CAR_SOURCE_TYPE, type) == null || type == 0) {
				throw fail("请选择车源类型");
			}
			CarSource cs = new CarSource();
			cs.id = s.nextId();
			cs.ownerId = u.id;
			cs.carId = c.id;
			cs.driverId = driverId;
			cs.publishDate = r.need("PublishDate", "装货时间");
			cs.timeInterval = r.intOr("TimeInterval", 0);
			cs.start = r.need("StartAddress", "出发地");
			cs.end = r.need("EndAddress", "目的地");
			cs.sourceType = type;
			cs.remark = r.str("Remark");
			cs.createdOn = Store.now();
			s.carSources.put(cs.id, cs);
			s.setSourceStatus(cs.id, 1);
			return ok("车源发布成功", obj("CarSourceId", cs.id));
		});

		b.on("/carsource/CarSourceMessage", r -> {
			Store s = r.store;
			User u = r.user();
			CarSource cs = s.carSources.get(r.needInt("CarSourceId"));
			if (cs == null || (cs.ownerId != u.id && cs.driverId != u.id)) {
				throw fail("车源不存在");
			}
			Car c = s.cars.get(cs.carId);
			User driver = s.user(cs.driverId);
			User owner = s.user(cs.ownerId);
			return ok("获取成功", obj("CarSourceId", cs.id, "CarId", cs.carId,
					"CarHeadImage", c == null ? null : GoodsApi.file(r, c.photo), "CarNumber", c == null ? null : c.carNo,
					"CarType", c == null ? null : ProfileApi.attributeName(c.typeId),
					"CarLength", c == null || c.lengthId == 0 ? null : ProfileApi.attributeName(c.lengthId),
					"CarStatusValue", c == null ? null : String.valueOf(c.status), "CreatedOn", cs.createdOn,
					"DriverId", cs.driverId, "StartAddress", code(cs.start), "EndAddress", code(cs.end),
					"StartName", s.regionName(cs.start), "EndName", s.regionName(cs.end),
					"Mobile", driver == null ? owner.mobile : driver.mobile, "PublishDate", cs.publishDate,
					"RealName", driver == null ? owner.name : driver.name, "Remark", cs.remark,
					"SourceStatus", cs.status, "SourceStatusDesc", ProfileApi.text(ProfileApi.CAR_STATUS, cs.status),
					"SourceTypeDesc", ProfileApi.text(ProfileApi.CAR_SOURCE_TYPE, cs.sourceType),
					"SourceValue", String.valueOf(cs.sourceType), "Status", cs.status, "TimeInterval", cs.timeInterval));
		});

		b.on("/carsource/DeleteCarSource", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			CarSource cs = s.carSources.get(r.needInt("CarSourceId"));
			if (cs == null || cs.ownerId != u.id) {
				throw fail("车源不存在");
			}
			if (cs.status != 1 && cs.status != 4) {
				throw fail("车源已成交，不能删除");
			}
			for (Carriage c : s.carriages.values()) {
				if (c.carSourceId == cs.id && (c.state == Carriage.INVITED || c.state == Carriage.APPLIED)) {
					c.state = Carriage.CANCELLED;
				}
			}
			if (cs.status == 1) {
				s.setSourceStatus(cs.id, 0);
			}
			s.carSources.remove(cs.id);
			return ok("删除成功", "1");
		});

		b.on("/driver/ObtainCoordinate", r -> {
			User u = AccountApi.owner(r);
			List<Store.Point> pts = r.store.positions.get(u.id);
			if (pts == null || pts.isEmpty()) {
				throw fail("暂无位置信息");
			}
			Store.Point p = pts.get(pts.size() - 1);
			return ok("获取成功", obj("Latitude", p.latitude, "Longitude", p.longitude, "Place", p.place));
		});

		// ---- drivers

		b.on("/driver/DriverList", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			List<Map<String, Object>> rows = new ArrayList<>();
			if (r.intOr("IsSelf", 1) == 1) {
				rows.add(obj("DriverId", u.id, "DriverName", u.name == null ? "未设置" : u.name, "Phone", u.mobile,
						"IsSelf", true, "IsRemove", false));
			}
			for (User d : s.users.values()) {
				if (d.role == 3 && d.parentId == u.id) {
					rows.add(obj("DriverId", d.id, "DriverName", d.name, "Phone", d.mobile, "IsSelf", false,
							"IsRemove", !busy(s, d.id)));
				}
			}
			return ok("获取成功", rows);
		});

		b.on("/carsource/GetAllDrivies", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			List<Map<String, Object>> rows = new ArrayList<>();
			rows.add(obj("Id", u.id, "Name", u.name == null ? "自己" : u.name, "Mobile", u.mobile));
			for (User d : s.users.values()) {
				if (d.role == 3 && d.parentId == u.id) {
					rows.add(obj("Id", d.id, "Name", d.name, "Mobile", d.mobile));
				}
			}
			return ok("获取成功", rows);
		});

		b.on("/driver/CreateDriver", r -> {
			Store s = r.store;
			User owner = AccountApi.owner(r);
			if (owner.role == 3) {
				throw fail("无权限！");
			}
			String name = r.need("DriverName", "司机姓名");
			String phone = r.need("DriverPhone", "司机手机号");
			String captcha = r.need("Captcha", "验证码");
			User d;
			if (r.has("DriverId")) {
				d = s.user(r.needInt("DriverId"));
				if (d == null || d.role != 3 || d.parentId != owner.id) {
					throw fail("司机不存在");
				}
				User other = s.userByMobile(phone);
				if (other != null && other != d) {
					throw fail("该手机号已注册");
				}
				if (!s.checkCode(phone, 8, captcha, true)) {
					throw fail("验证码错误或已过期");
				}
			} else {
				if (s.userByMobile(phone) != null) {
					throw fail("该手机号已注册");
				}
				if (!s.checkCode(phone, 5, captcha, true)) {
					throw fail("验证码错误或已过期");
				}
				d = new User();
				d.id = s.nextId();
				d.role = 3;
				d.parentId = owner.id;
				d.createdOn = Store.now();
				s.users.put(d.id, d);
			}
			if (d.mobile != null && !d.mobile.equals(phone)) {
				s.revokeTokens(d.id);
			}
			d.name = name;
			d.mobile = phone;
			return ok("保存成功", obj("DriverId", d.id, "Phone", d.mobile));
		});

		b.on("/driver/DeleteDriver", r -> {
			Store s = r.store;
			User owner = AccountApi.owner(r);
			User d = s.user(r.needInt("DriverId"));
			if (d == null || d.role != 3 || d.parentId != owner.id) {
				throw fail("司机不存在");
			}
			if (busy(s, d.id)) {
				throw fail("该司机有未完成的车源或运单，不能删除");
			}
			s.users.remove(d.id);
			s.revokeTokens(d.id);
			return ok("删除成功", true);
		});
	}

	/** A driver is busy while a car source or an order of theirs is open. */
	static boolean busy(Store s, int driverId) {
		for (CarSource cs : s.carSources.values()) {
			if (cs.driverId == driverId && cs.status >= 1 && cs.status <= 3) {
				return true;
			}
		}
		for (Order o : s.orders.values()) {
			if (o.driverId == driverId && o.status < 30) {
				return true;
			}
		}
		return false;
	}

	static Map<String, Object> sourceRow(Req r, CarSource cs) {
		Store s = r.store;
		Car c = s.cars.get(cs.carId);
		User driver = s.user(cs.driverId);
		User owner = s.user(cs.ownerId);
		User shown = driver == null ? owner : driver;
		return obj("CarSourceId", cs.id, "CarId", cs.carId, "CustomerId", cs.ownerId, "DriverId", cs.driverId,
				"CarNumber", c == null ? null : c.carNo, "CarPhoto", c == null ? null : GoodsApi.file(r, c.photo),
				"RealName", shown.name, "Mobile", shown.mobile, "CompanyName", owner.companyName,
				"CommonList", c == null ? new ArrayList<>() : carAttributes(c), "CreatedOn", cs.createdOn,
				"PublishDate", cs.publishDate, "ValidDate", cs.publishDate, "TimeInterval", cs.timeInterval,
				"StartAddress", cs.start, "EndAddress", cs.end, "SourceStatus", cs.status,
				"SourceStatusDesc", ProfileApi.text(ProfileApi.CAR_STATUS, cs.status), "SourceType", cs.sourceType,
				"SourceTypeDesc", ProfileApi.text(ProfileApi.CAR_SOURCE_TYPE, cs.sourceType), "Remark", cs.remark);
	}

	private static int code(String region) {
		try {
			return Integer.parseInt(region);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}
}
