/*
 * Central list of server endpoints, each a static final string formed by passing the shared base
 * address and a route to StringUtil.appand. These are method results rather than compile-time
 * constants, so the derived ones are computed once, when UrlConstant is first initialized. Request
 * code hands a constant to the HTTP helper, as OrderMap does with OrderStatusList. RoleBySystem
 * carries a fixed trailing segment. RegosterPush, CarriersCarSource and UserBalance end in a
 * slash, so callers append to them.
 */
package com.drabevo.driver.constants;

import com.drabevo.driver.tool.StringUtil;

/**
 * Holds only constants and no instance state. Each field pairs one route with StringUtil.appand
 * over URL, so adding an endpoint means adding one more field of the same shape. Renaming or
 * removing one breaks every class that references it at compile time.
 */
public class UrlConstant {

	/**
	 * Base for every derived endpoint. Being a compile-time constant, it is inlined into any class
	 * that reads URL directly, so those classes must be recompiled after a change. The derived
	 * fields pick up the new value when UrlConstant initializes. The base has no trailing slash,
	 * and every route below begins with one.
	 */
	public static final String URL = "http://api.freight.example/api";
	/**
	 * Standalone absolute address for the installable package. It is not built from URL, so moving
	 * the API base leaves it unchanged. As a compile-time constant it is also inlined into the
	 * classes that read it.
	 */
	public static final String DownloadApk = "http://www.freight.example/app/wcgchezhu.apk";

	// 角色
	public static final String RoleBySystem = StringUtil.appand(URL,
			"/Enumeration/RoleBySystem/6");

	// 密码登录
	public static final String LoginByPassword = StringUtil.appand(URL,
			"/Account/LoginByPassword");

	// 短信登录
	public static final String LoginBySMS = StringUtil.appand(URL,
			"/Account/LoginBySMS");

	// 发送短信验证码
	public static final String SMSVerifyCode = StringUtil.appand(URL,
			"/Account/SendSMSCode");

	// 注册
	public static final String RegisterCustomer = StringUtil.appand(URL,
			"/customregistration/RegisterCustomer");

	// 忘记密码接口
	public static final String ForgetPasswordCaptchaVerify = StringUtil
			.appand(URL, "/customregistration/ForgetPasswordCaptchaVerify");

	// 修改密码
	public static final String ChangePassword = StringUtil.appand(URL,
			"/customregistration/ChangePassword");

	// 发送语音验证码
	public static final String VoiceVerifyCode = StringUtil.appand(URL,
			"/Account/SendVoiceCode");

	// 获取客户信息
	public static final String AchieveCustomerInformation = StringUtil.appand(URL,
			"/customer/AchieveCustomerInformation");

	// APP最新版本
	public static final String AppNewestVersion = StringUtil.appand(URL,
			"/customer/AppNewestVersion");

	// 修改手机号验证
	public static final String ChangePhoneVerify = StringUtil.appand(URL,
			"/customregistration/ChangePhoneVerify");

	// 修改手机号
	public static final String ChangePhone = StringUtil.appand(URL,
			"/customregistration/ChangePhone");

	// 关于我们
	public static final String AboutMe = StringUtil.appand(URL,
			"/customer/AboutMe");

	// 退出登录
	public static final String SignOut = StringUtil
			.appand(URL, "/Account/SignOut");

	// 图片上传
	public static final String UploadImage = StringUtil.appand(URL,
			"/customer/UploadImage");

	// 实名认证接口
	public static final String Authentication = StringUtil.appand(URL,
			"/Customer/Authentication");

	// 作废创建司机
	public static final String CreateDriver = StringUtil.appand(URL,
			"/driver/CreateDriver");

	// 作废司机列表
	public static final String DriverList = StringUtil.appand(URL,
			"/driver/DriverList");

	// 作废删除司机
	public static final String DeleteDriver = StringUtil.appand(URL,
			"/driver/DeleteDriver");

	// CarExtendProp 车型相关参数
	public static final String CarExtendProp = StringUtil.appand(URL,
			"/Enumeration/CarExtendProp");

	// 创建车辆
	public static final String CreateCar = StringUtil.appand(URL,
			"/Car/CreateCar");

	// 车辆列表
	public static final String CarListByCustomer = StringUtil.appand(URL,
			"/Car/CarListByCustomer");


	// 车辆详情
	public static final String CarDetail = StringUtil.appand(URL,
			"/Car/CarDetail");

	// 修改车辆
	public static final String EditCar = StringUtil.appand(URL, "/Car/EditCar");

	// （车源，货源共用）车源列表
	public static final String CarSourceList = StringUtil.appand(URL,
			"/carsource/CarSourceList");
	
	
	// 创建车源
	public static final String NewCarSource = StringUtil.appand(URL,
			"/carsource/NewCarSource");

	// 货源详情接口
	public static final String CarSourceMessage = StringUtil.appand(URL,
			"/carsource/CarSourceMessage");

	// 删除车源
	public static final String DeleteCarSource = StringUtil.appand(URL,
			"/carsource/DeleteCarSource");

	// 获取司机列表
	public static final String GetAllDrivies = StringUtil.appand(URL,
			"/carsource/GetAllDrivies");

	// 定位接口
	public static final String ObtainCoordinate = StringUtil.appand(URL,
			"/driver/ObtainCoordinate");

	// 车主 司机 认证
	public static final String SaveDriverAuthentication = StringUtil.appand(URL,
			"/Authentication/SaveDriverAuthentication");

	// 车队认证
	public static final String SaveFleetAuthentication = StringUtil.appand(URL,
			"/Authentication/SaveFleetAuthentication");

	// 认证数据
	public static final String AuthenticationModel = StringUtil.appand(URL,
			"/Authentication/AuthenticationModel");

	// 车源类型
	public static final String CarSourceType = StringUtil.appand(URL,
			"/Enumeration/CarSourceType");

	// 时间间隔
	public static final String TimeInterval = StringUtil.appand(URL,
			"/Enumeration/TimeInterval");

	// 车辆选择货源列表
	public static final String GoodsPageList = StringUtil.appand(URL,
			"/Goods/GoodsPageToCarList");

	// 货源详情
	public static final String GoodsInformation = StringUtil.appand(URL,
			"/Goods/CarGoodsInformation");

	// 车货信息
	public static final String ShipperInfo = StringUtil.appand(URL,
			"/Goods/ShipperInfo");

	// 认证状态
	public static final String AuthenticationStatus = StringUtil.appand(URL,
			"/Authentication/AuthenticationStatus");

	// 发送车主位置
	public static final String Position = StringUtil.appand(URL,
			"/Account/Position");

	// 性别
	public static final String Gender = StringUtil.appand(URL,
			"/Enumeration/Gender");

	// 设置性别
	public static final String SetGender = StringUtil.appand(URL,
			"/Customer/SetGender");

	// 设置密码
	public static final String SetPassword = StringUtil.appand(URL,
			"/customregistration/SetPassword");

	// 已拆货源列表 车主id
	public static final String CarSourceWaitToCustomerIdList = StringUtil
			.appand(URL, "/CarriersOrder/CarSourceWaitToCustomerIdList");

	// 承运车源列表 车主id
	public static final String GoodsCarrieredToCarSourceIdList = StringUtil
			.appand(URL, "/CarriersOrder/GoodsCarrieredToCarSourceIdList");

	// 车货成交 车主信息
	public static final String Shipper = StringUtil.appand(URL,
			"/CarriersOrder/Shipper");

	// 拆货货源列表
	public static final String GoodsWaitCarriersToCarSourceIdList = StringUtil
			.appand(URL, "/CarriersOrder/GoodsWaitCarriersToCarSourceIdList");

	// 车辆状态
	public static final String CarStatus = StringUtil.appand(URL,
			"/Enumeration/CarStatus");

	// 车辆审核状态
	public static final String CarAudit = StringUtil.appand(URL,
			"/Enumeration/CarAudit");

	// 订单状态
	public static final String OrderStatusList = StringUtil.appand(URL,
			"/Enumeration/OrderStatusList");

	// 车主全部订单
	public static final String CarCustomerAllOrderList = StringUtil.appand(URL,
			"/Order/CarCustomerAllOrderList");

	// 车主待支付订单
	public static final String CarCustomerPaymentOrderList = StringUtil.appand(
			URL, "/Order/CarCustomerPaymentOrderList");

	// 车主待提货订单
	public static final String CarCustomerUndownOrderList = StringUtil.appand(
			URL, "/Order/CarCustomerUndownOrderList");

	// 车主待收货订单
	public static final String CarCustomerCollectOrderList = StringUtil.appand(
			URL, "/Order/CarCustomerCollectOrderList");

	// 车主运输事故订单
	public static final String CarCustomerAccidentOrderList = StringUtil
			.appand(URL, "/Order/CarCustomerAccidentOrderList");

	// 车主确认发车
	public static final String SetSendCar = StringUtil.appand(URL,
			"/Order/SetSendCar");

	// 车主签收
	public static final String SetCollect = StringUtil.appand(URL,
			"/Order/SetCollect");

	// 车主运输事故
	public static final String SetWayAccident = StringUtil.appand(URL,
			"/Order/SetWayAccident");

	// 车主订单详情
	public static final String CarOrderDetail = StringUtil.appand(URL,
			"/Order/CarOrderDetail");

	// 保险状态列表
	public static final String InsuranceStatusList = StringUtil.appand(URL,
			"/Enumeration/InsuranceStatusList");

	// 设置我的位置
	public static final String ViewPosition = StringUtil.appand(URL,
			"/Account/ViewPosition");

	// 账户交易流水
	public static final String CustomerAmountLogs = StringUtil.appand(URL,
			"/CustomerAmountLog/CustomerAmountLogs");

	// 上传运输回单
	public static final String SaveOrderReceipt = StringUtil.appand(URL,
			"/Order/SaveOrderReceipt");

	// 崩溃日志
	public static final String LogsFatal = StringUtil.appand(URL,
			"/Logs/Fatal");

	// 删除车辆
	public static final String RemoveCar = StringUtil.appand(URL,
			"/Car/Remove");

	// 车主银行卡
	
	//删除银行卡
	public static final String RemoveBankCard = StringUtil.appand(URL,
			"/CashAccount/RemoveCashAccount");
	
	//获取银行卡
	public static final String GetBankCardInfo = StringUtil.appand(URL,
			"/CashAccount/GetCashAccountInfo");
	
	//验证登陆密码
	public static final String VerifyLoginPassword = StringUtil.appand(URL,
			"/CashAccount/VerifyLoginPassword");
	
	//创建个人银行卡 
	public static final String CreatPersonalBankCard = StringUtil.appand(URL,
			"/CashAccount/CreatPersonalBankCard");
	
	//创建企业银行卡 
	public static final String CreatEnterpriseBankCard = StringUtil.appand(URL,
			"/BankCard/CreatEnterpriseBankCard");
	
	//验证银行卡 
	public static final String VerificationBankCard = StringUtil.appand(URL,
			"/BankCard/VerificationBankCard");
	

	// 消息通知列表
	public static final String NotifyList = StringUtil.appand(URL,
			"/PrivateMessage/NotifyList");

	// 删除消息列表
	public static final String RemoveList = StringUtil.appand(URL,
			"/PrivateMessage/Remove");

	// 设置消息为已读
	public static final String SetRead = StringUtil.appand(URL,
			"/PrivateMessage/SetRead");

	// 消息详情
	public static final String MessageDetail = StringUtil.appand(URL,
			"/PrivateMessage/Detail");

	// 阅读列表
	public static final String ReadList = StringUtil.appand(URL,
			"/PrivateMessage/Read");

	// 语音呼叫
	public static final String VoiceCall = StringUtil.appand(URL,
			"/Account/VoiceCall");

	// 注册推送
	public static final String RegosterPush = StringUtil.appand(URL,
			"/Account/RegisterPush/"); // +RegistrationID

	// 检查更新
	public static final String UpgradedVersion = StringUtil.appand(URL,
			"/customer/UpgradedVersion");

	// 已拆车源及运送货源
	public static final String CarriersCarSource = StringUtil.appand(URL,
			"/CarriersOrder/CarriersCarSource/");

	// 提现记录
	public static final String TakeMoneyRecord = StringUtil.appand(URL,
			"/Payment/TakeMoneyRecord");

	// 账户钱包
	public static final String UserBalance = StringUtil.appand(URL,
			"/Payment/UserBalance/");

	// 车主订单类型数量
	public static final String CarOrderTypeCount = StringUtil.appand(URL,
			"/Order/CarOrderTypeCount");

	// 意见反馈
	public static final String Feedback = StringUtil.appand(URL,
			"/Topic/Feedback");

	// 提现
	public static final String GetTakeMoneyRecord = StringUtil.appand(URL,
			"/Payment/GetTakeMoneyRecord");

	// 提现
	public static final String GetTakeMoneyRecordList = StringUtil.appand(URL,
			"/Payment/GetTakeMoneyRecordList");

	// 取消车源
	public static final String CancelCarriersOrder = StringUtil.appand(URL,
			"/CarriersOrder/CancelCarriersOrder");

	// 设置支付密码
	public static final String SetPaymentPassword = StringUtil.appand(URL,
			"/Account/SetPaymentPassword");

	// 修改支付密码
	public static final String ModifyPayPassword = StringUtil.appand(URL,
			"/Account/ModifyPayPassword");

	// 支付类型
	public static final String PaymentType = StringUtil.appand(URL,
			"/Enumeration/PaymentType");

	// 支付密码状态
	public static final String PayPasswordStatus = StringUtil.appand(URL,
			"/Account/PayPasswordStatus");

	// 财务信用订单支付
	public static final String CreditPay = StringUtil.appand(URL,
			"/Payment/CreditPay");

	// 查询账户资产
	public static final String UserAssets = StringUtil.appand(URL,
			"/Account/UserAssets");

	// 充值
	public static final String Recharge = StringUtil.appand(URL,
			"/Payment/Recharge");

	// 充值安全验证
	public static final String VerifyCaptcha = StringUtil.appand(URL,
			"/Account/VerifyCaptcha");

	// 余额支付
	public static final String BalancePay = StringUtil.appand(URL,
			"/Payment/BalancePay");

	// 订单支付选择支付方式
	public static final String SetPayment = StringUtil.appand(URL,
			"/Order/SetPayment");

	// 查询支付渠道
	public static final String channel = StringUtil.appand(URL,
			"/Enumeration/Channels");

	// 充值
	public static final String SendCharge = StringUtil.appand(URL,
			"/Payment/SendCharge");

	// 财务信用订单偿还
	public static final String CreditRepayment = StringUtil.appand(URL,
			"/Payment/CreditRepayment");

    //取消语音呼叫
	public static final String CancelVoiceCall = StringUtil.appand(URL,
			"/Account/CancelVoiceCall");

    //直接完成认证
	public static final String Certification = StringUtil.appand(URL,
			"/Authentication/Certification");
	
    //六项轨迹信息
	public static final String TrajectoryNode = StringUtil.appand(URL,
			"/Postion/TrajectoryNode");
	
    //延时地理位置
	public static final String DelayGeolocation = StringUtil.appand(URL,
			"/Postion/DelayGeolocation");
	
    //同步地理位置
	public static final String SyncGeolocation = StringUtil.appand(URL,
			"/Postion/SyncGeolocation");
	
    //保险订单列表
	public static final String InsuranceAll = StringUtil.appand(URL,
			"/Insurance/InsuranceAll");
	
    //待审核列表
	public static final String InsuranceAudit = StringUtil.appand(URL,
			"/Insurance/InsuranceAudit");
	
    //生效中列表
	public static final String InsuranceEffect = StringUtil.appand(URL,
			"/Insurance/InsuranceEffect");
	
    //已失效列表
	public static final String InsuranceIneffective = StringUtil.appand(URL,
			"/Insurance/InsuranceIneffective");
	
    //出险中列表
	public static final String InsuranceClaims = StringUtil.appand(URL,
			"/Insurance/InsuranceClaims");
	
    //理赔完成列表
	public static final String InsuranceComplete = StringUtil.appand(URL,
			"/Insurance/InsuranceComplete");
	
    //删除诉求理赔
	public static final String DeleteInsurance = StringUtil.appand(URL,
			"/Insurance/DeleteInsurance");
	
    //其他模板列表
	public static final String TemplateList = StringUtil.appand(URL,
			"/InsuranceTemplate/TemplateList");
	
    //删除其他模板
	public static final String DeleteTemplate = StringUtil.appand(URL,
			"/InsuranceTemplate/DeleteTemplate");
	
    //诉求理赔详情
	public static final String InsuranceDetail = StringUtil.appand(URL,
			"/Insurance/Detail");
	
    //货物类型列表
	public static final String InsuranceGoodsTypeList = StringUtil.appand(URL,
			"/Enumeration/InsuranceGoodsTypeList");
	
    //创建其他模板
	public static final String CreateTemplate = StringUtil.appand(URL,
			"/InsuranceTemplate/CreateTemplate");
	
   //创建诉求理赔
	public static final String CreateInsurance = StringUtil.appand(URL,
			"/Insurance/CreateInsurance");
	
	//其他模板详情
	public static final String InsuranceTemplateDetail = StringUtil.appand(URL,
			"/InsuranceTemplate/Detail");
	
    //第三方支付订单
	public static final String InsurancePay = StringUtil.appand(URL,
			"/Payment/InsurancePay");
	
    //余额支付保险订单
	public static final String InsuranceBalancePay = StringUtil.appand(URL,
			"/Payment/InsuranceBalancePay");
}
