package com.yc.pedometer.sports.entity;

/**
 * EventBus event: the sports shown on the sport page have changed.
 */
public class SportItemChanged {
    public int position;

    public SportItemChanged(int position) {
        this.position = position;
    }
}
