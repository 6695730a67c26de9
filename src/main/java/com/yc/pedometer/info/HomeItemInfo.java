package com.yc.pedometer.info;

/**
 * One card of the home page: its id (0..6) and whether it is shown (1).
 */
public class HomeItemInfo {
    private int id;
    private int status;

    public HomeItemInfo(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
