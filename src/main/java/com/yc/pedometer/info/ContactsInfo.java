package com.yc.pedometer.info;

/**
 * A phone contact offered for the band, with its selection state.
 */
public class ContactsInfo {
    private String name;
    private String phone;
    public boolean isChecked;

    public ContactsInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
