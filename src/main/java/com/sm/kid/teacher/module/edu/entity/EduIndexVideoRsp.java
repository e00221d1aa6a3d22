/*
 * Models one recommend-page section. Data names the section's resource type and holds a list of
 * module groups. Each group has a name, a module type, one pinned resource held in
 * SetFirstResBean, and the remaining items as Event entries. Every field has a getter and none a
 * setter, so the structure is read-only once filled.
 */
package com.sm.kid.teacher.module.edu.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

import java.util.List;

/**
 * One section of the recommend page (video, voice, activity or article), grouped by module.
 */
public class EduIndexVideoRsp extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Applies to the whole section; each pinned resource below also carries its own resType.
         */
        private String resType;//video/voice/activity/article
        private List<ModuleListBean> moduleList;

        public String getResType() {
            return resType;
        }

        public List<ModuleListBean> getModuleList() {
            return moduleList;
        }

        public static class ModuleListBean {

            private String moduleName;
            /**
             * A string separate from resType, so a group's type and the section's resource type
             * are read from different fields.
             */
            private String moduleType;
            /**
             * Stays null unless filled, so check it before reading the pinned resource.
             */
            private SetFirstResBean setFirstRes;//置顶资源
            private List<Event> resList;

            public String getModuleName() {
                return moduleName;
            }

            public String getModuleType() {
                return moduleType;
            }

            public SetFirstResBean getSetFirstRes() {
                return setFirstRes;
            }

            public List<Event> getResList() {
                return resList;
            }

            /**
             * Carries its own resId and resType, so a pinned item can be opened without looking up
             * the section's resType.
             */
            public static class SetFirstResBean {

                private long resId;
                private String resType;
                private String title;
                private String coverImgUrl;
                /**
                 * May be null for a pinned item with no special tag; guard it before showing a
                 * label.
                 */
                private String assignTagName;//专场标签

                public long getResId() {
                    return resId;
                }

                public String getResType() {
                    return resType;
                }

                public String getTitle() {
                    return title;
                }

                public String getCoverImgUrl() {
                    return coverImgUrl;
                }

                public String getAssignTagName() {
                    return assignTagName;
                }
            }
        }
    }
}
