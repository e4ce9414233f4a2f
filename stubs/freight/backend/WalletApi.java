// Replacement for the freight backend at UrlConstant.URL, for tests and the start command; not the real service.
// Wallet: assets, pay password, cash account (Alipay / enterprise bank card), ledger, withdrawals, credit, Ping++ charges.
package freight.backend;

import static freight.backend.FreightBackend.fail;
import static freight.backend.FreightBackend.obj;
import static freight.backend.FreightBackend.ok;

import freight.backend.FreightBackend.Req;
import freight.backend.Store.CashAccount;
import freight.backend.Store.Charge;
import freight.backend.Store.Ledger;
import freight.backend.Store.Order;
import freight.backend.Store.User;
import freight.backend.Store.Withdrawal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletApi {

	private WalletApi() {
	}

	/** Compares the MD5 of the 6-digit pay password the app sends (case-insensitive). */
	static void checkPayPassword(User u, String md5) {
		if (u.payPasswordMd5 == null) {
			throw fail("您还未设置支付密码");
		}
		if (md5 == null || !md5.equalsIgnoreCase(u.payPasswordMd5)) {
			throw fail("支付密码错误");
		}
	}

	/** A Ping++ charge object (test mode); the app hands it to the Ping++ SDK as is. */
	static Map<String, Object> chargeJson(Charge c, String subject) {
		return obj("id", c.id, "object", "charge", "created", c.created, "livemode", false, "paid", c.paid,
				"refunded", false, "app", "app_freight_backend", "channel", c.channel, "order_no", c.orderNo,
				"client_ip", "127.0.0.1", "amount", c.amountCents, "amount_settle", c.amountCents, "currency", "cny",
				"subject", subject, "body", subject, "extra", obj(), "time_paid", null, "time_expire", c.created + 3600,
				"time_settle", null, "transaction_no", null, "amount_refunded", 0, "failure_code", null,
				"failure_msg", null, "metadata", obj(), "credential", obj("object", "credential", c.channel,
						obj("orderInfo", "out_trade_no=" + c.orderNo + "&total_fee=" + Store.money(c.amountCents))),
				"description", null);
	}

	static Map<String, Object> accountJson(Store s, CashAccount a) {
		User u = s.user(a.customerId);
		return obj("Id", a.id, "CustomerId", a.customerId, "RealName", a.realName,
				"CashAccount", a.enterprise ? a.bankCardNo : a.account, "Audit", a.audit,
				"TakeMoneyBalance", Store.money(u.balanceCents));
	}

	static CashAccount accountOf(Store s, User u) {
		for (CashAccount a : s.cashAccounts.values()) {
			if (a.customerId == u.id) {
				return a;
			}
		}
		return null;
	}

	private static Map<String, Object> ledgerJson(Ledger l) {
		return obj("PayId", l.id, "PaymentType", l.type, "PaymentTypeDesc", ProfileApi.text(ProfileApi.PAYMENT_TYPE, l.type),
				"Amount", Store.money(l.amountCents), "Cost", Store.money(l.balanceAfterCents), "CreateDate", l.createDate,
				"OrderNo", l.orderNo, "TradeNo", l.tradeNo, "Describe", l.describe);
	}

	private static Map<String, Object> withdrawalJson(Withdrawal w) {
		return obj("Id", w.id, "Account", w.account, "RealName", w.realName, "Amount", Store.money(w.amountCents),
				"Balance", Store.money(w.balanceAfterCents), "Audit", w.audit, "CreatedOn", w.createdOn,
				"AuditDate", w.auditDate);
	}

	private static long amount(Req r) {
		Long a = Store.cents(r.str("Amount"));
		if (a == null || a <= 0) {
			throw fail("金额不正确");
		}
		return a;
	}

	static void register(FreightBackend b) {
		b.on("/Account/UserAssets", r -> {
			User u = r.user();
			long creditLeft = u.creditTotalCents - u.creditUsedCents;
			return ok("获取成功", obj("TotalBalance", Store.yuan(u.balanceCents + creditLeft),
					"AccountBalance", Store.yuan(u.balanceCents), "CreditBalance", Store.yuan(creditLeft),
					"ConsumerBalance", Store.yuan(u.creditUsedCents), "CreditTotal", Store.yuan(u.creditTotalCents)));
		});

		b.on("/Payment/UserBalance", r -> {
			User u = r.user();
			if (r.args.isEmpty() || !r.args.get(0).equals(String.valueOf(u.id))) {
				throw fail("无权操作该账号");
			}
			return ok("获取成功", obj("Balance", Store.money(u.balanceCents)));
		});

		b.on("/Account/PayPasswordStatus", r -> {
			User u = r.user();
			if (u.payPasswordMd5 == null) {
				throw fail("未设置支付密码");
			}
			return ok("已设置支付密码", null);
		});

		b.on("/Account/VerifyCaptcha", r -> {
			User u = r.user();
			String phone = r.need("MobileNo", "手机号");
			if (!phone.equals(u.mobile) || !r.store.checkCode(phone, 9, r.need("Captcha", "验证码"), false)) {
				throw fail("验证码错误或已过期");
			}
			return ok("验证成功", null);
		});

		b.on("/Account/SetPaymentPassword", r -> {
			User u = r.user();
			if (!r.store.checkCode(u.mobile, 9, r.need("VerifyCode", "验证码"), true)) {
				throw fail("验证码错误或已过期");
			}
			u.payPasswordMd5 = md5(r);
			return ok("支付密码设置成功", null);
		});

		b.on("/Account/ModifyPayPassword", r -> {
			User u = r.user();
			checkPayPassword(u, r.str("OldPayPassword"));
			u.payPasswordMd5 = md5(r);
			return ok("支付密码修改成功", null);
		});

		b.on("/CashAccount/VerifyLoginPassword", r -> {
			checkPayPassword(AccountApi.owner(r), r.str("LoginPassword"));
			return ok("验证成功", "1");
		});

		// ---- cash account

		b.on("/CashAccount/GetCashAccountInfo", r -> {
			User u = AccountApi.owner(r);
			CashAccount a = accountOf(r.store, u);
			return ok(a == null ? "未绑定提现账户" : "获取成功", a == null ? null : accountJson(r.store, a));
		});

		b.on("/CashAccount/CreatPersonalBankCard", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			checkPayPassword(u, r.str("LoginPassword"));
			String name = r.need("RealName", "真实姓名");
			if (u.name != null && u.audit == 3 && !u.name.equals(name)) {
				throw fail("姓名与实名认证信息不一致");
			}
			String account = r.need("Account", "支付宝账号");
			if (!account.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw fail("支付宝账号格式不正确");
			}
			// Binding again (换绑) replaces the bound account.
			CashAccount old = accountOf(s, u);
			if (old != null) {
				s.cashAccounts.remove(old.id);
			}
			CashAccount a = new CashAccount();
			a.id = s.nextId();
			a.customerId = u.id;
			a.realName = name;
			a.account = account;
			a.audit = 3;
			s.cashAccounts.put(a.id, a);
			return ok("绑定成功", null);
		});

		b.on("/BankCard/CreatEnterpriseBankCard", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			checkPayPassword(u, r.str("LoginPassword"));
			if (accountOf(s, u) != null) {
				throw fail("您已绑定提现账户");
			}
			String cardNo = r.need("BankCardNo", "银行卡号");
			if (!cardNo.matches("\\d{16,17}|\\d{19}")) {
				throw fail("银行卡号格式不正确");
			}
			CashAccount a = new CashAccount();
			a.id = s.nextId();
			a.customerId = u.id;
			a.enterprise = true;
			a.bankCardNo = cardNo;
			a.bankName = r.need("BankName", "开户银行");
			a.bankAccount = r.need("BankAccount", "开户支行");
			a.realName = r.need("Holders", "开户名");
			a.audit = 1;
			a.microDepositCents = s.randomMicroDeposit();
			s.cashAccounts.put(a.id, a);
			// Nothing is paid to the card here. The amount the user must enter to verify the card
			// is only printed to standard output, although the reply asks the user to look for the
			// amount paid in.
			System.out.println("micro deposit card " + a.id + ": " + Store.money(a.microDepositCents));
			return ok("提交成功，请查收打款金额并验证", null);
		});

		b.on("/BankCard/VerificationBankCard", r -> {
			User u = r.user();
			CashAccount a = r.store.cashAccounts.get(r.needInt("Id"));
			if (a == null || a.customerId != u.id) {
				throw fail("账户不存在");
			}
			Long money = Store.cents(r.str("PalyMoney"));
			if (a.audit == 3) {
				return ok("账户已验证", null);
			}
			if (money == null || money != a.microDepositCents) {
				throw fail("验证失败，金额不正确");
			}
			a.audit = 3;
			return ok("验证成功", null);
		});

		b.on("/CashAccount/RemoveCashAccount", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			CashAccount a = s.cashAccounts.get(r.needInt("Id"));
			if (a == null || a.customerId != u.id) {
				throw fail("账户不存在");
			}
			for (Withdrawal w : s.withdrawals.values()) {
				if (w.cashAccountId == a.id && w.audit == 1) {
					throw fail("有提现正在处理中，暂不能解绑");
				}
			}
			s.cashAccounts.remove(a.id);
			return ok("解绑成功", null);
		});

		// ---- ledger and withdrawals

		b.on("/CustomerAmountLog/CustomerAmountLogs", r -> {
			Store s = r.store;
			User u = r.user();
			if (r.argInt(0) != u.id) {
				throw fail("无权查看");
			}
			int type = r.intOr("PaymentType", 0);
			String begin = r.str("BeginDate");
			String end = r.str("EndDate");
			if (r.args.size() > 1) {
				int payId = r.argInt(1);
				for (Ledger l : s.ledger) {
					if (l.id == payId && l.customerId == u.id) {
						return ok("获取成功", ledgerJson(l));
					}
				}
				throw fail("交易记录不存在");
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Ledger l : s.ledger) {
				String day = l.createDate.substring(0, 10);
				if (l.customerId == u.id && (type == 0 || l.type == type)
						&& (begin == null || day.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0)
						&& (end == null || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
					rows.add(0, ledgerJson(l));
				}
			}
			return FreightBackend.page(r, rows);
		});

		b.on("/Payment/TakeMoneyRecord", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			checkPayPassword(u, r.str("LoginPassword"));
			CashAccount a = s.cashAccounts.get(r.needInt("CashAccountId"));
			if (a == null || a.customerId != u.id) {
				throw fail("提现账户不存在");
			}
			if (a.audit != 3) {
				throw fail("提现账户尚未验证");
			}
			long amount = amount(r);
			if (amount < 10000) {
				throw fail("提现金额不能少于100元");
			}
			if (amount > u.balanceCents) {
				throw fail("可提现余额不足");
			}
			Withdrawal w = new Withdrawal();
			w.id = s.nextId();
			w.customerId = u.id;
			w.cashAccountId = a.id;
			w.account = a.enterprise ? a.bankCardNo : a.account;
			w.realName = a.realName;
			w.amountCents = amount;
			w.createdOn = Store.now();
			Ledger l = s.move(u, 5, -amount, "提现到" + (a.enterprise ? a.bankName : "支付宝") + " " + w.account, null, null);
			w.balanceAfterCents = l.balanceAfterCents;
			s.withdrawals.put(w.id, w);
			return ok("提现申请已提交", obj("Id", w.id));
		});

		b.on("/Payment/GetTakeMoneyRecordList", r -> {
			User u = AccountApi.owner(r);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Withdrawal w : r.store.withdrawals.values()) {
				if (w.customerId == u.id) {
					rows.add(0, withdrawalJson(w));
				}
			}
			return FreightBackend.page(r, rows);
		});

		b.on("/Payment/GetTakeMoneyRecord", r -> {
			User u = r.user();
			Withdrawal w = r.store.withdrawals.get(r.needInt("Id"));
			if (w == null || w.customerId != u.id) {
				throw fail("提现记录不存在");
			}
			return ok("获取成功", withdrawalJson(w));
		});

		// ---- credit and payments (Ping++ charges stay unpaid until Store.markChargePaid)

		b.on("/Payment/CreditPay", r -> {
			User u = r.user();
			return ok("获取成功", obj("IsRequired", u.creditUsedCents > 0, "RepaymentAmount", Store.yuan(u.creditUsedCents)));
		});

		b.on("/Payment/CreditRepayment", r -> {
			User u = AccountApi.owner(r);
			long amount = amount(r);
			if (u.creditUsedCents <= 0) {
				throw fail("贷款已还清");
			}
			if (amount > u.creditUsedCents) {
				throw fail("还款金额超过待还金额");
			}
			Charge c = r.store.newCharge(u, "repayment", r.str("OrderNo"), amount, r.str("Channel"));
			return ok("获取支付凭据成功", chargeJson(c, "信用还款"));
		});

		b.on("/Payment/Recharge", r -> {
			User u = r.user();
			Charge c = r.store.newCharge(u, "recharge", null, amount(r), r.str("Channel"));
			return ok("获取支付凭据成功", chargeJson(c, "账户充值"));
		});

		b.on("/Payment/SendCharge", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			Order o = orderByNo(s, u, r.need("OrderNo", "订单号"));
			Charge c = s.newCharge(u, "waybill", o.orderNo, amount(r), r.str("Channel"));
			return ok("获取支付凭据成功", chargeJson(c, "运单支付"));
		});

		b.on("/Payment/BalancePay", r -> {
			Store s = r.store;
			User u = AccountApi.owner(r);
			Order o = orderByNo(s, u, r.need("OrderNo", "订单号"));
			checkPayPassword(u, r.str("PayPassword"));
			long amount = amount(r);
			if (amount > u.balanceCents) {
				throw fail("余额不足");
			}
			Ledger l = s.move(u, 2, -amount, "运单支付", o.orderNo, null);
			Charge c = s.newCharge(u, "waybill", o.orderNo, amount, "balance");
			c.paid = true;
			l.tradeNo = c.id;
			return ok("支付成功", null);
		});

		b.on("/Enumeration/Channels", r -> {
			r.user();
			List<Map<String, Object>> rows = new ArrayList<>();
			rows.add(obj("Id", 1, "SystemName", "upacp", "Name", "银联支付"));
			rows.add(obj("Id", 2, "SystemName", "alipay", "Name", "支付宝支付"));
			rows.add(obj("Id", 3, "SystemName", "balance", "Name", "余额支付"));
			rows.add(obj("Id", 4, "SystemName", "wx", "Name", "微信支付"));
			return ok("获取成功", rows);
		});
	}

	private static String md5(Req r) {
		String md5 = r.need("PayPassword", "支付密码");
		if (!md5.matches("[0-9a-fA-F]{32}")) {
			throw fail("支付密码格式不正确");
		}
		return md5.toLowerCase();
	}

	private static Order orderByNo(Store s, User u, String no) {
		for (Order o : s.orders.values()) {
			if (o.orderNo.equals(no) && (o.ownerId == u.id || o.driverId == u.id)) {
				return o;
			}
		}
		throw fail("运单不存在");
	}
}
