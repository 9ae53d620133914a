package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 站点列表（接口未被调用）
 */
public class StepPointListInfo {
}
