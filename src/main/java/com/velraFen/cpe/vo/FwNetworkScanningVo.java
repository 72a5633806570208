package com.velraFen.cpe.vo;

/**
 * Whether network scanning protection is on.
 */
public class FwNetworkScanningVo {

    private final Boolean enable;

    public FwNetworkScanningVo(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getEnable() {
        return enable;
    }
}
