// Replacement for the freight backend at UrlConstant.URL, for tests and the start command; not the real service.
// Accounts: SMS and voice codes, register, login, passwords, phone change, sign-out, push, certification, voice calls.
package freight.backend;

import static freight.backend.FreightBackend.fail;
import static freight.backend.FreightBackend.obj;
import static freight.backend.FreightBackend.ok;

import freight.backend.FreightBackend.ApiError;
import freight.backend.FreightBackend.Req;
import freight.backend.Store.User;

import java.util.Map;

final class AccountApi {

	private AccountApi() {
	}

	/** Car-side roles that log in to this app. */
	static boolean carSide(User u) {
		return u.role == 2 || u.role == 3 || u.role == 8;
	}

	static Map<String, Object> loginSource(User u, String token) {
		return obj("UserId", u.id, "AccessToken", token, "RoleId", u.role, "Mobile", u.mobile,
				"PasswordIsNull", u.password == null ? 1 : 0, "IsAuthentication", u.role == 8 ? u.authentication : u.audit);
	}

	static void register(FreightBackend b) {
		b.on("/Account/SendSMSCode", AccountApi::sendCode);
		b.on("/Account/SendVoiceCode", r -> {
			sendCode(r);
			return ok("验证码将以语音电话告知，请注意接听", obj("ErrCode", "0", "Success", "true"));
		});

		b.on("/customregistration/RegisterCustomer", r -> {
			Store s = r.store;
			String phone = r.need("Phone", "手机号");
			String password = r.need("Password", "密码");
			int role = r.intOr("RoleId", -1);
			if (role != 2 && role != 8) {
				throw fail("请选择注册角色");
			}
			if (s.userByMobile(phone) != null) {
				throw fail("该手机号已注册");
			}
			if (!s.checkCode(phone, 2, r.need("Captcha", "验证码"), true)) {
				throw fail("验证码错误或已过期");
			}
			User u = new User();
			u.id = s.nextId();
			u.mobile = phone;
			u.password = Store.hashPassword(password);
			u.role = role;
			u.inviter = r.str("InvitationCode");
			u.createdOn = Store.now();
			s.users.put(u.id, u);
			s.addMessage(u.id, "欢迎注册", "欢迎使用，请先完成实名认证。");
			return ok("注册成功", true);
		});

		b.on("/Account/LoginByPassword", r -> {
			Store s = r.store;
			String phone = r.need("UserName", "手机号");
			String password = r.need("Password", "密码");
			User u = s.userByMobile(phone);
			if (u == null || !carSide(u)) {
				throw fail("该手机号未注册");
			}
			if (u.password == null) {
				throw fail("您还未设置密码，请使用短信验证码登录");
			}
			if (!Store.passwordMatches(u, password)) {
				throw fail("用户名或密码错误");
			}
			position(r, u);
			return ok("登录成功", loginSource(u, s.issueToken(u)));
		});

		b.on("/Account/LoginBySMS", r -> {
			Store s = r.store;
			String phone = r.need("MobileNo", "手机号");
			User u = s.userByMobile(phone);
			if (u == null || !carSide(u)) {
				throw fail("该手机号未注册");
			}
			if (!s.checkCode(phone, 1, r.need("VerifyCode", "验证码"), true)) {
				throw fail("验证码错误或已过期");
			}
			position(r, u);
			return ok("登录成功", loginSource(u, s.issueToken(u)));
		});

		b.on("/customregistration/ForgetPasswordCaptchaVerify", false, r -> {
			Store s = r.store;
			String phone = r.need("Phone", "手机号");
			String code = r.need("Captcha", "验证码");
			if (!s.checkCode(phone, 4, code, true) && !s.checkCode(phone, 3, code, true)) {
				throw fail("验证码错误或已过期");
			}
			s.verifiedPhones.put(phone, System.currentTimeMillis() + 30 * 60 * 1000L);
			return ok("验证成功", true);
		});

		b.on("/customregistration/ChangePassword", false, r -> {
			Store s = r.store;
			String phone = r.need("Phone", "手机号");
			String newPassword = r.need("NewPassword", "新密码");
			User u = s.userByMobile(phone);
			if (u == null) {
				throw fail("该手机号未注册");
			}
			Long until = s.verifiedPhones.get(phone);
			if (until == null || until < System.currentTimeMillis()) {
				throw fail("请先验证手机号");
			}
			if (r.boolOr("VaildateRequest", false) && !Store.passwordMatches(u, r.str("OldPassword"))) {
				throw fail("原密码错误");
			}
			s.verifiedPhones.remove(phone);
			u.password = Store.hashPassword(newPassword);
			s.revokeTokens(u.id);
			return ok("密码修改成功，请重新登录", true);
		});

		b.on("/customregistration/SetPassword", r -> {
			User u = r.user();
			if (u.password != null) {
				throw fail("密码已设置");
			}
			String password = r.need("Password", "密码");
			if (!password.equals(r.str("ConfirmPassword"))) {
				throw fail("两次输入的密码不一致");
			}
			if (password.length() < 6 || password.length() > 16) {
				throw fail("密码长度为6-16位");
			}
			u.password = Store.hashPassword(password);
			return ok("密码设置成功", null);
		});

		b.on("/customregistration/ChangePhoneVerify", r -> {
			User u = r.user();
			String phone = r.need("Phone", "手机号");
			User other = r.store.userByMobile(phone);
			if (other != null) {
				throw fail(other == u ? "新手机号不能与原手机号相同" : "该手机号已被注册");
			}
			return ok("手机号可以使用", true);
		});

		b.on("/customregistration/ChangePhone", r -> {
			Store s = r.store;
			User u = r.user();
			String phone = r.need("Phone", "手机号");
			if (s.userByMobile(phone) != null) {
				throw fail("该手机号已被注册");
			}
			if (!s.checkCode(phone, 7, r.need("Captcha", "验证码"), true)) {
				throw fail("验证码错误或已过期");
			}
			u.mobile = phone;
			return ok("手机号修改成功，请重新登录", null);
		});

		b.on("/Account/SignOut", r -> {
			r.user();
			r.store.tokens.remove(r.str("AccessToken"));
			return ok("退出成功", 1);
		});

		b.on("/Account/RegisterPush", r -> {
			User u = r.user();
			if (r.args.isEmpty() || !r.args.get(0).equals(String.valueOf(u.id))) {
				throw fail("推送注册失败");
			}
			u.pushRegistered = true;
			return ok("推送注册成功", "1");
		});

		// ---- certification

		b.on("/Authentication/SaveDriverAuthentication", r -> {
			User u = owner(r);
			u.name = r.need("DriverName", "姓名");
			u.idCard = idCard(r);
			u.audit = 1;
			// The person screen reads this reply as PersonAuthenticationModelBean (Source an object).
			return ok("提交成功，请等待审核", obj("CustomerId", u.id, "CustomerRoleId", u.role,
					"AuthenticationInfoList", obj("DriverName", u.name, "Identity", u.idCard)));
		});

		b.on("/Authentication/SaveFleetAuthentication", r -> {
			Store s = r.store;
			User u = owner(r);
			u.name = r.need("DriverName", "姓名");
			u.idCard = idCard(r);
			u.companyName = r.need("CompanyName", "公司名称");
			if (r.has("ImageFile")) {
				u.businessLicense = s.saveFile(r.str("ImageFile"), r.str("ImageFileExtend"));
			}
			if (r.has("RoadManagementImage")) {
				u.roadManagement = s.saveFile(r.str("RoadManagementImage"), r.str("RoadManagementExtend"));
			}
			if (u.businessLicense == null) {
				throw fail("请上传营业执照");
			}
			u.audit = 1;
			u.authentication = 1;
			return ok("提交成功，请等待审核", true);
		});

		b.on("/Authentication/AuthenticationModel", r -> {
			User u = owner(r);
			Map<String, Object> info = obj("DriverName", u.name, "Identity", u.idCard);
			if (u.role == 8) {
				info.put("CompanyName", u.companyName);
				info.put("BusinessLicense", u.businessLicense == null ? null : r.fileBase() + u.businessLicense);
				info.put("RoadManagement", u.roadManagement == null ? null : r.fileBase() + u.roadManagement);
				info.put("CompanyTelphone", u.companyTel);
				info.put("DetailAdress", u.detailAddress);
				info.put("DistrictID", u.districtId);
			}
			return ok("获取成功", obj("CustomerId", u.id, "CustomerRoleId", u.role, "AuthenticationInfoList", info));
		});

		b.on("/Authentication/Certification", r -> {
			User u = owner(r);
			if (u.role == 3) {
				User parent = r.store.user(u.parentId);
				return ok("获取成功", parent == null ? 0 : parent.audit);
			}
			return ok("获取成功", u.audit);
		});

		// ---- masked voice call (a third party's in the real system)

		b.on("/Account/VoiceCall", "callSid=;", r -> {
			String caller = r.need("CallerNum", "主叫号码");
			String called = r.need("CalledNum", "被叫号码");
			Store.VoiceCall c = new Store.VoiceCall();
			c.sid = "CS" + r.store.nextId();
			c.caller = caller;
			c.called = called;
			r.store.voiceCalls.put(c.sid, c);
			return ok("正在呼叫", "callSid=" + c.sid + ";caller=" + caller + ";called=" + called + ";");
		});
		b.on("/Account/CancelVoiceCall", r -> {
			Store.VoiceCall c = r.store.voiceCalls.get(r.need("CallSid", "呼叫编号"));
			if (c == null) {
				throw fail("呼叫不存在");
			}
			c.cancelled = true;
			return ok("已挂断", null);
		});
	}

	/** SendSMSCode / SendVoiceCode: rules per SceneCategory, then a fresh code for (phone, scene). */
	private static FreightBackend.Reply sendCode(Req r) {
		Store s = r.store;
		String phone = r.need("MobileNo", "手机号");
		if (!phone.matches("1\\d{10}")) {
			throw fail("手机号格式不正确");
		}
		int scene = r.intOr("SceneCategory", 0);
		User u = s.userByMobile(phone);
		switch (scene) {
			case 1: // SMS login
			case 3: // change password
			case 4: // forgot password
				if (u == null || !carSide(u)) {
					throw fail("该手机号未注册");
				}
				break;
			case 2: // register
			case 5: // add driver
			case 7: // change phone (new number)
				if (u != null) {
					throw fail("该手机号已注册");
				}
				break;
			case 8: // edit driver
				break;
			case 9: // reset pay password: own phone
				User me = r.user();
				if (!me.mobile.equals(phone)) {
					throw fail("请使用本账号绑定的手机号");
				}
				break;
			default:
				throw fail("验证码类型不正确");
		}
		s.issueCode(phone, scene);
		return ok("验证码已发送", obj("ErrCode", "0", "Model", null, "Msg", "OK", "Success", "true"));
	}

	/** The caller, checked against CustomerId when sent. */
	static User owner(Req r) {
		User u = r.user();
		String cid = r.str("CustomerId");
		if (cid != null && !cid.equals(String.valueOf(u.id))) {
			throw new ApiError(FreightBackend.FAIL, "无权操作该账号");
		}
		return u;
	}

	private static String idCard(Req r) {
		String id = r.need("IdentityCard", "身份证号");
		if (!id.matches("\\d{15}|\\d{17}[\\dXx]")) {
			throw fail("身份证号格式不正确");
		}
		return id.toUpperCase();
	}

	private static void position(Req r, User u) {
		double lat = r.dblOr("Latitude", 0);
		double lon = r.dblOr("Longitude", 0);
		if (lat > 0 && lon > 0) {
			WaybillApi.addPosition(r.store, u.id, lat, lon, null);
		}
	}
}
