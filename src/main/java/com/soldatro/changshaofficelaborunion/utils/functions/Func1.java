/*
 * Declares a one-argument call that returns R and a no-argument call that returns a View.
 */
package com.soldatro.changshaofficelaborunion.utils.functions;

import android.view.View;

/**
 * 1个参数，有返回值
 */
public interface Func1<T1, R> {
    R call(T1 t1);

    View call();
}
