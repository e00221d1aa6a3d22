/*
 * Parameters for a node's education resource list request: navigation node, module and root module
 * ids, an expert filter, price and sort codes, and paging. Every field is a primitive, so any that
 * are never set go out as 0.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

/**
 * 请求参数实体 节点教育资源列表
 */
public class EduListRqt extends BaseRequest {

    private long naviId;// 节点ID
    private long moduleId;// 模块id
    private long rootModuleId;// 父模块id
    private long expertId;//专家id
    /**
     * Stored as an int, while getPrice widens it to double: a price of 3 is read back as 3.0.
     */
    private int price; //价格
    /**
     * An int code for the sort order, with no fixed set of values in this class.
     */
    private int sortBy;//排序
    /**
     * The page index and page size are sent as set; nothing here checks their range.
     */
    private int pageIndex;
    private int pageSize;

    public long getNaviId() {
        return naviId;
    }

    public void setNaviId(long naviId) {
        this.naviId = naviId;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public long getRootModuleId() {
        return rootModuleId;
    }

    public void setRootModuleId(long rootModuleId) {
        this.rootModuleId = rootModuleId;
    }

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
