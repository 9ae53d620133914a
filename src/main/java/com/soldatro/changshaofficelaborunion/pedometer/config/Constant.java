/*
 * Shared integer codes for messages between client and server and for step events, plus the
 * database file name.
 */
package com.soldatro.changshaofficelaborunion.pedometer.config;

public class Constant {
    public static final int  MSG_FROM_CLIENT = 0;
    public static final int MSG_FROM_SERVER = 1;
    public static final int EVENT_SENDSTEP = 1001;
    public static final int EVENT_SENDSTEPANDGET = 1002;
    public static final int REQUEST_SERVER = 2;
    public static final String DB_NAME = "basepedo.db";
}
