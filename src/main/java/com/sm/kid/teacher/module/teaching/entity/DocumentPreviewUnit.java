package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;

/**
 * 文档的一页预览图
 */
public class DocumentPreviewUnit implements Serializable {
}
