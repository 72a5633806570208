package com.velraFen.cpe.service;

import com.velraFen.cpe.vo.FwNetworkScanningVo;
import com.velraFen.fw.model.CommonResult;

/**
 * The network scanning protection setting stored in the database.
 */
public interface FwNetworkScanningService {

    /**
     * Whether network scanning protection is on (off while no row is stored).
     */
    CommonResult<FwNetworkScanningVo> getFwNetworkScanning();
}
