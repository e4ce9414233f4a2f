/*
 * Carries a list of orders from an HTTP response: the xUtils @HttpResponse annotation names
 * JsonResponseParser as the parser that builds this object, and the Source list holds one Source
 * per order. Each Source stores an order's identifiers, status code and text, cost, route,
 * carrier, car, driver, receiver, delivery date, insurance status and a nested GoodsType. Every
 * member is a plain field with a getter and setter, with no checks or derived values, so data
 * reads back exactly as it was set.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CarCustomerAllOrderListBean extends BaseModel {

    /**
     * The field shares its name with the nested Source type; Java keeps the two apart, so the
     * list's element type still means the inner class. It stays null until the setter is called.
     */
    private List<Source> Source;

    public void setSource(List<Source> Source) {
        this.Source = Source;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean;
     * null if nothing was set.
     */
    public List<Source> getSource() {
        return Source;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing
     * CarCustomerAllOrderListBean and outside code must create one as bean.new Source().
     */
    public class Source{
        /**
         * Also non-static, so it needs an enclosing Source instance, as in source.new GoodsType().
         */
        public class GoodsType {
            private String TypeName;

            public String getUnitValue() {
                return UnitValue;
            }

            public void setUnitValue(String unitValue) {
                UnitValue = unitValue;
            }

            /**
             * Kept as a String here, while Source has its own UnitValue as a double; the two are
             * separate fields and setting one never changes the other.
             */
            private String UnitValue;

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }
            public String getTypeName() {
                return TypeName;
            }

            public void setUnit(String Unit) {
                this.Unit = Unit;
            }
            public String getUnit() {
                return Unit;
            }

            private String Unit;
        }

        /**
         * Primitive fields such as this one read 0 when never set, so 0 cannot be told apart from
         * a missing value; OrderStatusDesc holds the text separately and nothing keeps the two in
         * step.
         */
        private int OrderStatus;
        private String OrderStatusDesc;
        private String TotalCost;
        private String OrderNo;
        private int GoodsId;
        private String Origin;
        private String Destination;
        private String CarrierName;
        /**
         * The field has the same name as the GoodsType class; where a type is expected the name
         * means the class, in expressions it means this field.
         */
        private GoodsType GoodsType;
        private String GoodsPhoto;
        private String GoodsName;
        private int InsuranceStatus;
        private double UnitValue;

        public int getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(int goodsId) {
            GoodsId = goodsId;
        }

        private String CarNo;
        private String DeliveryDate;
        private String Receiver;

        public int getDriverId() {
            return DriverId;
        }

        public void setDriverId(int driverId) {
            DriverId = driverId;
        }

        /**
         * An int here, unlike the String DriverId in CarInfoBean.
         */
        private int DriverId;

        public double getUnitValue() {
            return UnitValue;
        }

        public void setUnitValue(double unitValue) {
            UnitValue = unitValue;
        }

        public int getInsuranceStatus() {
            return InsuranceStatus;
        }

        public void setInsuranceStatus(int insuranceStatus) {
            InsuranceStatus = insuranceStatus;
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

        public String getCarrierName() {
            return CarrierName;
        }

        public void setCarrierName(String carrierName) {
            CarrierName = carrierName;
        }

        public GoodsType getGoodsType() {
            return GoodsType;
        }

        public void setGoodsType(GoodsType goodsType) {
            GoodsType = goodsType;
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

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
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

        public String getCarNo() {
            return CarNo;
        }

        public void setCarNo(String carNo) {
            CarNo = carNo;
        }

        public String getTotalCost() {
            return TotalCost;
        }

        public void setTotalCost(String totalCost) {
            TotalCost = totalCost;
        }

        public String getReceiver() {
            return Receiver;
        }

        public void setReceiver(String receiver) {
            Receiver = receiver;
        }

        public int getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            OrderStatus = orderStatus;
        }

        public String getOrderStatusDesc() {
            return OrderStatusDesc;
        }

        public void setOrderStatusDesc(String orderStatusDesc) {
            OrderStatusDesc = orderStatusDesc;
        }

        private int OrderId;
    }
}
