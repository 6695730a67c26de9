package com.realsil.sdk.dfu.model;

/**
 * Stand-in for the Realtek firmware-update SDK's transfer settings (the vendor SDK can't be had):
 * the band's address, the image file, the secret key, the version check and the work mode.
 */
public class DfuConfig {
    private String address;
    private String filePath;
    private byte[] secretKey;
    private boolean versionCheckEnabled = true;
    private int otaWorkMode;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey;
    }

    public void setVersionCheckEnabled(boolean versionCheckEnabled) {
        this.versionCheckEnabled = versionCheckEnabled;
    }

    /** 0 normal, 16 silent. */
    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    @Override
    public String toString() {
        return "DfuConfig{address=" + address + ", filePath=" + filePath + ", versionCheck=" + versionCheckEnabled
                + ", workMode=" + otaWorkMode + "}";
    }
}
