/*
 * Supplier that takes no arguments and returns a value of type R.
 */
package com.soldatro.changshaofficelaborunion.utils.functions;

/**
 * 无参数，有返回值
 */
public interface Func0<R> {
    R call();
}
