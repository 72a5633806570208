package com.velraFen.fw.controller;

import com.velraFen.fw.exception.BusinessException;
import com.velraFen.fw.exception.ResourceException;
import com.velraFen.fw.model.CommonResult;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Base of the controllers: a business, parameter or resource error answers with a CommonResult
 * failure carrying the error's message.
 */
public abstract class BaseController {

    @ExceptionHandler(BusinessException.class)
    public ResponseEntity<Object> handleBusinessException(BusinessException e) {
        HttpStatus status = e instanceof ResourceException ? HttpStatus.NOT_FOUND : HttpStatus.BAD_REQUEST;
        return ResponseEntity.status(status).body(CommonResult.fail(e.getMessage()));
    }
}
