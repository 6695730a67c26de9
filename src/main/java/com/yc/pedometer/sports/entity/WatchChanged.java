/*
 * Carries one connection-change code: 1 matches disconnected, 2 matches connected.
 */
package com.yc.pedometer.sports.entity;

public class WatchChanged {
    public static int disconnected = 1;
    public static int connected = 2;

    public int changePos;// 1断开，2连接

    public WatchChanged(int changePos) {
        this.changePos = changePos;
    }
}
