/*
 * Describes one family member linked to a child. It holds their user id, role name, nickname and
 * portrait, a follow count in visitedCount and lastTime, and invitation details: the inviter id, a
 * mobile number and whether they are a platform user. The class is Serializable with a pinned
 * version id. Every field is private with a plain getter and setter, so unset numbers read as 0,
 * unset strings as null and platUser as false.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

public class BabyFollow implements Serializable {

    /**
     * Pinned serial version; altering it breaks reading of instances serialized earlier.
     */
    private static final long serialVersionUID = -434104598219525784L;
    private long relativesId;    //用户id
    private String relationsName;  //家庭角色名
    private String relativesNickname;//家庭成员姓名
    /**
     * The child is identified twice: by a family-side id here and by a platform-side id in
     * childIdPlatform. The two are set separately, and nothing here keeps them consistent.
     */
    private long childIdFamily; //childId->family
    private String portraitUrl; //头像
    private long childIdPlatform;
    private int visitedCount; //关注次数
    private long lastTime;
    private int relativesRole;
    private long recId;

    private long invitorId;//邀请者id
    private String mobile;//手机号
    private boolean platUser;//是否是平台用户

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }

    public String getRelationsName() {
        return relationsName;
    }

    public void setRelationsName(String relationsName) {
        this.relationsName = relationsName;
    }

    public String getRelativesNickname() {
        return relativesNickname;
    }

    public void setRelativesNickname(String relativesNickname) {
        this.relativesNickname = relativesNickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getRelativesRole() {
        return relativesRole;
    }

    public void setRelativesRole(int relativesRole) {
        this.relativesRole = relativesRole;
    }

    public long getRecId() {
        return recId;
    }

    public void setRecId(long recId) {
        this.recId = recId;
    }

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(long invitorId) {
        this.invitorId = invitorId;
    }
    /**
     * This boolean accessor uses the is prefix, so JavaBeans-style tools see the property as
     * platUser.
     */
    public boolean isPlatUser() {
        return platUser;
    }

    public void setPlatUser(boolean platUser) {
        this.platUser = platUser;
    }

}
