package com.sm.kid.teacher.module.edu.entity;

/**
 * One item of EduRecommendRsp's itemList; no code reads its fields.
 */
public class EduItem {
}
