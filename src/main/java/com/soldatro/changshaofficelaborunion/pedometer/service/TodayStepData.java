package com.soldatro.changshaofficelaborunion.pedometer.service;

/**
 * 一天的步数记录，只在 ITodayStepDBHelper 的方法签名中使用（该接口没有实现类）。
 */
public class TodayStepData {
}
