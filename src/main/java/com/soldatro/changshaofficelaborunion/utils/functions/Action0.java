/*
 * Callback that takes no arguments and returns nothing, invoked through call.
 */
package com.soldatro.changshaofficelaborunion.utils.functions;

/**
 * 无参数，无返回值
 */
public interface Action0 {
    void call();
}
