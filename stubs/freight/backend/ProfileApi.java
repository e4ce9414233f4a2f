// Replacement for the freight backend at UrlConstant.URL, for tests and the start command; not the real service.
// Profile, messages and configuration: customer information, avatar, gender, about/service phone, app version,
// feedback, crash logs, private messages, and the enumerations (Value/Text lists) the app caches.
package freight.backend;

import static freight.backend.FreightBackend.fail;
import static freight.backend.FreightBackend.obj;
import static freight.backend.FreightBackend.ok;

import freight.backend.FreightBackend.Req;
import freight.backend.Store.Message;
import freight.backend.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileApi {

	static final Map<Integer, String> ORDER_STATUS = table(5, "待审核", 10, "待发车", 15, "已投保", 20, "待卸货", 25, "待收货",
			30, "已完成");
	static final Map<Integer, String> CAR_AUDIT = table(0, "未审核", 1, "审核中", 2, "审核失败", 3, "审核通过");
	static final Map<Integer, String> CAR_STATUS = table(0, "空闲", 1, "已发布", 2, "已成交", 3, "运输中", 4, "已完成");
	static final Map<Integer, String> CAR_SOURCE_TYPE = table(0, "全部", 1, "回程车", 2, "去程车");
	static final Map<Integer, String> TIME_INTERVAL = table(0, "不限", 1, "上午(8:00-12:00)", 2, "下午(12:00-18:00)",
			3, "晚上(18:00-24:00)", 4, "全天");
	static final Map<Integer, String> GENDER = table(0, "未设置", 1, "男", 2, "女");
	static final Map<Integer, String> INSURANCE_STATUS = table(1, "已报案", 2, "理赔中", 3, "理赔完成");
	static final Map<Integer, String> PAYMENT_TYPE = table(0, "全部", 1, "充值", 2, "支付", 3, "退款", 4, "收入", 5, "提现",
			6, "还款");
	static final Map<Integer, String> ROLES = table(2, "个人车主", 8, "车队");
	/** CarExtendProp: lengths (AttributeId "1") and types (AttributeId "2"), by value id. */
	static final Map<Integer, String> CAR_LENGTHS = table(101, "4.2", 102, "5.2", 103, "6.8", 104, "7.6", 105, "9.6",
			106, "12.5", 107, "13", 108, "17.5");
	static final Map<Integer, String> CAR_TYPES = table(201, "平板车", 202, "高栏车", 203, "厢式车", 204, "冷藏车", 205, "集装箱",
			206, "危险品车");

	private ProfileApi() {
	}

	private static Map<Integer, String> table(Object... kv) {
		Map<Integer, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((Integer) kv[i], (String) kv[i + 1]);
		}
		return m;
	}

	static String text(Map<Integer, String> table, int value) {
		return table.get(value);
	}

	static String attributeName(int id) {
		return CAR_LENGTHS.containsKey(id) ? CAR_LENGTHS.get(id) : CAR_TYPES.get(id);
	}

	static List<Map<String, Object>> valueText(Map<Integer, String> table) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map.Entry<Integer, String> e : table.entrySet()) {
			l.add(obj("Value", e.getKey(), "Text", e.getValue()));
		}
		return l;
	}

	private static List<Map<String, Object>> attributeValues(Map<Integer, String> table, String attributeId) {
		List<Map<String, Object>> l = new ArrayList<>();
		int order = 1;
		for (Map.Entry<Integer, String> e : table.entrySet()) {
			l.add(obj("Id", e.getKey(), "AttributeId", attributeId, "Name", e.getValue(), "DisplayOrder", order++,
					"IsPreSelected", false));
		}
		return l;
	}

	private static Map<String, Object> messageJson(Message m) {
		return obj("NotifyId", m.id, "Id", m.id, "Title", m.title, "Content", m.content, "AddDate", m.addDate,
				"IsRead", m.isRead, "FromCustomerId", m.fromId, "ToCustomerId", m.toId, "MessageType", m.type,
				"IsSystem", m.system, "IsDeletedByAuthor", false, "IsDeletedByRecipient", false);
	}

	/** The user named in the path (.../{UserId}[/{id}]) must be the caller. */
	private static User pathUser(Req r) {
		User u = r.user();
		if (r.argInt(0) != u.id) {
			throw fail("无权操作");
		}
		return u;
	}

	private static Message message(Req r, User u) {
		Message m = r.store.messages.get(r.argInt(1));
		if (m == null || m.toId != u.id) {
			throw fail("消息不存在");
		}
		return m;
	}

	static void register(FreightBackend b) {
		// ---- enumerations (no token needed where the app sends none)

		b.on("/Enumeration/RoleBySystem", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map.Entry<Integer, String> e : ROLES.entrySet()) {
				l.add(obj("Value", e.getKey(), "Text", e.getValue()));
			}
			return ok("获取成功", l);
		});
		b.on("/Enumeration/Gender", r -> ok("获取成功", valueText(GENDER)));
		b.on("/Enumeration/CarStatus", r -> ok("获取成功", valueText(CAR_STATUS)));
		b.on("/Enumeration/CarAudit", r -> ok("获取成功", valueText(CAR_AUDIT)));
		b.on("/Enumeration/CarSourceType", r -> ok("获取成功", valueText(CAR_SOURCE_TYPE)));
		b.on("/Enumeration/TimeInterval", r -> ok("获取成功", valueText(TIME_INTERVAL)));
		b.on("/Enumeration/InsuranceStatusList", r -> ok("获取成功", valueText(INSURANCE_STATUS)));
		b.on("/Enumeration/PaymentType", r -> ok("获取成功", valueText(PAYMENT_TYPE)));
		b.on("/Enumeration/OrderStatusList", r -> {
			r.user();
			return ok("获取成功", valueText(ORDER_STATUS));
		});
		b.on("/Enumeration/CarExtendProp", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			l.add(obj("CategoryId", 1, "CategoryName", "车长", "AttributeValueList", attributeValues(CAR_LENGTHS, "1")));
			l.add(obj("CategoryId", 2, "CategoryName", "车型", "AttributeValueList", attributeValues(CAR_TYPES, "2")));
			return ok("获取成功", l);
		});

		// ---- profile

		b.on("/customer/AchieveCustomerInformation", r -> {
			User u = r.user();
			return ok("获取成功", obj("ID", u.id, "RoleId", u.role, "Phone", u.mobile, "RealName", u.name,
					"Gender", u.gender == 0 ? "未设置" : GENDER.get(u.gender), "HeadImage", GoodsApi.file(r, u.avatar),
					"Audit", u.role == 3 && r.store.user(u.parentId) != null ? r.store.user(u.parentId).audit : u.audit,
					"Authentication", u.authentication));
		});

		b.on("/customer/UploadImage", r -> {
			User u = AccountApi.owner(r);
			u.avatar = r.store.saveFile(r.need("FileData", "图片"), r.str("ExtensionName"));
			return ok("上传成功", obj("ImageUrl", GoodsApi.file(r, u.avatar)));
		});

		b.on("/Customer/SetGender", r -> {
			User u = AccountApi.owner(r);
			int sex = r.needInt("Sex");
			if (sex != 1 && sex != 2) {
				throw fail("请选择性别");
			}
			u.gender = sex;
			return ok("修改成功", "1");
		});

		b.on("/customer/AboutMe", obj(), r -> {
			r.optUser();
			Store.About a = r.store.about;
			return ok("获取成功", obj("Address", a.address, "Description", a.description, "Email", a.email,
					"LogoUrl", a.logoUrl, "Tel", a.tel));
		});

		b.on("/customer/UpgradedVersion", r -> {
			r.user();
			Store.AppVersion v = r.store.latestVersion;
			int current = r.intOr("VersionNo", 0);
			if (v == null || v.versionCode <= current) {
				return ok("已是最新版本", null);
			}
			return ok("发现新版本", obj("Id", String.valueOf(v.versionCode), "VersionCode", String.valueOf(v.versionCode),
					"Description", v.description, "Mandatory", v.mandatory, "CreatedOn", v.createdOn, "DisplayOrder", "1"));
		});

		b.on("/Topic/Feedback", r -> {
			Store.Feedback f = new Store.Feedback();
			f.text = r.need("Messages", "反馈内容");
			f.mobile = r.str("Mobile");
			f.time = Store.now();
			r.store.feedback.add(f);
			return ok("感谢您的反馈", null);
		});

		// ---- private messages (user id, and message id, in the path)

		b.on("/PrivateMessage/NotifyList", r -> {
			User u = pathUser(r);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Message m : r.store.messages.values()) {
				if (m.toId == u.id) {
					rows.add(0, messageJson(m));
				}
			}
			return FreightBackend.page(r, rows);
		});

		b.on("/PrivateMessage/Detail", r -> {
			User u = pathUser(r);
			return ok("获取成功", messageJson(message(r, u)));
		});

		b.on("/PrivateMessage/SetRead", r -> {
			User u = pathUser(r);
			message(r, u).isRead = 1;
			return ok("已读", null);
		});

		b.on("/PrivateMessage/Remove", r -> {
			User u = pathUser(r);
			if (r.args.size() > 1) {
				r.store.messages.remove(message(r, u).id);
				return ok("删除成功", null);
			}
			r.store.messages.values().removeIf(m -> m.toId == u.id);
			return ok("已清空", null);
		});

		b.on("/PrivateMessage/Read", r -> {
			User u = pathUser(r);
			int unread = 0;
			for (Message m : r.store.messages.values()) {
				unread += m.toId == u.id && m.isRead == 0 ? 1 : 0;
			}
			return ok("获取成功", unread);
		});
	}
}
