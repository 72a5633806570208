/*
 * Built only through the two factories: success sets data and leaves message null, and fail sets
 * message and leaves data null. There are no setters, so the serialized body carries success,
 * message and data through the getters.
 */
package com.velraFen.fw.model;

/**
 * The common answer body: whether the call succeeded, its message and its data.
 */
public class CommonResult<T> {

    private boolean success;

    private String message;

    private T data;

    public static <T> CommonResult<T> success(T data) {
        CommonResult<T> result = new CommonResult<>();
        result.success = true;
        result.data = data;
        return result;
    }

    /**
     * BaseController answers every BusinessException with this, and the tests read its text from
     * the message property.
     */
    public static <T> CommonResult<T> fail(String message) {
        CommonResult<T> result = new CommonResult<>();
        result.success = false;
        result.message = message;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
