/*
 * Holds the parsed detail of one order as a tree of plain data objects. CarOrderDetailBean carries
 * one Source, and Source carries the order's ids, status code and cost, plus nested records for
 * addresses, the carrying vehicle and its key/value attributes, crash details, goods, insurance,
 * invoice and a list of log entries. The HttpResponse annotation hands response bodies for this
 * type to JsonResponseParser, which fills the fields. Nothing in the file computes, validates or
 * links values, so every getter returns exactly the field it names. All nested classes are
 * non-static inner classes, so each instance belongs to an instance of the class around it.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/*
 * 订单详情 
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CarOrderDetailBean extends BaseModel{
    /**
     * The single payload object. It stays null until a setter or the parser stores one, so callers
     * must check it before reaching into the order.
     */
    private Source Source;

    /**
     * The qualified return type means the same as plain Source here. In expression position inside
     * this class, though, a name like Source resolves to this field and not to the nested class,
     * because a variable obscures a type of the same name.
     */
    public CarOrderDetailBean.Source getSource() {
        return Source;
    }

    /**
     * Stores the reference without copying it, so later changes to the passed object show through
     * getSource.
     */
    public void setSource(CarOrderDetailBean.Source source) {
        Source = source;
    }

    /**
     * Because this is an inner class, code outside the bean must supply an enclosing instance to
     * create one, as in bean.new Source(). The same holds at every level below, so a CarAttribute
     * needs an OrderCarSourceInfo, which needs a Source.
     */
    public class Source{
         /**
          * Null until set, so callers should treat a null list separately from an empty one.
          */
         private List<orderAddress> AddressDischarge;
         /**
          * A single address record, unlike the two orderAddress lists beside it. Its type has an
          * AddressId where orderAddress has an Abbreviation.
          */
         private AddressInfo AddressInfo;
         private List<orderAddress> AddressReceipt;
         private String CollectTopic;
         /**
          * Raw int with no constants defined here. 0 is also its value before anything is set, so
          * an unset status cannot be told apart from a real 0.
          */
         private int  InsuranceStatus;
         /**
          * Separate from the DriverId inside OrderCarSourceInfo; nothing in this class keeps the
          * two equal.
          */
         private int DriverId;
         private OrderCarSourceInfo OrderCarSourceInfo;
         private OrderCrashInfo OrderCrashInfo;
         private OrderGoods OrderGoods;
         /**
          * Numeric id, while OrderNo below is a separate text value; neither is derived from the
          * other here.
          */
         private int OrderId;
         private OrderInsuranceInfo OrderInsuranceInfo;
         private OrderInvoiceInfo OrderInvoiceInfo;
         /**
          * Entries stay in the order the list was given; nothing here sorts them by LogId or
          * ProcessingDate.
          */
         private List<OrderLogSet> OrderLogSet;
         private String OrderNo;
         /**
          * Raw status code with no mapping in this file. Like the other int fields, it reads 0
          * until set.
          */
         private int OrderStatus;
         /**
          * Kept as text rather than a number, so any arithmetic or comparison needs parsing first,
          * with null handled before that. For example, "12.50" is held as those five characters,
          * and comparing it as text against "9.00" puts it first.
          */
         private String TotalCost;

         /**
          * Returns the stored list itself, so changes a caller makes to it also change this bean.
          */
         public List<orderAddress> getAddressDischarge() {
             return AddressDischarge;
         }

         /**
          * Keeps the caller's list reference rather than a copy.
          */
         public void setAddressDischarge(List<orderAddress> addressDischarge) {
             AddressDischarge = addressDischarge;
         }

         public List<orderAddress> getAddressReceipt() {
             return AddressReceipt;
         }

         public String getCollectTopic() {
             return CollectTopic;
         }

         public void setCollectTopic(String collectTopic) {
             CollectTopic = collectTopic;
         }

         public int getInsuranceStatus() {
             return InsuranceStatus;
         }

         public void setInsuranceStatus(int insuranceStatus) {
             InsuranceStatus = insuranceStatus;
         }

         public int getDriverId() {
             return DriverId;
         }

         public void setDriverId(int driverId) {
             DriverId = driverId;
         }

         public int getOrderId() {
             return OrderId;
         }

         public void setOrderId(int orderId) {
             OrderId = orderId;
         }

         public String getOrderNo() {
             return OrderNo;
         }

         public void setOrderNo(String orderNo) {
             OrderNo = orderNo;
         }

         public int getOrderStatus() {
             return OrderStatus;
         }

         public void setOrderStatus(int orderStatus) {
             OrderStatus = orderStatus;
         }

         public List<CarOrderDetailBean.Source.OrderLogSet> getOrderLogSet() {
             return OrderLogSet;
         }

         public void setOrderLogSet(List<CarOrderDetailBean.Source.OrderLogSet> orderLogSet) {
             OrderLogSet = orderLogSet;
         }

         /**
          * Returns the nested object itself. If no goods record was stored it is null, and a
          * chained call such as getOrderGoods().getFreight() then throws NullPointerException; the
          * same applies to the other nested getters.
          */
         public CarOrderDetailBean.Source.OrderGoods getOrderGoods() {
             return OrderGoods;
         }

         public void setOrderGoods(CarOrderDetailBean.Source.OrderGoods orderGoods) {
             OrderGoods = orderGoods;
         }

         public CarOrderDetailBean.Source.OrderInvoiceInfo getOrderInvoiceInfo() {
             return OrderInvoiceInfo;
         }

         public void setOrderInvoiceInfo(CarOrderDetailBean.Source.OrderInvoiceInfo orderInvoiceInfo) {
             OrderInvoiceInfo = orderInvoiceInfo;
         }

         public CarOrderDetailBean.Source.OrderInsuranceInfo getOrderInsuranceInfo() {
             return OrderInsuranceInfo;
         }

         public void setOrderInsuranceInfo(CarOrderDetailBean.Source.OrderInsuranceInfo orderInsuranceInfo) {
             OrderInsuranceInfo = orderInsuranceInfo;
         }

         public CarOrderDetailBean.Source.OrderCrashInfo getOrderCrashInfo() {
             return OrderCrashInfo;
         }

         public void setOrderCrashInfo(CarOrderDetailBean.Source.OrderCrashInfo orderCrashInfo) {
             OrderCrashInfo = orderCrashInfo;
         }

         public String getTotalCost() {
             return TotalCost;
         }

         public void setTotalCost(String totalCost) {
             TotalCost = totalCost;
         }

         public CarOrderDetailBean.Source.OrderCarSourceInfo getOrderCarSourceInfo() {
             return OrderCarSourceInfo;
         }

         public void setOrderCarSourceInfo(CarOrderDetailBean.Source.OrderCarSourceInfo orderCarSourceInfo) {
             OrderCarSourceInfo = orderCarSourceInfo;
         }

         public CarOrderDetailBean.Source.AddressInfo getAddressInfo() {
             return AddressInfo;
         }

         public void setAddressInfo(CarOrderDetailBean.Source.AddressInfo addressInfo) {
             AddressInfo = addressInfo;
         }

         //提货地址
        public class AddressInfo{
               /**
                * AddressId and the region ids below are all strings, so ids compare as text: "07"
                * and "7" count as different values.
                */
               private String AddressId;
               private String CityId;
               private String Contact;
               private String ContactAddress;
               private String ContactMobile;
               private String DistrictId;
               private String ProvinceId;

            public String getProvinceId() {
                return ProvinceId;
            }

            public void setProvinceId(String provinceId) {
                ProvinceId = provinceId;
            }

            public String getCityId() {
                return CityId;
            }

            public void setCityId(String cityId) {
                CityId = cityId;
            }

            public String getDistrictId() {
                return DistrictId;
            }

            public void setDistrictId(String districtId) {
                DistrictId = districtId;
            }

            public String getAddressId() {
                return AddressId;
            }

            public void setAddressId(String addressId) {
                AddressId = addressId;
            }

            public String getContact() {
                return Contact;
            }

            public void setContact(String contact) {
                Contact = contact;
            }

            public String getContactMobile() {
                return ContactMobile;
            }

            public void setContactMobile(String contactMobile) {
                ContactMobile = contactMobile;
            }

            public String getContactAddress() {
                return ContactAddress;
            }

            public void setContactAddress(String contactAddress) {
                ContactAddress = contactAddress;
            }
        }
        /**
         * Has the same contact and region fields as AddressInfo, but Abbreviation in place of
         * AddressId. The two types are unrelated, so a value of one cannot stand in for the other
         * without copying fields across.
         */
        public class orderAddress{
            private String Abbreviation;
            private   String CityId;
            private String Contact;
            private String ContactAddress;
            private String ContactMobile;
            private String DistrictId;
            private String ProvinceId;

            public String getAbbreviation() {
                return Abbreviation;
            }

            public void setAbbreviation(String abbreviation) {
                Abbreviation = abbreviation;
            }

            public String getProvinceId() {
                return ProvinceId;
            }

            public void setProvinceId(String provinceId) {
                ProvinceId = provinceId;
            }

            public String getCityId() {
                return CityId;
            }

            public void setCityId(String cityId) {
                CityId = cityId;
            }

            public String getDistrictId() {
                return DistrictId;
            }

            public void setDistrictId(String districtId) {
                DistrictId = districtId;
            }

            public String getContact() {
                return Contact;
            }

            public void setContact(String contact) {
                Contact = contact;
            }

            public String getContactMobile() {
                return ContactMobile;
            }

            public void setContactMobile(String contactMobile) {
                ContactMobile = contactMobile;
            }

            public String getContactAddress() {
                return ContactAddress;
            }

            public void setContactAddress(String contactAddress) {
                ContactAddress = contactAddress;
            }
        }
        //车源载体信息
        public class OrderCarSourceInfo{
                /**
                 * Vehicle attribute pairs, each holding a Key and an AttributeValue string. The
                 * list keeps whatever order it was given and does not stop two entries from
                 * sharing a Key.
                 */
                private List<CarAttribute> CarAttribute;
                private String CarNo;
                private String CarPhoto;
                private int CarSourceId;
                private String CarrierName;
                private String Driver;
                private int DriverId;
                private String Mobile;

            public int getDriverId() {
                return DriverId;
            }

            public void setDriverId(int driverId) {
                DriverId = driverId;
            }

            public List<CarAttribute> getCarAttribute() {
                    return CarAttribute;
                }

                public void setCarAttribute(List<CarAttribute> carAttribute) {
                    CarAttribute = carAttribute;
                }

                public String getCarPhoto() {
                    return CarPhoto;
                }

                public void setCarPhoto(String carPhoto) {
                    CarPhoto = carPhoto;
                }

                public int getCarSourceId() {
                    return CarSourceId;
                }

                public void setCarSourceId(int carSourceId) {
                    CarSourceId = carSourceId;
                }

                public String getCarrierName() {
                    return CarrierName;
                }

                public void setCarrierName(String carrierName) {
                    CarrierName = carrierName;
                }

                public String getCarNo() {
                    return CarNo;
                }

                public void setCarNo(String carNo) {
                    CarNo = carNo;
                }

                public String getDriver() {
                    return Driver;
                }

                public void setDriver(String driver) {
                    Driver = driver;
                }

                public String getMobile() {
                    return Mobile;
                }

                public void setMobile(String mobile) {
                    Mobile = mobile;
                }

                //车辆属性
                public class CarAttribute{
                    /**
                     * Has the same key/value shape as CommonList in CarSourceListBean, but it is a
                     * separate type, so values must be copied field by field between the two.
                     */
                    private String AttributeValue;
                    private String Key;

                    public String getKey() {
                        return Key;
                    }

                    public void setKey(String key) {
                        Key = key;
                    }

                    public String getAttributeValue() {
                        return AttributeValue;
                    }

                    public void setAttributeValue(String attributeValue) {
                        AttributeValue = attributeValue;
                    }
                }
            }
        //订单事故信息
        public class OrderCrashInfo{
                /**
                 * Raw int category with no meaning defined here; it holds 0 both before it is set
                 * and for a real 0.
                 */
                private int CrashCategory;
                private String CrashDesc;
                private String Consequence;

                public int getCrashCategory() {
                    return CrashCategory;
                }

                public void setCrashCategory(int crashCategory) {
                    CrashCategory = crashCategory;
                }

                public String getCrashDesc() {
                    return CrashDesc;
                }

                public void setCrashDesc(String crashDesc) {
                    CrashDesc = crashDesc;
                }

                public String getConsequence() {
                    return Consequence;
                }

                public void setConsequence(String consequence) {
                    Consequence = consequence;
                }
            }
        //订单货物
        public class OrderGoods{
                private int GoodId;
                private String GoodName;
                /**
                 * USD, UnitValue, Freight and DeliveryDate are plain strings, and this class
                 * applies no parsing or format check to any of them.
                 */
                private String USD;
                private String GoodType;
                private String UnitValue;
                private String Origin;
                private String Destination;
                private String DeliveryDate;
                private String GoodsPhoto;
                private String Freight;
                private String RealName;
                /**
                 * Integer flag with no allowed values defined here; it holds 0 until set.
                 */
                private int IsScheduler;

            public int getIsScheduler() {
                return IsScheduler;
            }

            public void setIsScheduler(int isScheduler) {
                IsScheduler = isScheduler;
            }

            public String getRealName() {
                return RealName;
            }

            public void setRealName(String realName) {
                RealName = realName;
            }

            public int getGoodId() {
                    return GoodId;
                }

                public void setGoodId(int goodId) {
                    GoodId = goodId;
                }

                public String getGoodName() {
                    return GoodName;
                }

                public void setGoodName(String goodName) {
                    GoodName = goodName;
                }

                public String getUSD() {
                    return USD;
                }

                /**
                 * The parameter has the same name as the field, so this. is required. A bare USD =
                 * USD would assign the parameter to itself and leave the field unchanged.
                 */
                public void setUSD(String USD) {
                    this.USD = USD;
                }

                public String getGoodType() {
                    return GoodType;
                }

                public void setGoodType(String goodType) {
                    GoodType = goodType;
                }

                public String getUnitValue() {
                    return UnitValue;
                }

                public void setUnitValue(String unitValue) {
                    UnitValue = unitValue;
                }

                public String getOrigin() {
                    return Origin;
                }

                public void setOrigin(String origin) {
                    Origin = origin;
                }

                public String getDestination() {
                    return Destination;
                }

                public void setDestination(String destination) {
                    Destination = destination;
                }

                public String getDeliveryDate() {
                    return DeliveryDate;
                }

                public void setDeliveryDate(String deliveryDate) {
                    DeliveryDate = deliveryDate;
                }

                public String getGoodsPhoto() {
                    return GoodsPhoto;
                }

                public void setGoodsPhoto(String goodsPhoto) {
                    GoodsPhoto = goodsPhoto;
                }

                public String getFreight() {
                    return Freight;
                }

                public void setFreight(String freight) {
                    Freight = freight;
                }
            }
        //订单保险信息
        public class OrderInsuranceInfo{
                /**
                 * EffectiveDate and Premium are strings, so ordering by date or comparing amounts
                 * needs parsing by the caller.
                 */
                private String EffectiveDate;
                private String Premium;
                private String InsuranceNo;

            public String getInsuranceNo() {
                return InsuranceNo;
            }

            public void setInsuranceNo(String insuranceNo) {
                InsuranceNo = insuranceNo;
            }

            public String getEffectiveDate() {
                    return EffectiveDate;
                }

                public void setEffectiveDate(String effectiveDate) {
                    EffectiveDate = effectiveDate;
                }

                public String getPremium() {
                    return Premium;
                }

                public void setPremium(String premium) {
                    Premium = premium;
                }
            }
        //发票类型
        public class OrderInvoiceInfo{
                private String InvoiceDesc;
                /**
                 * Rate and Tax are independent strings; this class derives neither one from the
                 * other.
                 */
                private String Rate;
                private String Tax;

                public String getInvoiceDesc() {
                    return InvoiceDesc;
                }

                public void setInvoiceDesc(String invoiceDesc) {
                    InvoiceDesc = invoiceDesc;
                }

                public String getRate() {
                    return Rate;
                }

                public void setRate(String rate) {
                    Rate = rate;
                }

                public String getTax() {
                    return Tax;
                }

                public void setTax(String tax) {
                    Tax = tax;
                }

            }
        //订单日志仓库
        public class OrderLogSet{
                private int LogId;
                private String Operator;
                private String ProcessContent;
                /**
                 * A string, so sorting entries by it compares characters. That matches time order
                 * only when every date uses the same fixed-width format: "2-1" sorts after "10-1"
                 * as text.
                 */
                private String ProcessingDate;

                public int getLogId() {
                    return LogId;
                }

                public void setLogId(int logId) {
                    LogId = logId;
                }

                public String getProcessingDate() {
                    return ProcessingDate;
                }

                public void setProcessingDate(String processingDate) {
                    ProcessingDate = processingDate;
                }

                public String getProcessContent() {
                    return ProcessContent;
                }

                public void setProcessContent(String processContent) {
                    ProcessContent = processContent;
                }

                public String getOperator() {
                    return Operator;
                }

                public void setOperator(String operator) {
                    Operator = operator;
                }
        }
    }
}
