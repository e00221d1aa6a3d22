/*
 * Response of the inform list: data holds one DataBean per group, and each carries a class id and
 * name, a term start and end, and that group's PlatformInform list. Every member has a getter and
 * none has a setter in this class.
 */
package com.sm.kid.teacher.module.message.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * 通知列表的返回：按班级和学期分组，每组带自己的通知列表。
 */
public class PlatformInformRsp extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long classId;
        private String className;
        private long dateStart; //学期开始
        private long dateEnd;   //学期结束
        private List<PlatformInform> informList;

        public long getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public long getDateStart() {
            return dateStart;
        }

        public long getDateEnd() {
            return dateEnd;
        }

        public List<PlatformInform> getInformList() {
            return informList;
        }
    }
}
