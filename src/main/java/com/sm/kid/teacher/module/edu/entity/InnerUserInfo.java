package com.sm.kid.teacher.module.edu.entity;

/**
 * The teacher's user on the academy side.
 */
public class InnerUserInfo {

    /**
     * The academy's id for the user, distinct from the teacher id sent as InnerLoginRqt.refferId.
     */
    private long userId;//学院用户id

    public long getUserId() {
        return userId;
    }
}
