/*
 * Callback that takes two typed arguments and returns nothing, invoked through call.
 */
package com.soldatro.changshaofficelaborunion.utils.functions;

/**
 * 2个参数，无返回值
 */
public interface Action2<T1, T2> {
    void call(T1 t1, T2 t2);
}
