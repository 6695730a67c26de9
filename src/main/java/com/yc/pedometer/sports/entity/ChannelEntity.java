package com.yc.pedometer.sports.entity;

/**
 * A sport offered as a channel of the sport page: its type id and name.
 */
public class ChannelEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
