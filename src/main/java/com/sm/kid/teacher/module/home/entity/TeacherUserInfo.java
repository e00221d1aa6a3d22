/*
 * Models the signed-in teacher's profile. TeacherUserInfo is the response wrapper, and its nested
 * UserInfo holds the token, ids, names, class and platform pairs, mode flags and lists.
 * ContactFragment gets a UserInfo from UserSingleton.getInstance() and reads platformId, classId,
 * teacherId, userId and appType from it to build its requests. Every accessor reads or writes
 * exactly one field, with no checks and no derived values.
 */
package com.sm.kid.teacher.module.home.entity;

import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupMember;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.io.Serializable;
import java.util.List;

public class TeacherUserInfo extends BaseResponse {

    /**
     * Null until setData is called, so callers going through getData() must handle that case
     * before reading any profile field.
     */
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * Serializable, so an instance can be written out whole with Java serialization. Every
     * non-static field is part of that form. The two List fields serialize only if the stored
     * lists and their AttendanceGroupMember and PlatformClass elements are serializable too.
     */
    public static class UserInfo implements Serializable {
        /**
         * 数据获取的令牌
         */
        private String token;
        /**
         * 用户编号
         */
        private long userId;
        /**
         * 登录名
         */
        private String userName;
        /**
         * nickName and realName are separate strings with no link to userName or to each other.
         * Either one stays null until its setter runs.
         */
        private String nickName;
        private String realName;
        /**
         * 老师图片路径
         */
        private String portraitUrl;
        /**
         * 老师编号
         */
        private long teacherId;
        /**
         * 园区编号
         */
        private long platformId;
        /**
         * 园区名称
         */
        private String platformName;
        /**
         * 院系编号
         */
        private long deptId;
        /**
         * 院系名称
         */
        private String deptName;
        /**
         * 班级编号
         */
        private long classId;
        /**
         * 班级名称
         */
        private String className;
        /**
         * 班级拍档老师列表
         */
        private List<AttendanceGroupMember> groupMembers;

        /**
         * IM登录状态
         */
        private int chatStatus;
        /**
         * 应用类型
         */
        private int appType;
        /**
         * 新学期起止日期
         */
        private long semesterDateStart;
        /**
         * Closes the range opened by semesterDateStart and is stored in the same long form.
         * Nothing here checks that the end is not before the start.
         */
        private long semesterDateEnd;
        /**
         * 用户密码
         */
        private String userPwd;
        /**
         * 当前小孩编号
         */
        private long childIdPlatformCurrent;
        /**
         * 班级圈模式
         */
        private int classCircleMode;
        /**
         * 小孩的名字
         * */
        private String childNameCurrent;
        /**
         * IM登录密码
         */
        private String chat_pass;
        /**
         * Plain int with no range check; a level that is never set reads as 0.
         */
        private int vipLevel;
        /**
         * Fixed stream identifier for Java serialization. Changing it makes instances written
         * before the change fail to read back with InvalidClassException.
         */
        private static final long serialVersionUID = 1566519785614320408L;
        /**
         * 查看班级的班级编号(园长模式)
         */
        private long classId4Master;
        /**
         * 查看班级的班级名称(园长模式)
         */
        private String className4Master;
        /**
         * 校车状态
         */
        private int schoolBusStatus;
        /**
         * 老师所属班级
         */
        private List<PlatformClass> classInfos;
        /**
         * 当前登录班级编号
         */
        private long current_classId;
        /**
         * 当前登录的班级名称
         */
        private String current_className;
        private long refferId;
        /**
         * queryClassId and queryClassName form their own pair, separate from classId/className,
         * classId4Master/className4Master and current_classId/current_className. Each setter
         * updates only its own field, so callers must keep an id and its name in step.
         */
        private long queryClassId;
        private String queryClassName;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * ContactFragment compares this id with each teacher contact's user id to leave the
         * signed-in user out of the teacher list.
         */
        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        /**
         * ContactFragment sends this id in the class-list request it makes when appType is not 0.
         */
        public long getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        /**
         * All three ContactFragment requests send this id as their platform parameter.
         */
        public long getPlatformId() {
            return platformId;
        }

        public void setPlatformId(long platformId) {
            this.platformId = platformId;
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public long getDeptId() {
            return deptId;
        }

        public void setDeptId(long deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        /**
         * ContactFragment sends this field, not current_classId or queryClassId, as the class of
         * its child-contact request.
         */
        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * Returns the stored list reference itself, so a caller that adds or removes members
         * changes this object's state.
         */
        public List<AttendanceGroupMember> getGroupMembers() {
            return groupMembers;
        }

        public void setGroupMembers(List<AttendanceGroupMember> groupMembers) {
            this.groupMembers = groupMembers;
        }

        public int getChatStatus() {
            return chatStatus;
        }

        public void setChatStatus(int chatStatus) {
            this.chatStatus = chatStatus;
        }

        /**
         * ContactFragment loads child contacts when this is 0, and loads the class list into its
         * second tab for any other value.
         */
        public int getAppType() {
            return appType;
        }

        public void setAppType(int appType) {
            this.appType = appType;
        }

        public long getSemesterDateStart() {
            return semesterDateStart;
        }

        public void setSemesterDateStart(long semesterDateStart) {
            this.semesterDateStart = semesterDateStart;
        }

        public long getSemesterDateEnd() {
            return semesterDateEnd;
        }

        public void setSemesterDateEnd(long semesterDateEnd) {
            this.semesterDateEnd = semesterDateEnd;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }

        public long getChildIdPlatformCurrent() {
            return childIdPlatformCurrent;
        }

        public void setChildIdPlatformCurrent(long childIdPlatformCurrent) {
            this.childIdPlatformCurrent = childIdPlatformCurrent;
        }

        public String getChildNameCurrent() {
            return childNameCurrent;
        }

        public void setChildNameCurrent(String childNameCurrent) {
            this.childNameCurrent = childNameCurrent;
        }

        public int getClassCircleMode() {
            return classCircleMode;
        }

        public void setClassCircleMode(int classCircleMode) {
            this.classCircleMode = classCircleMode;
        }

        public String getChat_pass() {
            return chat_pass;
        }

        public void setChat_pass(String chat_pass) {
            this.chat_pass = chat_pass;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        /**
         * Static, so it can be called without an instance. The serialization runtime reads the
         * constant field directly, not through this method.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        public long getClassId4Master() {
            return classId4Master;
        }

        public void setClassId4Master(long classId4Master) {
            this.classId4Master = classId4Master;
        }

        public long getQueryClassId() {
            return queryClassId;
        }

        public void setQueryClassId(long queryClassId) {
            this.queryClassId = queryClassId;
        }

        public String getQueryClassName() {
            return queryClassName;
        }

        public void setQueryClassName(String queryClassName) {
            this.queryClassName = queryClassName;
        }

        public String getClassName4Master() {
            return className4Master;
        }

        public void setClassName4Master(String className4Master) {
            this.className4Master = className4Master;
        }

        public int getSchoolBusStatus() {
            return schoolBusStatus;
        }

        public void setSchoolBusStatus(int schoolBusStatus) {
            this.schoolBusStatus = schoolBusStatus;
        }

        /**
         * Like getGroupMembers, this hands out the stored list itself, not a copy.
         */
        public List<PlatformClass> getClassInfos() {
            return classInfos;
        }

        public void setClassInfos(List<PlatformClass> classInfos) {
            this.classInfos = classInfos;
        }

        public long getCurrent_classId() {
            return current_classId;
        }

        public void setCurrent_classId(long current_classId) {
            this.current_classId = current_classId;
        }

        public String getCurrent_className() {
            return current_className;
        }

        public void setCurrent_className(String current_className) {
            this.current_className = current_className;
        }

        public long getRefferId() {
            return refferId;
        }

        public void setRefferId(long refferId) {
            this.refferId = refferId;
        }
    }
}
