package com.velraFen.fw.exception;

import com.velraFen.fw.enums.CustomerErrorConstants;

/**
 * A request that breaks a business rule.
 */
public class BusinessException extends RuntimeException {

    public BusinessException(CustomerErrorConstants error) {
        super(error.getMessage());
    }
}
