// Replacement for the freight backend at UrlConstant.URL, for tests and the start command; not the real service.
// The in-memory store: its entities, the seed file, and the calls by which a test or a try plays the other parties
// (a shipper publishing goods, confirming a carriage or an order, closing it; an SMS arriving; an admin reviewing;
// a Ping++ charge being paid).
package freight.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** All data of the replacement backend. Handlers and tests reach it under the server's lock (synchronized on it). */
public final class Store {

	// ---------------------------------------------------------------- entities

	public static final class User {
		public int id;
		public String mobile;
		public String password;
		/** 2 owner, 8 fleet, 3 driver (sub-account), 9 / 10 shipper. */
		public int role;
		public String name;
		/** Gender enum value: 0 unset, 1 male, 2 female. */
		public int gender;
		public String avatar;
		/** Personal certification: 0 none, 1 reviewing, 2 failed, 3 passed. */
		public int audit;
		/** Fleet (company) certification, same values. */
		public int authentication;
		public String idCard;
		public String companyName;
		public String businessLicense;
		public String roadManagement;
		public String companyTel;
		public String contactName;
		public String districtId;
		public String streetAddress;
		public String detailAddress;
		public String description;
		public String inviter;
		public String payPasswordMd5;
		/** For drivers (role 3): the owner who added them. */
		public int parentId;
		public long balanceCents;
		public long creditTotalCents;
		public long creditUsedCents;
		public String createdOn;
		public boolean pushRegistered;
	}

	public static final class Car {
		public int id;
		public int ownerId;
		public String carNo;
		public int typeId;
		public int lengthId;
		public String photo;
		public String licensePhoto;
		public String vin;
		public String[] cities = new String[5];
		/** CarAudit: 1 reviewing, 2 failed, 3 passed. */
		public int audit = 1;
		public String auditReason;
		/** CarStatus: 0 idle, 1 published, 2 dealt, 3 in transit, 4 finished. */
		public int status;
		public String createdOn;
	}

	public static final class CarSource {
		public int id;
		public int ownerId;
		public int carId;
		public int driverId;
		public String publishDate;
		public int timeInterval;
		public String start;
		public String end;
		/** CarSourceType value. */
		public int sourceType;
		/** CarStatus value: 1 published, 2 dealt, 3 in transit, 4 finished. */
		public int status = 1;
		public String remark;
		public String createdOn;
	}

	/** Loading or unloading address of goods. */
	public static final class Address {
		public String abbreviation;
		public String contact;
		public String contactMobile;
		public String contactAddress;
		public String provinceId;
		public String cityId;
		public String districtId;
	}

	public static final class Goods {
		public int id;
		public int shipperId;
		public String goodsNo;
		public String goodsName;
		public String insuranceRate = "0.0003";
		public String typeName = "重货";
		public String unit = "吨";
		public String unitValue = "10";
		public String startId;
		public String startName;
		public String endId;
		public String endName;
		public String publishDate;
		public String deliveryDate;
		public String createdOn;
		public String remark;
		public long freightCents;
		public long worthCents;
		public long insuranceCents;
		public String photo;
		/** Car the goods need, as CarExtendProp value ids (0 = any). */
		public int carTypeId;
		public int carLengthId;
		/** 0 open, 1 taken. */
		public int status;
		public Address loading;
		public Address unloading;
	}

	/** A carriage request between goods and a car source. */
	public static final class Carriage {
		public static final int INVITED = 1, APPLIED = 2, CONFIRMED = 3, CANCELLED = 4;
		public int id;
		public int goodsId;
		public int carSourceId;
		public int shipperId;
		public int ownerId;
		public int state;
		public int orderId;
		public String createdOn;
	}

	public static final class Point {
		public double latitude;
		public double longitude;
		public String place;
		public String time;
	}

	public static final class OrderLog {
		public int id;
		public String operator;
		public String content;
		public String date;
	}

	public static final class Order {
		public int id;
		public String orderNo;
		public int goodsId;
		public int carSourceId;
		public int carId;
		public int ownerId;
		public int driverId;
		public int shipperId;
		public int carriageId;
		/** 5 review, 10 awaiting departure, 15 insured, 20 in transit, 25 awaiting receipt, 30 done. */
		public int status = 5;
		/** 0 none, 1 reported, 2 claiming, 3 claim done. */
		public int insuranceStatus;
		/** Number of the goods' freight insurance for this carriage; null when the goods carry none. */
		public String insuranceNo;
		public String crashDesc;
		public String receiptPhoto;
		public String createdOn;
		public List<OrderLog> logs = new ArrayList<>();
		public List<Point> track = new ArrayList<>();
	}

	public static final class Policy {
		public int id;
		public String insuranceNo;
		public String policyNo;
		public int customerId;
		public String guarantor;
		public String mobile;
		public String cardNumber;
		public String goodsName;
		public int goodsPType;
		public int goodsCType;
		public int quantity;
		public String transportMode;
		public String carNo;
		public String origin;
		public String destination;
		public long worthCents;
		public double rate;
		public long premiumCents;
		/** 0 unpaid, 1 reviewing, 2 in effect, 3 ineffective, 4 claiming, 5 claim done. */
		public int status;
		public int payStatus;
		public String reason;
		public String createTime;
		public String expired;
		public boolean deleted;
		/** True for a template (InsuranceTemplate), not a policy. */
		public boolean template;
	}

	public static final class CashAccount {
		public int id;
		public int customerId;
		public String realName;
		public String account;
		/** 1 awaiting check, 3 verified. */
		public int audit;
		public boolean enterprise;
		public String bankName;
		public String bankCardNo;
		public String bankAccount;
		public long microDepositCents;
	}

	public static final class Withdrawal {
		public int id;
		public int customerId;
		public int cashAccountId;
		public String account;
		public String realName;
		public long amountCents;
		public long balanceAfterCents;
		/** 1 in progress, 2 failed, 3 done. */
		public int audit = 1;
		public String createdOn;
		public String auditDate;
	}

	/** One move of a balance. PaymentType: 1 recharge, 2 payment, 3 refund, 4 income, 5 withdrawal, 6 repayment. */
	public static final class Ledger {
		public int id;
		public int customerId;
		public int type;
		public long amountCents;
		public long balanceAfterCents;
		public String createDate;
		public String orderNo;
		public String tradeNo;
		public String describe;
	}

	/** A Ping++ charge created for a recharge, a policy, a repayment or a waybill; unpaid until markChargePaid. */
	public static final class Charge {
		public String id;
		public String orderNo;
		public int customerId;
		/** recharge, insurance, repayment, waybill. */
		public String purpose;
		public long amountCents;
		public String channel;
		public boolean paid;
		public long created;
	}

	public static final class Message {
		public int id;
		public int toId;
		public int fromId;
		public String title;
		public String content;
		public String addDate;
		public int isRead;
		public int type;
		public boolean system = true;
	}

	public static final class SmsCode {
		public String mobile;
		public int scene;
		public String code;
		public long expires;
	}

	public static final class Feedback {
		public String mobile;
		public String text;
		public String time;
	}

	public static final class VoiceCall {
		public String sid;
		public String caller;
		public String called;
		public boolean cancelled;
	}

	public static final class AppVersion {
		public int versionCode;
		public String description;
		public boolean mandatory;
		public String createdOn;
	}

	public static final class About {
		public String address;
		public String description;
		public String email;
		public String logoUrl;
		public String tel;
	}

	static final class StoredFile {
		final String contentType;
		final byte[] data;

		StoredFile(String contentType, byte[] data) {
			this.contentType = contentType;
			this.data = data;
		}
	}

	// ---------------------------------------------------------------- data

	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<String, Integer> tokens = new HashMap<>();
	public final Map<Integer, Car> cars = new LinkedHashMap<>();
	public final Map<Integer, CarSource> carSources = new LinkedHashMap<>();
	public final Map<Integer, Goods> goods = new LinkedHashMap<>();
	public final Map<Integer, Carriage> carriages = new LinkedHashMap<>();
	public final Map<Integer, Order> orders = new LinkedHashMap<>();
	public final Map<Integer, Policy> policies = new LinkedHashMap<>();
	public final Map<Integer, CashAccount> cashAccounts = new LinkedHashMap<>();
	public final Map<Integer, Withdrawal> withdrawals = new LinkedHashMap<>();
	public final List<Ledger> ledger = new ArrayList<>();
	public final Map<String, Charge> charges = new LinkedHashMap<>();
	public final Map<Integer, Message> messages = new LinkedHashMap<>();
	public final Map<Integer, List<Point>> positions = new HashMap<>();
	public final List<SmsCode> smsCodes = new ArrayList<>();
	/** Phones that passed ForgetPasswordCaptchaVerify, until their ChangePassword. */
	public final Map<String, Long> verifiedPhones = new HashMap<>();
	public final List<Feedback> feedback = new ArrayList<>();
	public final Map<String, VoiceCall> voiceCalls = new LinkedHashMap<>();
	public final Map<String, String> regions = new HashMap<>();
	final Map<String, StoredFile> files = new HashMap<>();
	public About about = new About();
	/** The newest app version; null = the app is current. */
	public AppVersion latestVersion;

	private int nextId = 1000;
	private final SecureRandom random = new SecureRandom();

	// ---------------------------------------------------------------- seed

	/** The seed file's shape (stubs/freight/backend/seed.json). */
	static final class Seed {
		About about;
		AppVersion latestVersion;
		Map<String, String> regions;
		List<User> users;
		List<Car> cars;
		List<CarSource> carSources;
		List<Goods> goods;
		List<Message> messages;
	}

	public Store() {
	}

	/** A store with the default seed: -Dbackend.seed=<file>, else stubs/freight/backend/seed.json. */
	public static Store seeded() {
		Store s = new Store();
		String prop = System.getProperty("backend.seed");
		List<Path> candidates = new ArrayList<>();
		if (prop != null) {
			candidates.add(Paths.get(prop));
		}
		candidates.add(stubFile("seed.json"));
		for (Path p : candidates) {
			if (p != null && Files.isRegularFile(p)) {
				try (InputStream in = Files.newInputStream(p)) {
					s.load(in);
					return s;
				} catch (IOException e) {
					throw new IllegalStateException("seed " + p + ": " + e, e);
				}
			}
		}
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in != null) {
			s.load(in);
		}
		return s;
	}

	/** A file shipped beside this class (stubs/freight/backend/name), from the project folder or one below it; else null. */
	static Path stubFile(String name) {
		for (String dir : new String[] {"stubs/freight/backend/", "../stubs/freight/backend/"}) {
			if (Files.isRegularFile(Paths.get(dir + name))) {
				return Paths.get(dir + name);
			}
		}
		return null;
	}

	/** Adds the seed data read from a JSON stream. */
	public void load(InputStream in) {
		Seed seed = FreightBackend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
		if (seed.about != null) {
			about = seed.about;
		}
		latestVersion = seed.latestVersion;
		if (seed.regions != null) {
			regions.putAll(seed.regions);
		}
		if (seed.users != null) {
			for (User u : seed.users) {
				if (u.password != null && !u.password.isEmpty()) {
					u.password = hashPassword(u.password);
				}
				if (u.createdOn == null) {
					u.createdOn = now();
				}
				put(users, u.id, u);
			}
		}
		if (seed.cars != null) {
			for (Car c : seed.cars) {
				if (c.createdOn == null) {
					c.createdOn = now();
				}
				put(cars, c.id, c);
			}
		}
		if (seed.carSources != null) {
			for (CarSource cs : seed.carSources) {
				if (cs.createdOn == null) {
					cs.createdOn = now();
				}
				put(carSources, cs.id, cs);
			}
		}
		if (seed.goods != null) {
			for (Goods g : seed.goods) {
				publishGoods(g);
			}
		}
		if (seed.messages != null) {
			for (Message m : seed.messages) {
				addMessage(m.toId, m.title, m.content);
			}
		}
	}

	private <T> void put(Map<Integer, T> map, int id, T value) {
		map.put(id, value);
		nextId = Math.max(nextId, id + 1);
	}

	// ---------------------------------------------------------------- helpers for handlers

	int nextId() {
		return nextId++;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** A number like an order number: prefix + time + 4 random digits. */
	String serialNo(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + random.nextInt(9000));
	}

	static String money(long cents) {
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}

	static double yuan(long cents) {
		return cents / 100.0;
	}

	/** Parses "12.5" yuan into cents; null if not a number. */
	static Long cents(String yuan) {
		if (yuan == null) {
			return null;
		}
		try {
			return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
		} catch (NumberFormatException | ArithmeticException e) {
			return null;
		}
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Login passwords are kept hashed. */
	static String hashPassword(String plain) {
		return "sha:" + md5("freight-backend:" + plain);
	}

	static boolean passwordMatches(User u, String plain) {
		return u.password != null && plain != null && u.password.equals(hashPassword(plain));
	}

	public User user(int id) {
		return users.get(id);
	}

	/** The car-side (2, 3, 8) or shipper user with this phone. */
	public User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile != null && u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	User userByToken(String token) {
		Integer id = tokens.get(token);
		return id == null ? null : users.get(id);
	}

	String issueToken(User u) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		String token = sb.toString();
		tokens.put(token, u.id);
		return token;
	}

	void revokeTokens(int userId) {
		tokens.values().removeIf(id -> id == userId);
	}

	/** Issues a 6-digit code for (mobile, scene), replacing an older one, and logs it. */
	String issueCode(String mobile, int scene) {
		smsCodes.removeIf(c -> c.mobile.equals(mobile) && c.scene == scene);
		SmsCode c = new SmsCode();
		c.mobile = mobile;
		c.scene = scene;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.expires = System.currentTimeMillis() + 10 * 60 * 1000L;
		smsCodes.add(c);
		System.out.println("sms code " + mobile + " scene " + scene + ": " + c.code);
		return c.code;
	}

	/** True when code is the live code for (mobile, scene); consume removes it. */
	boolean checkCode(String mobile, int scene, String code, boolean consume) {
		for (SmsCode c : smsCodes) {
			if (c.mobile.equals(mobile) && c.scene == scene && c.code.equals(code)
					&& c.expires > System.currentTimeMillis()) {
				if (consume) {
					smsCodes.remove(c);
				}
				return true;
			}
		}
		return false;
	}

	/** Name of a region code: the code itself, its city or its province; else the code. */
	String regionName(String code) {
		if (code == null) {
			return null;
		}
		String n = regions.get(code);
		if (n == null && code.length() == 6) {
			n = regions.get(code.substring(0, 4) + "00");
			if (n == null) {
				n = regions.get(code.substring(0, 2) + "0000");
			}
		}
		return n == null ? code : n;
	}

	/** Stores a Base64 upload and returns its file name (served at /files/name). */
	String saveFile(String base64, String extension) {
		if (base64 == null) {
			return null;
		}
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			throw FreightBackend.fail("图片数据格式不正确");
		}
		String ext = extension == null ? "jpg" : extension.replace(".", "").toLowerCase();
		String name = "f" + nextId() + "." + ext;
		String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg";
		files.put(name, new StoredFile(type, data));
		return name;
	}

	/** Moves a balance and writes the ledger entry; amount is signed (+ income, - expense). */
	Ledger move(User u, int type, long signedCents, String describe, String orderNo, String tradeNo) {
		u.balanceCents += signedCents;
		Ledger l = new Ledger();
		l.id = nextId();
		l.customerId = u.id;
		l.type = type;
		l.amountCents = Math.abs(signedCents);
		l.balanceAfterCents = u.balanceCents;
		l.createDate = now();
		l.orderNo = orderNo;
		l.tradeNo = tradeNo == null ? serialNo("T") : tradeNo;
		l.describe = describe;
		ledger.add(l);
		return l;
	}

	Charge newCharge(User u, String purpose, String orderNo, long amountCents, String channel) {
		Charge c = new Charge();
		c.id = "ch_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		c.orderNo = orderNo == null ? serialNo("R") : orderNo;
		c.customerId = u.id;
		c.purpose = purpose;
		c.amountCents = amountCents;
		c.channel = channel == null ? "alipay" : channel;
		c.created = System.currentTimeMillis() / 1000;
		charges.put(c.id, c);
		return c;
	}

	void log(Order o, String operator, String content) {
		OrderLog l = new OrderLog();
		l.id = nextId();
		l.operator = operator;
		l.content = content;
		l.date = now();
		o.logs.add(l);
	}

	/** The CarStatus value of a car source follows its order; the car follows too. */
	void setSourceStatus(int carSourceId, int status) {
		CarSource cs = carSources.get(carSourceId);
		if (cs != null) {
			cs.status = status;
			Car car = cars.get(cs.carId);
			if (car != null) {
				car.status = status;
			}
		}
	}

	// ---------------------------------------------------------------- calls of the other parties (tests, tries)

	/** The last code issued for a mobile (any scene), or null. */
	public synchronized String lastSmsCode(String mobile) {
		for (int i = smsCodes.size() - 1; i >= 0; i--) {
			if (smsCodes.get(i).mobile.equals(mobile)) {
				return smsCodes.get(i).code;
			}
		}
		return null;
	}

	/** The live code for (mobile, scene), or null. */
	public synchronized String smsCode(String mobile, int scene) {
		for (SmsCode c : smsCodes) {
			if (c.mobile.equals(mobile) && c.scene == scene) {
				return c.code;
			}
		}
		return null;
	}

	/** A shipper publishes goods (id, number, dates filled in when missing). */
	public synchronized Goods publishGoods(Goods g) {
		User shipper = users.get(g.shipperId);
		if (shipper == null || (shipper.role != 9 && shipper.role != 10)) {
			throw new IllegalArgumentException("no shipper " + g.shipperId);
		}
		if (g.id == 0) {
			g.id = nextId();
		} else {
			nextId = Math.max(nextId, g.id + 1);
		}
		if (g.goodsNo == null) {
			g.goodsNo = serialNo("G");
		}
		if (g.createdOn == null) {
			g.createdOn = now();
		}
		if (g.publishDate == null) {
			g.publishDate = today();
		}
		if (g.deliveryDate == null) {
			g.deliveryDate = g.publishDate;
		}
		if (g.startName == null) {
			g.startName = regionName(g.startId);
		}
		if (g.endName == null) {
			g.endName = regionName(g.endId);
		}
		goods.put(g.id, g);
		return g;
	}

	/** A shipper publishes goods: a short form. */
	public Goods publishGoods(int shipperId, String goodsName, String startId, String endId, double freightYuan) {
		Goods g = new Goods();
		g.shipperId = shipperId;
		g.goodsName = goodsName;
		g.startId = startId;
		g.endId = endId;
		g.freightCents = Math.round(freightYuan * 100);
		g.worthCents = g.freightCents * 10;
		return publishGoods(g);
	}

	/** A shipper invites a published car source to carry goods; the owner accepts in the app. */
	public synchronized Carriage inviteCarSource(int goodsId, int carSourceId) {
		Goods g = goods.get(goodsId);
		CarSource cs = carSources.get(carSourceId);
		if (g == null || cs == null || g.status != 0 || cs.status != 1) {
			throw new IllegalStateException("goods or car source not open");
		}
		Carriage c = new Carriage();
		c.id = nextId();
		c.goodsId = goodsId;
		c.carSourceId = carSourceId;
		c.shipperId = g.shipperId;
		c.ownerId = cs.ownerId;
		c.state = Carriage.INVITED;
		c.createdOn = now();
		carriages.put(c.id, c);
		addMessage(cs.ownerId, "承运邀请", "货主邀请您的车源承运货物：" + g.goodsName);
		return c;
	}

	/** The shipper confirms a carriage request the owner made: the order is created (status 5, to review). */
	public synchronized Order confirmCarriage(int carriageId) {
		Carriage c = carriages.get(carriageId);
		if (c == null || (c.state != Carriage.APPLIED && c.state != Carriage.INVITED)) {
			throw new IllegalStateException("carriage " + carriageId + " is not pending");
		}
		return makeOrder(c, "货主");
	}

	/** Both sides agreed: goods taken, car source dealt, order created at status 5; other requests cancelled. */
	Order makeOrder(Carriage c, String operator) {
		Goods g = goods.get(c.goodsId);
		CarSource cs = carSources.get(c.carSourceId);
		if (g.status != 0) {
			throw FreightBackend.fail("该货源已被承运");
		}
		if (cs.status != 1) {
			throw FreightBackend.fail("该车源已成交");
		}
		c.state = Carriage.CONFIRMED;
		for (Carriage other : carriages.values()) {
			if (other != c && (other.state == Carriage.INVITED || other.state == Carriage.APPLIED)
					&& (other.goodsId == c.goodsId || other.carSourceId == c.carSourceId)) {
				other.state = Carriage.CANCELLED;
			}
		}
		g.status = 1;
		setSourceStatus(cs.id, 2);
		Order o = new Order();
		o.id = nextId();
		o.orderNo = serialNo("D");
		o.insuranceNo = g.insuranceCents > 0 ? serialNo("I") : null;
		o.goodsId = g.id;
		o.carSourceId = cs.id;
		o.carId = cs.carId;
		o.ownerId = cs.ownerId;
		o.driverId = cs.driverId == 0 ? cs.ownerId : cs.driverId;
		o.shipperId = g.shipperId;
		o.carriageId = c.id;
		o.createdOn = now();
		c.orderId = o.id;
		orders.put(o.id, o);
		log(o, operator, "车货成交，生成运单");
		addMessage(o.ownerId, "新运单", "运单 " + o.orderNo + " 已生成，等待货主确认");
		return o;
	}

	/** The shipper confirms the order: 5 -> 10 (awaiting departure). */
	public synchronized void confirmOrder(int orderId) {
		Order o = orderIn(orderId, 5);
		o.status = 10;
		log(o, "货主", "货主确认运单，等待发车");
		addMessage(o.ownerId, "运单已确认", "运单 " + o.orderNo + " 已确认，请按时发车");
	}

	/** The shipper closes the order after receipt: 25 -> 30; car and car source are finished. */
	public synchronized void closeOrder(int orderId) {
		Order o = orderIn(orderId, 25);
		o.status = 30;
		setSourceStatus(o.carSourceId, 4);
		log(o, "货主", "货主确认收货，运单完成");
		addMessage(o.ownerId, "运单已完成", "运单 " + o.orderNo + " 已签收完成");
	}

	private Order orderIn(int orderId, int status) {
		Order o = orders.get(orderId);
		if (o == null || o.status != status) {
			throw new IllegalStateException("order " + orderId + " is not at status " + status);
		}
		return o;
	}

	/** An admin reviews a car: pass -> 3, else 2 with reason. */
	public synchronized void reviewCar(int carId, boolean pass, String reason) {
		Car c = cars.get(carId);
		c.audit = pass ? 3 : 2;
		c.auditReason = pass ? null : reason;
		addMessage(c.ownerId, pass ? "车辆审核通过" : "车辆审核失败", c.carNo + (pass ? " 审核通过" : " 审核失败：" + reason));
	}

	/** An admin reviews a user's certification (and the fleet's company data when submitted). */
	public synchronized void reviewCertification(int userId, boolean pass) {
		User u = users.get(userId);
		u.audit = pass ? 3 : 2;
		if (u.authentication != 0) {
			u.authentication = pass ? 3 : 2;
		}
		addMessage(u.id, pass ? "认证通过" : "认证失败", pass ? "您的认证已通过" : "您的认证未通过，请重新提交");
	}

	/** Ping++ reports a charge paid (by charge id or order number): the purpose's effect happens once. */
	public synchronized Charge markChargePaid(String chargeIdOrOrderNo) {
		Charge c = charges.get(chargeIdOrOrderNo);
		if (c == null) {
			for (Charge x : charges.values()) {
				if (x.orderNo.equals(chargeIdOrOrderNo)) {
					c = x;
				}
			}
		}
		if (c == null) {
			throw new IllegalArgumentException("no charge " + chargeIdOrOrderNo);
		}
		if (c.paid) {
			return c;
		}
		c.paid = true;
		User u = users.get(c.customerId);
		switch (c.purpose) {
			case "recharge":
				move(u, 1, c.amountCents, "支付宝充值", c.orderNo, c.id);
				break;
			case "repayment": {
				long pay = Math.min(c.amountCents, u.creditUsedCents);
				u.creditUsedCents -= pay;
				Ledger l = move(u, 6, 0, "信用还款", c.orderNo, c.id);
				l.amountCents = c.amountCents;
				break;
			}
			case "insurance":
				for (Policy p : policies.values()) {
					if (!p.template && p.insuranceNo.equals(c.orderNo) && p.status == 0) {
						p.status = 1;
						p.payStatus = 1;
					}
				}
				break;
			default:
				break;
		}
		return c;
	}

	/** The insurer decides a policy: 2 in effect (policy number), 3 ineffective (reason), 4 claiming, 5 done. */
	public synchronized void reviewPolicy(int policyId, int status, String policyNoOrReason) {
		Policy p = policies.get(policyId);
		p.status = status;
		if (status == 2) {
			p.policyNo = policyNoOrReason != null ? policyNoOrReason : serialNo("P");
		} else if (status == 3) {
			p.reason = policyNoOrReason;
		}
	}

	/** The insurer moves an order's claim: 1 reported, 2 claiming, 3 done. */
	public synchronized void setOrderInsuranceStatus(int orderId, int status) {
		orders.get(orderId).insuranceStatus = status;
	}

	/** Finance decides a withdrawal: done (3), or failed (2) and the amount comes back. */
	public synchronized void auditWithdrawal(int withdrawalId, boolean success) {
		Withdrawal w = withdrawals.get(withdrawalId);
		if (w.audit != 1) {
			return;
		}
		w.audit = success ? 3 : 2;
		w.auditDate = now();
		if (!success) {
			move(users.get(w.customerId), 3, w.amountCents, "提现失败退回", null, null);
		}
	}

	/** Gives a user a credit line and the part already used. */
	public synchronized void setCredit(int userId, double totalYuan, double usedYuan) {
		User u = users.get(userId);
		u.creditTotalCents = Math.round(totalYuan * 100);
		u.creditUsedCents = Math.round(usedYuan * 100);
	}

	public synchronized Message addMessage(int userId, String title, String content) {
		Message m = new Message();
		m.id = nextId();
		m.toId = userId;
		m.title = title;
		m.content = content;
		m.addDate = now();
		messages.put(m.id, m);
		return m;
	}

	public synchronized void setLatestVersion(int versionCode, String description, boolean mandatory) {
		AppVersion v = new AppVersion();
		v.versionCode = versionCode;
		v.description = description;
		v.mandatory = mandatory;
		v.createdOn = now();
		latestVersion = v;
	}

	/** The amount the bank sent to an enterprise card, which the owner then types to verify it. */
	public synchronized String microDeposit(int cashAccountId) {
		return money(cashAccounts.get(cashAccountId).microDepositCents);
	}

	long randomMicroDeposit() {
		return 1 + random.nextInt(99);
	}
}
