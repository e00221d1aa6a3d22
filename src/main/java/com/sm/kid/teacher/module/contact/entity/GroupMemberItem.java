/*
 * Plain serializable record for one member of a group, holding identity, display and contact
 * fields, each with a getter and setter and no logic of its own.
 */
package com.sm.kid.teacher.module.contact.entity;

import java.io.Serializable;

public class GroupMemberItem implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6907895649768454873L;

    private String childIdPlatform;
    private String name;
    /**
     * Numeric code whose values are interpreted by callers, not here; it reads as 0 when never
     * set, since primitives cannot be null.
     */
    private int gender;
    private String headImgUrl;
    /**
     * Numeric code like gender, read by callers; it also defaults to 0, so an absent value and a
     * real 0 look the same.
     */
    private int memberType;
    /**
     * Numeric child id held apart from the string childIdPlatform; the two are never linked or
     * checked against each other in this class.
     */
    private long childIdFamily;//儿童ID
    private long relativesId;
    private String relativesName;
    private String relationName;
    private String xmppId;
    private String mobile;


    public String getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(String childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }

    public String getRelativesName() {
        return relativesName;
    }

    public void setRelativesName(String relativesName) {
        this.relativesName = relativesName;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
