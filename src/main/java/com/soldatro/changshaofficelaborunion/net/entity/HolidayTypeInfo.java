package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 节假日信息（接口未被调用）
 */
public class HolidayTypeInfo {
}
