/*
 * Response body for one page of orders. data.list holds Order rows, all of them read-only. data or
 * list stays null when the body lacks it, so callers check both.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Order> list;

        public List<Order> getList() {
            return list;
        }

        public static class Order {

            private long orderId;//订单id
            private long courseId;//课程id
            /**
             * Only the value 0 is named for courseType and only 1 for payStatus; no other codes
             * are defined in this class.
             */
            private int courseType;//0=点播
            private int payStatus;//1=已支付
            /**
             * A plain double with no currency recorded; it reads 0 when unset.
             */
            private double price;
            private String orderDesc;//订单描述
            private String coverUrl;

            public long getOrderId() {
                return orderId;
            }

            public long getCourseId() {
                return courseId;
            }

            public int getCourseType() {
                return courseType;
            }

            public int getPayStatus() {
                return payStatus;
            }

            public double getPrice() {
                return price;
            }

            public String getOrderDesc() {
                return orderDesc;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }
    }
}
