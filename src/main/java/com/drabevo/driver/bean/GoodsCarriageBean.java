/*
 * Holds a response whose Source is a list of entries, each with six strings (addresses, names,
 * date, status), two double amounts, four int ids and a nested GoodsType made of a unit string and
 * an int value. Unlike the other beans here, the class has no @HttpResponse annotation, so no
 * parser is named on it. Every field is private and is reached only through the getters and
 * setters.
 */
package com.drabevo.driver.bean;

import java.util.List;

public class GoodsCarriageBean extends BaseModel{
    private List<Source> Source;

    public List<GoodsCarriageBean.Source> getSource() {
        return Source;
    }

    public void setSource(List<GoodsCarriageBean.Source> source) {
        Source = source;
    }

    public class Source{
        private String EndAddress;
        private String GoodsName;
        /**
         * The field and the type share the name GoodsType. Java reads that simple name as the
         * field in expressions, so the setter assigns the field, while in declarations it means
         * the nested type.
         */
        private GoodsType GoodsType;
        private String Shipper;
        private String StartAddress;
        private String PublishDate;
        private String StatusName;
        /**
         * Amount and InsuranceAmount are doubles, so decimal values like 0.1 are held only
         * approximately, and both read 0.0 until set.
         */
        private double Amount;
        private double InsuranceAmount;
        /**
         * goodsId is the only field that starts in lowercase, and its setter uses this. because
         * the parameter shares its name.
         */
        private int goodsId;
        private int CarCustomerId;
        private int GoodsCustomerId;
        private int CarriersOrderId;

        public int getCarCustomerId() {
            return CarCustomerId;
        }

        public void setCarCustomerId(int carCustomerId) {
            CarCustomerId = carCustomerId;
        }

        public int getGoodsCustomerId() {
            return GoodsCustomerId;
        }

        public void setGoodsCustomerId(int goodsCustomerId) {
            GoodsCustomerId = goodsCustomerId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getShipper() {
            return Shipper;
        }

        public void setShipper(String shipper) {
            Shipper = shipper;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public String getStartAddress() {
            return StartAddress;
        }

        public void setStartAddress(String startAddress) {
            StartAddress = startAddress;
        }

        public String getEndAddress() {
            return EndAddress;
        }

        public void setEndAddress(String endAddress) {
            EndAddress = endAddress;
        }

        public String getPublishDate() {
            return PublishDate;
        }

        public void setPublishDate(String publishDate) {
            PublishDate = publishDate;
        }

        public GoodsCarriageBean.Source.GoodsType getGoodsType() {
            return GoodsType;
        }

        public void setGoodsType(GoodsCarriageBean.Source.GoodsType goodsType) {
            GoodsType = goodsType;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public double getInsuranceAmount() {
            return InsuranceAmount;
        }

        public void setInsuranceAmount(double insuranceAmount) {
            InsuranceAmount = insuranceAmount;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }
        public int getCarriersOrderId() {
            return CarriersOrderId;
        }

        public void setCarriersOrderId(int carriersOrderId) {
            CarriersOrderId = carriersOrderId;
        }

        /**
         * This is an inner class of the inner Source, so an instance needs a Source, which in turn
         * needs a GoodsCarriageBean: bean.new Source(), then source.new GoodsType().
         */
        public class GoodsType{
            private String Unit;
            private int UnitValue;

            public String getUnit() {
                return Unit;
            }

            public void setUnit(String unit) {
                Unit = unit;
            }

            public int getUnitValue() {
                return UnitValue;
            }

            public void setUnitValue(int unitValue) {
                UnitValue = unitValue;
            }
        }
    }

}
