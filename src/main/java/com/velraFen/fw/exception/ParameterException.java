package com.velraFen.fw.exception;

import com.velraFen.fw.enums.CustomerErrorConstants;

/**
 * A request parameter that is missing or wrong.
 */
public class ParameterException extends BusinessException {

    public ParameterException(CustomerErrorConstants error) {
        super(error);
    }
}
