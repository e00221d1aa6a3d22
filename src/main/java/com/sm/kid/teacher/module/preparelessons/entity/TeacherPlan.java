package com.sm.kid.teacher.module.preparelessons.entity;

/**
 * 备课 我的教案
 */
public class TeacherPlan {
}
