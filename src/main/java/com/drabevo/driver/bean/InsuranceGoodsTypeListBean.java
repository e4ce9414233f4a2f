/*
 * Models a two-level grouping of goods types. Source is a list of Types groups, and each group
 * pairs one Parent Type with a Child list of Type entries. @HttpResponse has xUtils build the bean
 * through JsonResponseParser. Type stores Id, ParentId, Name, Category, DisplayOrder, Active and
 * two doubles. Nothing here sorts by DisplayOrder or checks that a child's ParentId matches its
 * parent's Id; the classes only store and return values.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 保险种类
 *
 */
@HttpResponse(parser = JsonResponseParser.class)
public class InsuranceGoodsTypeListBean extends BaseModel {
    /**
     * Package-private like the other fields in this file, so classes in the same package can read
     * it directly as well as through getSource. It is null until set.
     */
    List<Types>Source;

    public void setSource(List<Types> source) {
        Source = source;
    }

    public List<Types> getSource() {
        return Source;
    }

    public class Types{
        /**
         * Child may be null or empty independently of Parent; nothing here ties the two together.
         */
        List<Type> Child;
        Type Parent;

        public void setChild(List<Type> child) {
            Child = child;
        }

        public List<Type> getChild() {
            return Child;
        }

        public void setParent(Type parent) {
            Parent = parent;
        }

        public Type getParent() {
            return Parent;
        }

        /**
         * Nested two levels deep as non-static inner classes, so a Type can only be created
         * through a Types instance, which itself needs an InsuranceGoodsTypeListBean.
         */
        public class Type{
            boolean Active;
            int Category;
            double DefaultInsurance;
            int DisplayOrder;
            int Id;
            double InsuranceRate;
            String Name;
            int ParentId;

            public void setActive(boolean active) {
                Active = active;
            }

            /**
             * Named getActive, not the isActive form that the other beans in this package use for
             * booleans (for example isDeleted). Callers must use this name.
             */
            public boolean getActive() {
                return Active;
            }

            public int getCategory() {
                return Category;
            }

            public void setCategory(int category) {
                Category = category;
            }

            public double getDefaultInsurance() {
                return DefaultInsurance;
            }

            public void setDefaultInsurance(double defaultInsurance) {
                DefaultInsurance = defaultInsurance;
            }

            public int getDisplayOrder() {
                return DisplayOrder;
            }

            public void setDisplayOrder(int displayOrder) {
                DisplayOrder = displayOrder;
            }

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public double getInsuranceRate() {
                return InsuranceRate;
            }

            public void setInsuranceRate(double insuranceRate) {
                InsuranceRate = insuranceRate;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public int getParentId() {
                return ParentId;
            }

            public void setParentId(int parentId) {
                ParentId = parentId;
            }
        }
    }
}
