package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The module tabs of the education page; the whole answer is kept as a serialized cache.
 */
public class EduIndexTabRsp extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One module tab; Serializable because it is cached and put into an Intent.
     */
    public static class DataBean implements Serializable {

        /**
         * Keep this value fixed while fields change compatibly. Changing it makes copies
         * serialized earlier fail to read back.
         */
        private static final long serialVersionUID = -3760228334644230694L;

        private long moduleId;//模块id
        private String moduleName;//模块名称
        private String type;//video/voice/activity/article

        public long getModuleId() {
            return moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getType() {
            return type;
        }
    }
}
