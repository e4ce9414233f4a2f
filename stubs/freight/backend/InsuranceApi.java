// Replacement for the freight backend at UrlConstant.URL, for tests and the start command; not the real service.
// Freight insurance: goods-type catalogue with rates, policies (create, pay, lists by status, detail, delete), templates.
package freight.backend;

import static freight.backend.FreightBackend.fail;
import static freight.backend.FreightBackend.obj;
import static freight.backend.FreightBackend.ok;

import freight.backend.FreightBackend.Req;
import freight.backend.Store.Charge;
import freight.backend.Store.Policy;
import freight.backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

final class InsuranceApi {

	/** Insurance goods types: {id, parentId, name, rate}; parents have parentId 0 and carry the rate. */
	static final Object[][] TYPES = {
			{1, 0, "普通货物", 0.0003}, {11, 1, "日用百货", 0.0}, {12, 1, "纺织服装", 0.0}, {13, 1, "食品饮料", 0.0},
			{2, 0, "机械设备", 0.0005}, {21, 2, "工程机械", 0.0}, {22, 2, "机床配件", 0.0},
			{3, 0, "易碎物品", 0.0008}, {31, 3, "玻璃制品", 0.0}, {32, 3, "陶瓷制品", 0.0},
			{4, 0, "钢材建材", 0.0004}, {41, 4, "钢材", 0.0}, {42, 4, "水泥", 0.0}, {43, 4, "木材", 0.0}};

	private InsuranceApi() {
	}

	static Object[] type(int id) {
		for (Object[] t : TYPES) {
			if ((int) t[0] == id) {
				return t;
			}
		}
		return null;
	}

	private static Map<String, Object> typeJson(Object[] t) {
		return obj("Id", t[0], "Name", t[2], "ParentId", t[1], "Category", 1, "InsuranceRate", t[3],
				"DefaultInsurance", 5.0, "DisplayOrder", t[0], "Active", true);
	}

	static Map<String, Object> policyJson(Policy p, boolean detail) {
		Map<String, Object> m = obj("InsuranceId", p.id, "CustomerId", p.customerId, "Guarantor", p.guarantor,
				"Mobile", p.mobile, "CardNumber", p.cardNumber, "GoodsName", p.goodsName, "GoodsPType", p.goodsPType,
				"GoodsCType", p.goodsCType, "Quantity", p.quantity, "Transport_Mode", p.transportMode, "CarNo", p.carNo,
				"Origin", p.origin == null ? "0" : p.origin, "Destination", p.destination == null ? "0" : p.destination,
				"Audit", p.template ? 3 : p.status, "Deleted", p.deleted, "CreateTime", p.createTime);
		if (!p.template) {
			m.put("InsuranceNo", p.insuranceNo);
			m.put("PolicyNo", p.policyNo);
			m.put("Worth", detail ? Store.money(p.worthCents) : (Object) Store.yuan(p.worthCents));
			m.put("Premium", detail ? Store.money(p.premiumCents) : (Object) Store.yuan(p.premiumCents));
			m.put("Rate", p.rate);
			m.put("Status", p.status);
			m.put("PayStatus", p.payStatus);
			m.put("Expired", p.expired);
			if (detail) {
				m.put("Reason", p.reason);
			}
		}
		return m;
	}

	/** Reads the insured / goods / transport fields shared by policies and templates. */
	private static void readPolicy(Req r, Policy p) {
		p.guarantor = r.need("Guarantor", "投保人");
		p.mobile = r.need("Mobile", "手机号");
		p.cardNumber = r.need("CardNumber", "证件号码");
		p.goodsName = r.need("GoodsName", "货物名称");
		p.goodsPType = r.needInt("GoodsPType");
		p.goodsCType = r.intOr("GoodsCType", 0);
		Object[] parent = type(p.goodsPType);
		if (parent == null || (int) parent[1] != 0) {
			throw fail("请选择货物类型");
		}
		Object[] child = type(p.goodsCType);
		if (p.goodsCType != 0 && (child == null || (int) child[1] != p.goodsPType)) {
			throw fail("货物小类不正确");
		}
		p.quantity = r.intOr("Quantity", 0);
		if (p.quantity < 1 || p.quantity > 200) {
			throw fail("货物数量为1-200");
		}
		p.transportMode = r.str("TransportMode") == null ? "公路" : r.str("TransportMode");
		p.carNo = r.need("CarNo", "车牌号");
		p.origin = r.need("Origin", "起运地");
		p.destination = r.need("Destination", "目的地");
		p.createTime = Store.now();
	}

	private static Policy own(Req r, User u, int id, boolean template) {
		Policy p = r.store.policies.get(id);
		if (p == null || p.customerId != u.id || p.template != template || p.deleted) {
			throw fail(template ? "模板不存在" : "保单不存在");
		}
		return p;
	}

	private static Policy unpaid(Req r, User u) {
		String no = r.need("OrderNo", "订单号");
		for (Policy p : r.store.policies.values()) {
			if (!p.template && no.equals(p.insuranceNo) && p.customerId == u.id) {
				if (p.status != 0) {
					throw fail("该保单已支付");
				}
				Long amount = Store.cents(r.str("Amount"));
				if (amount == null || amount != p.premiumCents) {
					throw fail("支付金额不正确");
				}
				return p;
			}
		}
		throw fail("保单不存在");
	}

	private static void list(FreightBackend b, String path, IntPredicate status) {
		b.on(path, new ArrayList<>(), r -> {
			User u = r.user();
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Policy p : r.store.policies.values()) {
				if (!p.template && p.customerId == u.id && !p.deleted && p.status > 0 && status.test(p.status)) {
					rows.add(0, policyJson(p, false));
				}
			}
			return FreightBackend.page(r, rows);
		});
	}

	static void register(FreightBackend b) {
		b.on("/Enumeration/InsuranceGoodsTypeList", r -> {
			r.user();
			List<Map<String, Object>> groups = new ArrayList<>();
			for (Object[] t : TYPES) {
				if ((int) t[1] == 0) {
					List<Map<String, Object>> children = new ArrayList<>();
					for (Object[] c : TYPES) {
						if ((int) c[1] == (int) t[0]) {
							children.add(typeJson(c));
						}
					}
					groups.add(obj("Parent", typeJson(t), "Child", children));
				}
			}
			return ok("获取成功", groups);
		});

		list(b, "/Insurance/InsuranceAll", s -> true);
		list(b, "/Insurance/InsuranceAudit", s -> s == 1);
		list(b, "/Insurance/InsuranceEffect", s -> s == 2);
		list(b, "/Insurance/InsuranceIneffective", s -> s == 3);
		list(b, "/Insurance/InsuranceClaims", s -> s == 4);
		list(b, "/Insurance/InsuranceComplete", s -> s == 5);

		b.on("/Insurance/Detail", r -> ok("获取成功", policyJson(own(r, r.user(), r.needInt("InsuranceId"), false), true)));

		b.on("/Insurance/DeleteInsurance", r -> {
			Policy p = own(r, r.user(), r.needInt("InsuranceId"), false);
			if (p.status != 3 && p.status != 5) {
				throw fail("只能删除已失效或理赔完成的保单");
			}
			p.deleted = true;
			return ok("删除成功", null);
		});

		b.on("/Insurance/CreateInsurance", r -> {
			Store s = r.store;
			User u = r.user();
			Policy p = new Policy();
			readPolicy(r, p);
			Long worth = Store.cents(r.need("Worth", "货物价值"));
			if (worth == null || worth <= 0 || worth > 1_000_000_000L) {
				throw fail("货物价值不正确");
			}
			double rate = (double) type(p.goodsPType)[3];
			long premium = Math.max(500, Math.round(worth * rate));
			Long fee = Store.cents(r.str("InsuranceFee"));
			if (fee == null || Math.abs(fee - premium) > 1) {
				throw fail("保费计算有误，请重新填写");
			}
			p.id = s.nextId();
			p.customerId = u.id;
			p.insuranceNo = s.serialNo("I");
			p.worthCents = worth;
			p.rate = rate;
			p.premiumCents = fee;
			p.expired = null;
			s.policies.put(p.id, p);
			return ok("投保单已生成，请支付保费", p.insuranceNo);
		});

		b.on("/Payment/InsurancePay", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			Policy p = unpaid(r, u);
			Charge c = s.newCharge(u, "insurance", p.insuranceNo, p.premiumCents, r.str("Channel"));
			return ok("获取支付凭据成功", WalletApi.chargeJson(c, "货运险保费"));
		});

		b.on("/Payment/InsuranceBalancePay", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			Policy p = unpaid(r, u);
			WalletApi.checkPayPassword(u, r.str("PayPassword"));
			if (u.balanceCents < p.premiumCents) {
				throw fail("余额不足");
			}
			s.move(u, 2, -p.premiumCents, "货运险保费", p.insuranceNo, null);
			p.status = 1;
			p.payStatus = 1;
			return ok("支付成功", null);
		});

		// ---- templates

		b.on("/InsuranceTemplate/TemplateList", r -> {
			User u = r.user();
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Policy p : r.store.policies.values()) {
				if (p.template && p.customerId == u.id && !p.deleted) {
					rows.add(0, policyJson(p, false));
				}
			}
			return ok("获取成功", rows);
		});

		b.on("/InsuranceTemplate/Detail", r -> ok("获取成功", policyJson(own(r, r.user(), r.needInt("TemplateId"), true), true)));

		b.on("/InsuranceTemplate/CreateTemplate", r -> {
			User u = r.user();
			Policy p = new Policy();
			readPolicy(r, p);
			p.template = true;
			p.id = r.store.nextId();
			p.customerId = u.id;
			r.store.policies.put(p.id, p);
			return ok("模板保存成功", null);
		});

		b.on("/InsuranceTemplate/DeleteTemplate", r -> {
			own(r, r.user(), r.needInt("TemplateId"), true).deleted = true;
			return ok("删除成功", null);
		});
	}
}
