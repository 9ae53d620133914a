/*
 * Closes any Closeable quietly: null is skipped and a failing close is only logged, so finally
 * blocks can call it without a nested try.
 */
package com.soldatro.changshaofficelaborunion.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭
 */
public class IOUtils {

    /**
     * 关闭流；为null时什么也不做，关闭时的异常被忽略
     */
    public static void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
