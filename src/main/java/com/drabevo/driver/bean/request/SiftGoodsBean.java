/*
 * Holds the parameters of a goods filter query: start and end address, a car-source attribute
 * string, an ordering string and paging values, each reached through a plain getter and setter.
 * The nested Attribute type pairs a type id with a value id in the same way.
 */
package com.drabevo.driver.bean.request;

public class SiftGoodsBean {
    String CarSourceAtrribute;
    String EndAddress;
    String OrderBy;
    /**
     * Left unset, PageIndex and PageSize stay at the int default of 0, while the String fields
     * stay null.
     */
    int PageIndex;
    int PageSize;
    String StartAddress;

    public void setCarSourceAtrribute(String CarSourceAtrribute) {
        this.CarSourceAtrribute = CarSourceAtrribute;
    }

    public String getCarSourceAtrribute() {
        return CarSourceAtrribute;
    }

    public void setEndAddress(String EndAddress) {
        this.EndAddress = EndAddress;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setOrderBy(String OrderBy) {
        this.OrderBy = OrderBy;
    }

    public String getOrderBy() {
        return OrderBy;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setStartAddress(String StartAddress) {
        this.StartAddress = StartAddress;
    }

    public String getStartAddress() {
        return StartAddress;
    }

    /**
     * Being a non-static inner class, an Attribute can only be created through an existing
     * SiftGoodsBean instance.
     */
    public class Attribute {
        String AttributeTypeId;
        String AttributeValueId;

        public void setAttributeTypeId(String AttributeTypeId) {
            this.AttributeTypeId = AttributeTypeId;
        }

        public String getAttributeTypeId() {
            return AttributeTypeId;
        }

        public void setAttributeValueId(String AttributeValueId) {
            this.AttributeValueId = AttributeValueId;
        }

        public String getAttributeValueId() {
            return AttributeValueId;
        }
    }

}
