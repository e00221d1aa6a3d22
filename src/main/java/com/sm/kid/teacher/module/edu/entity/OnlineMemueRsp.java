/*
 * Response body for the catalogue's category tree. data is a list of root DataBean nodes, and each
 * node nests more nodes of the same type in subCategory, so walking the tree is recursive. A node
 * whose subCategory was never set reads null there.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * The course category tree of the catalogue.
 */
public class OnlineMemueRsp extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category with its sub-categories; the sort rows use only name and sortBy.
     */
    public static class DataBean {

        /**
         * 0 is the "全部" entry.
         */
        private int categoryId;
        /**
         * parentId has a setter but no getter, so it can be written here but never read back.
         */
        private int parentId;
        private String name;
        private int sortBy;//0最新，1最热
        /**
         * This is the same type as the enclosing class, so one node can hold further levels to any
         * depth.
         */
        private List<DataBean> subCategory;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSortBy() {
            return sortBy;
        }

        public void setSortBy(int sortBy) {
            this.sortBy = sortBy;
        }

        public List<DataBean> getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(List<DataBean> subCategory) {
            this.subCategory = subCategory;
        }
    }
}
