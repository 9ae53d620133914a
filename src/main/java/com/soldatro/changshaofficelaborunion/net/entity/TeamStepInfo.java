package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 团队步数信息（接口未被调用）
 */
public class TeamStepInfo {
}
