package com.soldatro.changshaofficelaborunion.pedometer.utils;

/**
 * 倒计时器，与 android.os.CountDownTimer 用法相同：start() 开始，每 countDownInterval 毫秒回调
 * onTick，到 millisInFuture 毫秒时回调 onFinish，cancel() 取消。回调在创建它的线程的 Looper 上执行。
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
