package com.velraFen.fw.exception;

import com.velraFen.fw.enums.CustomerErrorConstants;

/**
 * A resource that the request names and that does not exist.
 */
public class ResourceException extends BusinessException {

    public ResourceException(CustomerErrorConstants error) {
        super(error);
    }
}
