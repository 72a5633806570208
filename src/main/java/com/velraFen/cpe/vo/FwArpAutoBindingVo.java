package com.velraFen.cpe.vo;

/**
 * Whether ARP auto binding is on.
 */
public class FwArpAutoBindingVo {

    private final Boolean enable;

    public FwArpAutoBindingVo(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getEnable() {
        return enable;
    }
}
