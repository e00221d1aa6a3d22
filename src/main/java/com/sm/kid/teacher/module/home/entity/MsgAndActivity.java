package com.sm.kid.teacher.module.home.entity;

import com.sm.kid.teacher.module.teaching.entity.PartyEntity;

/**
 * 活动消息：打开 ActivityDetailActivity 时作为 "model" 传入，只需带上 activityId。
 * 它是 PartyEntity，因为活动详情页把 "model" 当作 PartyEntity 读取。
 */
public class MsgAndActivity extends PartyEntity {
}
