/*
 * Function that takes two typed arguments and returns a value of type R.
 */
package com.soldatro.changshaofficelaborunion.utils.functions;

/**
 * 2个参数，有返回值
 */
public interface Func2<T1, T2, R> {
    R call(T1 t1, T2 t2);
}
