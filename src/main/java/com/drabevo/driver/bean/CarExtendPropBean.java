/*
 * Carries a list of attribute categories from an HTTP response, built through the
 * JsonResponseParser named in the xUtils @HttpResponse annotation. Each Source is one category
 * with an id, a name and a list of AttributeValue options, and each option carries its own id,
 * display order, name and pre-selected flag. Besides those values, each option has an isSelected
 * flag that only setSelected changes, so a current choice can be kept apart from the pre-selected
 * default.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CarExtendPropBean extends BaseModel {

    private List<Source> Source;

    public void setSource(List<Source> Source) {
        this.Source = Source;
    }
    public List<Source> getSource() {
        return Source;
    }

    public class Source{
        public class AttributeValue{
            private int DisplayOrder;
            /**
             * A String, while the option's own Id is an int.
             */
            private String AttributeId;
            private String Name;
            private boolean IsPreSelected;
            private int Id;
            /**
             * Lower-case and separate from IsPreSelected: setting one never updates the other, and
             * both start false.
             */
            private boolean isSelected;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getAttributeId() {
                return AttributeId;
            }

            public void setAttributeId(String attributeId) {
                AttributeId = attributeId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            /**
             * Returns IsPreSelected; the getter name is built from that field name, and isSelected
             * is a different flag.
             */
            public boolean isIsPreSelected() {
                return IsPreSelected;
            }

            public void setIsPreSelected(boolean isPreSelected) {
                IsPreSelected = isPreSelected;
            }

            public int getDisplayOrder() {
                return DisplayOrder;
            }

            public void setDisplayOrder(int displayOrder) {
                DisplayOrder = displayOrder;
            }

        }


        /**
         * Null until set; the order is whatever the setter received, as nothing here sorts by
         * DisplayOrder.
         */
        private List<AttributeValue> AttributeValueList;
        private int CategoryId;
        private String CategoryName;

        public void setAttributeValueList(List<AttributeValue> AttributeValueList) {
            this.AttributeValueList = AttributeValueList;
        }
        public List<AttributeValue> getAttributeValueList() {
            return AttributeValueList;
        }

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int categoryId) {
            CategoryId = categoryId;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }
    }
}
