/*
 * Callback that takes one typed argument and returns nothing, invoked through call.
 */
package com.soldatro.changshaofficelaborunion.utils.functions;

/**
 * 1个参数，无返回值
 */
public interface Action1<T1> {
    void call(T1 t1);
}
