package com.sm.kid.teacher.module.message.entity;

/**
 * SchoolBusRsp 的 data；目前没有代码读取它的内容。
 */
public class SchoolBusModel {
}
