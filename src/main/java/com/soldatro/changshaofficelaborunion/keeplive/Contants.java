/*
 * Holds fixed constants: a debug flag and the app's package name.
 */
package com.soldatro.changshaofficelaborunion.keeplive;

public class Contants {
    public static final boolean DEBUG = true;

    public static final String PACKAGE_NAME = "com.soldatro.changshaofficelaborunion";
}
