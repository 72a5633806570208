package com.velraFen.cpe.vo;

/**
 * Whether DDoS protection is on.
 */
public class FwDdosVo {

    private final Boolean enable;

    public FwDdosVo(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getEnable() {
        return enable;
    }
}
