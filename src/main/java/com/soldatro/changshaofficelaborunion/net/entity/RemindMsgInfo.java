package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 提醒类消息列表（接口未被调用）
 */
public class RemindMsgInfo {
}
