/*
 * Describes one car: its id, plate number, driver, text and numeric car and audit statuses, audit
 * reason, a list of key/value common attributes, an extended-attribute object and a schedule
 * detail. CarDetailBean and CarListByCustomerBean carry it as their Source, while this class has
 * no @HttpResponse annotation of its own. The nested classes are non-static inner classes, so each
 * instance belongs to an enclosing CarInfoBean and outside code must create them as car.new
 * CarExtendAttr(). All members are plain stored values with getters and setters; nothing validates
 * or derives anything.
 */
package com.drabevo.driver.bean;

import java.util.List;

/**
 * 车辆信息bean
 */
public class CarInfoBean extends BaseModel{
    /**
     * One key/value pair; the list that holds these may contain the same Key more than once, since
     * nothing here checks for duplicates.
     */
    public class CarCommonAttribute{
        String AttributeValue;

        public void setAttributeValue(String AttributeValue){
            this.AttributeValue = AttributeValue;
        }
        public String getAttributeValue(){
            return this.AttributeValue;
        }

        String Key;

        public void setKey(String Key){
            this.Key = Key;
        }
        public String getKey(){
            return this.Key;
        }

    }

    /**
     * These fields have package access, so code in com.drabevo.driver.bean can bypass the setters.
     * Each text status has an int twin (AuditStatus/AuditStatusVal, CarStatus/CarStatusVal). Each
     * setter updates only its own field, so nothing keeps a pair in step.
     */
    String CarStatus;
    String AuditStatus;
    /**
     * As a primitive this reads 0 until set, so 0 also stands for a value that was never set; the
     * same holds for CarStatusVal.
     */
    int AuditStatusVal;
    int CarStatusVal;
    String AuditReson;
    /**
     * Kept as a String, while the order entries in CarCustomerAllOrderListBean use an int
     * DriverId.
     */
    String DriverId;
    String DriverName;
    /**
     * Field and class share the name CarSourceDetail; as a type the name means the nested class,
     * as an expression it means this field.
     */
    CarSourceDetail CarSourceDetail;
    public void setAuditStatus(String AuditStatus){
        this.AuditStatus = AuditStatus;
    }
    public String getAuditStatus(){
        return this.AuditStatus;
    }

    CarExtendAttr CarExtendAttr ;


    public void setCarExtendAttr(CarExtendAttr CarExtendAttr){
        this.CarExtendAttr=CarExtendAttr;
    }
    public CarExtendAttr getCarExtendAttr(){
        return this.CarExtendAttr;
    }
    /**
     * Holds two doubles, Bear and Capacity, plus identification and photo strings and five city
     * slots kept as separate fields FirstCity to FifthCity rather than a list, so code wanting all
     * of them must call each getter.
     */
    public class CarExtendAttr{
        /**
         * Like Capacity, a primitive double that reads 0.0 when never set, so 0.0 cannot be told
         * apart from a missing value.
         */
        double Bear;

        public void setBear(double Bear){
            this.Bear = Bear;
        }
        public double getBear(){
            return this.Bear;
        }


        double Capacity;

        public void setCapacity(double Capacity){
            this.Capacity = Capacity;
        }
        public double getCapacity(){
            return this.Capacity;
        }

        String CarIdentificationCode;

        public void setCarIdentificationCode(String CarIdentificationCode){
            this.CarIdentificationCode = CarIdentificationCode;
        }
        public String getCarIdentificationCode(){
            return this.CarIdentificationCode;
        }

        String CarPhoto;

        public void setCarPhoto(String CarPhoto){
            this.CarPhoto = CarPhoto;
        }
        public String getCarPhoto(){
            return this.CarPhoto;
        }

        String DrivingLicensePhoto;

        public void setDrivingLicensePhoto(String DrivingLicensePhoto){
            this.DrivingLicensePhoto = DrivingLicensePhoto;
        }
        public String getDrivingLicensePhoto(){
            return this.DrivingLicensePhoto;
        }

        String FifthCity;

        public void setFifthCity(String FifthCity){
            this.FifthCity = FifthCity;
        }
        public String getFifthCity(){
            return this.FifthCity;
        }


        String FirstCity;

        public void setFirstCity(String FirstCity){
            this.FirstCity = FirstCity;
        }
        public String getFirstCity(){
            return this.FirstCity;
        }

        String FourthCity;

        public void setFourthCity(String FourthCity){
            this.FourthCity = FourthCity;
        }
        public String getFourthCity(){
            return this.FourthCity;
        }

        String SecondCity;

        public void setSecondCity(String SecondCity){
            this.SecondCity = SecondCity;
        }
        public String getSecondCity(){
            return this.SecondCity;
        }

        String ThirdCity;

        public void setThirdCity(String ThirdCity){
            this.ThirdCity = ThirdCity;
        }
        public String getThirdCity(){
            return this.ThirdCity;
        }

    }
    public void setAuditStatusVal(int AuditStatusVal){
        this.AuditStatusVal = AuditStatusVal;
    }
    public int getAuditStatusVal(){
        return this.AuditStatusVal;
    }

    public void setCarStatusVal(int CarStatusVal){
        this.CarStatusVal = CarStatusVal;
    }
    public int getCarStatusVal(){
        return this.CarStatusVal;
    }

    public void setAuditReson(String AuditReson){
        this.AuditReson = AuditReson;
    }
    public String getAuditReson(){
        return this.AuditReson;
    }

    public void setDriverId(String DriverId){
        this.DriverId = DriverId;
    }
    public String getDriverId(){
        return this.DriverId;
    }

    public void setDriverName(String DriverName){
        this.DriverName = DriverName;
    }
    public String getDriverName(){
        return this.DriverName;
    }

    /**
     * A primitive int, so it reads 0 until setCarId is called.
     */
    int CarId;

    public void setCarId(int CarId){
        this.CarId = CarId;
    }
    public int getCarId(){
        return this.CarId;
    }

    String CarNo;

    public void setCarNo(String CarNo){
        this.CarNo = CarNo;
    }
    public String getCarNo(){
        return this.CarNo;
    }

    public void setCarStatus(String CarStatus){
        this.CarStatus = CarStatus;
    }
    public String getCarStatus(){
        return this.CarStatus;
    }
    /**
     * The element type names the inner class CarCommonAttribute even though this field has the
     * same name; the getter returns this list itself, not a copy.
     */
    List<CarCommonAttribute> CarCommonAttribute;

    public void setCarCommonAttribute(List<CarCommonAttribute> CarCommonAttribute){
        this.CarCommonAttribute = CarCommonAttribute;
    }
    public List<CarCommonAttribute> getCarCommonAttribute(){
        return this.CarCommonAttribute;
    }

    /**
     * 车辆排期状态详细信息
     */
    public class CarSourceDetail {

        /**
         * PublishDate and Interval are stored as Strings as given; nothing here parses them or
         * checks that Origin and Destination are set.
         */
        private String PublishDate;
        private String Interval;
        private String Origin;
        private String Destination;
        private String SourceStatus;
        private int CarSourceId;

        public void setPublishDate(String PublishDate) {
            this.PublishDate = PublishDate;
        }

        public void setInterval(String Interval) {
            this.Interval = Interval;
        }

        public void setOrigin(String Origin) {
            this.Origin = Origin;
        }

        public void setDestination(String Destination) {
            this.Destination = Destination;
        }

        public void setSourceStatus(String SourceStatus) {
            this.SourceStatus = SourceStatus;
        }

        public String getPublishDate() {
            return PublishDate;
        }

        public String getInterval() {
            return Interval;
        }

        public String getOrigin() {
            return Origin;
        }

        public String getDestination() {
            return Destination;
        }

        public String getSourceStatus() {
            return SourceStatus;
        }
    }

    /**
     * Returns null until setCarSourceDetail is called.
     */
    public CarSourceDetail getCarSourceDetail() {
        return CarSourceDetail;
    }

    public void setCarSourceDetail(CarSourceDetail carSourceDetail) {
        this.CarSourceDetail = carSourceDetail;
    }
}
