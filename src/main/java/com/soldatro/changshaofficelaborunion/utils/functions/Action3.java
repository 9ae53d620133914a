/*
 * Callback that takes three typed arguments and returns nothing, invoked through call.
 */
package com.soldatro.changshaofficelaborunion.utils.functions;

/**
 * 3个参数，无返回值
 */
public interface Action3<T1, T2, T3> {
    void call(T1 t1, T2 t2, T3 t3);
}
