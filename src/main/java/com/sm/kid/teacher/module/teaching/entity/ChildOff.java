package com.sm.kid.teacher.module.teaching.entity;

/**
 * 孩子请假记录
 */
public class ChildOff {
}
