package com.sm.kid.teacher.module.teaching.entity;

/**
 * 老师的一个教案
 */
public class TeacherLessonPlan {
}
