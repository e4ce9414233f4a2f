// Replacement for the freight backend at UrlConstant.URL, for tests and the start command; not the real service.
// Goods and carriage: the goods list and detail, shipper profiles, carriage requests between goods and car sources.
package freight.backend;

import static freight.backend.FreightBackend.fail;
import static freight.backend.FreightBackend.obj;
import static freight.backend.FreightBackend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import freight.backend.FreightBackend.ApiError;
import freight.backend.FreightBackend.Req;
import freight.backend.Store.CarSource;
import freight.backend.Store.Carriage;
import freight.backend.Store.Goods;
import freight.backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class GoodsApi {

	private GoodsApi() {
	}

	/** Marketplace actions need a certified car owner; drivers may not act ("无权限"). */
	static void requireCertified(User u) {
		if (u.role == 3) {
			throw new ApiError(FreightBackend.NOT_CERTIFIED, "无权限！");
		}
		if (u.audit != 3) {
			throw new ApiError(FreightBackend.NOT_CERTIFIED, "请先完成实名认证");
		}
	}

	static Goods goods(Req r, int id) {
		Goods g = r.store.goods.get(id);
		if (g == null) {
			throw fail("货源不存在");
		}
		return g;
	}

	static String unitValue(Goods g) {
		return g.unitValue + g.unit;
	}

	/** [type, length] as {Key, AttributeValue}: what the goods need of a car. */
	static List<Map<String, Object>> goodsAttributes(Goods g) {
		List<Map<String, Object>> l = new ArrayList<>();
		l.add(obj("Key", "车型", "AttributeValue", g.carTypeId == 0 ? "不限" : ProfileApi.attributeName(g.carTypeId)));
		if (g.carLengthId != 0) {
			l.add(obj("Key", "车长", "AttributeValue", ProfileApi.attributeName(g.carLengthId)));
		}
		return l;
	}

	static String shipperName(User s) {
		return s.role == 10 && s.companyName != null ? s.companyName : s.name;
	}

	static void register(FreightBackend b) {
		b.on("/Goods/GoodsPageToCarList", r -> {
			r.optUser();
			Store s = r.store;
			String start = r.str("StartAddress");
			String end = r.str("EndAddress");
			List<String[]> attrs = new ArrayList<>();
			String attrJson = r.str("CarSourceAttribute");
			if (attrJson != null) {
				JsonElement e = JsonParser.parseString(attrJson);
				if (e.isJsonArray()) {
					for (JsonElement a : (JsonArray) e) {
						attrs.add(new String[] {a.getAsJsonObject().get("AttributeTypeId").getAsString(),
								a.getAsJsonObject().get("AttributeValueId").getAsString()});
					}
				}
			}
			List<Goods> found = new ArrayList<>();
			for (Goods g : s.goods.values()) {
				if (!regionMatches(start, g.startId) || !regionMatches(end, g.endId)) {
					continue;
				}
				boolean fits = true;
				for (String[] a : attrs) {
					int want = Integer.parseInt(a[1]);
					int have = "1".equals(a[0]) ? g.carLengthId : g.carTypeId;
					fits &= have == 0 || have == want;
				}
				if (fits) {
					found.add(g);
				}
			}
			// Open goods first, newest first.
			found.sort(Comparator.comparingInt((Goods g) -> g.status).thenComparing((Goods g) -> g.createdOn,
					Comparator.reverseOrder()).thenComparing((Goods g) -> -g.id));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Goods g : found) {
				User shipper = s.user(g.shipperId);
				rows.add(obj("Id", g.id, "CustomerId", g.shipperId, "Shipper", shipperName(shipper),
						"StartAddress", g.startName, "EndAddress", g.endName, "Freight", Store.money(g.freightCents),
						"PublishDate", g.publishDate, "PublishInterval", g.publishDate, "UnitValue", unitValue(g),
						"GoodsTypeName", g.goodsName, "GoodsCommonAttribute", goodsAttributes(g), "GoodsStatus", g.status,
						"RoleSystemName", shipper.role == 10 ? "企业货主" : "个人货主"));
			}
			return FreightBackend.page(r, rows);
		});

		b.on("/Goods/CarGoodsInformation", r -> {
			r.user();
			Goods g = goods(r, r.needInt("Id"));
			User shipper = r.store.user(g.shipperId);
			return ok("获取成功", obj("Id", g.id, "CustomerId", g.shipperId, "CustomerRoleId", shipper.role,
					"GoodsNo", g.goodsNo, "GoodsPhoto", file(r, g.photo), "Photo", file(r, shipper.avatar),
					"Shipper", shipperName(shipper), "Mobile", shipper.mobile, "StartAddress", g.startName,
					"StartAddressId", g.startId, "EndAddress", g.endName, "EndAddressId", g.endId,
					"PublishDate", g.publishDate, "PublishInterval", g.publishDate, "CreateOn", g.createdOn,
					"Remark", g.remark, "Amount", Store.money(g.freightCents + g.insuranceCents),
					"Freight", Store.money(g.freightCents), "Worth", Store.money(g.worthCents),
					"InsuranceAmount", Store.yuan(g.insuranceCents),
					"GoodsName", obj("GoodsName", g.goodsName, "InsuranceRate", g.insuranceRate),
					"GoodsType", obj("TypeName", g.typeName, "Unit", g.unit, "UnitValue", g.unitValue),
					"GoodsCommonAttribute", goodsAttributes(g)));
		});

		b.on("/Goods/ShipperInfo", r -> {
			r.user();
			User u = r.store.user(r.needInt("CustomerId"));
			if (u == null || (u.role != 9 && u.role != 10)) {
				throw fail("货主不存在");
			}
			return ok("获取成功", obj("CustomerId", u.id, "ShipperName", u.name, "Photo", file(r, u.avatar),
					"Mobile", u.mobile, "CompanyName", u.companyName, "ContractName", u.contactName,
					"Description", u.description, "DistrictId", u.districtId, "StreetAddress", u.streetAddress,
					"DetailAdress", u.detailAddress));
		});

		// ---- carriage

		b.on("/CarriersOrder/Shipper", r -> {
			Store s = r.store;
			User u = r.user();
			requireCertified(u);
			Goods g = goods(r, r.needInt("GoodsId"));
			if (g.shipperId != r.intOr("CustomerId", g.shipperId)) {
				throw fail("货主信息不符");
			}
			CarSource cs = s.carSources.get(r.needInt("CarSourceId"));
			if (cs == null || cs.ownerId != u.id) {
				throw fail("车源不存在");
			}
			if (g.status != 0) {
				throw fail("该货源已被承运");
			}
			if (cs.status != 1) {
				throw fail("该车源已成交，请选择其他车源");
			}
			for (Carriage c : s.carriages.values()) {
				if (c.goodsId == g.id && c.carSourceId == cs.id) {
					if (c.state == Carriage.INVITED) {
						s.makeOrder(c, "车主");
						return ok("承运成功，已生成运单", null);
					}
					if (c.state == Carriage.APPLIED) {
						throw fail("已申请承运，请等待货主确认");
					}
				}
			}
			Carriage c = new Carriage();
			c.id = s.nextId();
			c.goodsId = g.id;
			c.carSourceId = cs.id;
			c.shipperId = g.shipperId;
			c.ownerId = u.id;
			c.state = Carriage.APPLIED;
			c.createdOn = Store.now();
			s.carriages.put(c.id, c);
			return ok("申请承运成功，请等待货主确认", null);
		});

		b.on("/CarriersOrder/CarSourceWaitToCustomerIdList", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (CarSource cs : s.carSources.values()) {
				if (cs.ownerId != u.id) {
					continue;
				}
				int waiting = 0;
				int carried = 0;
				for (Carriage c : s.carriages.values()) {
					if (c.carSourceId == cs.id) {
						waiting += c.state == Carriage.INVITED || c.state == Carriage.APPLIED ? 1 : 0;
						carried += c.state == Carriage.CONFIRMED ? 1 : 0;
					}
				}
				if (waiting == 0) {
					continue;
				}
				Store.Car car = s.cars.get(cs.carId);
				rows.add(obj("CarSourceId", cs.id, "CarNumber", car == null ? null : car.carNo,
						"CarPhoto", car == null ? null : file(r, car.photo),
						"CarAttribute", car == null ? new ArrayList<>() : VehicleApi.carAttributes(car),
						"StartAddress", s.regionName(cs.start), "EndAddress", s.regionName(cs.end),
						"SourceTypeDesc", ProfileApi.text(ProfileApi.CAR_SOURCE_TYPE, cs.sourceType),
						"StatusName", ProfileApi.text(ProfileApi.CAR_STATUS, cs.status), "WaitCarrierCount", waiting,
						"CarrieredCount", carried, "PublishDate", cs.publishDate));
			}
			return ok("获取成功", rows);
		});

		b.on("/CarriersOrder/GoodsWaitCarriersToCarSourceIdList", r -> {
			Store s = r.store;
			User u = r.user();
			CarSource cs = s.carSources.get(r.needInt("CarSourceId"));
			if (cs == null || cs.ownerId != u.id) {
				throw fail("车源不存在");
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Carriage c : s.carriages.values()) {
				if (c.carSourceId == cs.id && (c.state == Carriage.INVITED || c.state == Carriage.APPLIED)) {
					rows.add(carriageRow(r, c, false));
				}
			}
			return ok("获取成功", rows);
		});

		b.on("/CarriersOrder/GoodsCarrieredToCarSourceIdList", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Carriage c : s.carriages.values()) {
				if (c.ownerId == u.id && c.state == Carriage.CONFIRMED) {
					rows.add(carriageRow(r, c, true));
				}
			}
			return ok("获取成功", rows);
		});

		b.on("/CarriersOrder/CancelCarriersOrder", r -> {
			Store s = r.store;
			User u = r.user();
			Carriage c = s.carriages.get(r.needInt("CarriersOrderId"));
			if (c == null || c.ownerId != u.id) {
				throw fail("承运信息不存在");
			}
			if (c.state != Carriage.INVITED && c.state != Carriage.APPLIED) {
				throw fail("该承运已不能取消");
			}
			c.state = Carriage.CANCELLED;
			s.addMessage(c.shipperId, "承运已取消", "车主取消了承运：" + s.goods.get(c.goodsId).goodsName);
			return ok("取消成功", null);
		});

		b.on("/CarriersOrder/CarriersCarSource", r -> {
			Store s = r.store;
			User u = r.user();
			int goodsId = r.argInt(1);
			for (Carriage c : s.carriages.values()) {
				if (c.goodsId == goodsId && c.ownerId == u.id && c.state != Carriage.CANCELLED) {
					return ok("获取成功", obj("CarSourceId", c.carSourceId));
				}
			}
			throw fail("暂无承运车源");
		});
	}

	/** Region filter: a province code (xx0000) or city code (xxxx00) matches the codes below it. */
	static boolean regionMatches(String filter, String code) {
		if (filter == null) {
			return true;
		}
		if (code == null) {
			return false;
		}
		if (filter.endsWith("0000")) {
			return code.startsWith(filter.substring(0, 2));
		}
		if (filter.endsWith("00")) {
			return code.startsWith(filter.substring(0, 4));
		}
		return code.equals(filter);
	}

	private static Map<String, Object> carriageRow(Req r, Carriage c, boolean numbers) {
		Store s = r.store;
		Goods g = s.goods.get(c.goodsId);
		User shipper = s.user(g.shipperId);
		String status = c.state == Carriage.INVITED ? "货主邀请" : c.state == Carriage.APPLIED ? "等待货主确认" : "已承运";
		long amount = g.freightCents + g.insuranceCents;
		return obj("CarriersOrderId", numbers ? (Object) c.id : String.valueOf(c.id), "goodsId", g.id,
				"GoodsCustomerId", g.shipperId, "CarCustomerId", c.ownerId, "GoodsName", g.goodsName,
				"GoodsPhoto", file(r, g.photo), "GoodsType", obj("Unit", g.unit, "UnitValue", numbers ? (Object) Integer.valueOf(g.unitValue) : g.unitValue),
				"Shipper", shipperName(shipper), "Mobile", shipper.mobile, "StartAddress", g.startName,
				"EndAddress", g.endName, "PublishDate", g.publishDate, "StatusName", status,
				"Amount", numbers ? (Object) Store.yuan(amount) : Store.money(amount),
				"InsuranceAmount", numbers ? (Object) Store.yuan(g.insuranceCents) : Store.money(g.insuranceCents));
	}

	/** URL of a stored file (or an absolute URL kept as is). */
	static String file(Req r, String name) {
		if (name == null) {
			return null;
		}
		return name.startsWith("http") ? name : r.fileBase() + name;
	}
}
