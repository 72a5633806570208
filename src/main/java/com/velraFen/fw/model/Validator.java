/*
 * Every check reduces to isTrue, which builds the requested BusinessException subtype by
 * reflection and throws it. The caller chooses the HTTP status through the class it passes:
 * BaseController answers ResourceException with 404 and any other BusinessException with 400.
 */
package com.velraFen.fw.model;

import com.velraFen.fw.enums.CustomerErrorConstants;
import com.velraFen.fw.exception.BusinessException;
import com.velraFen.fw.utils.StringUtil;

import java.util.Objects;

/**
 * Checks a condition and throws the given exception, carrying the error, when it fails.
 */
public class Validator {

    public static void notEmpty(String value, CustomerErrorConstants error,
            Class<? extends BusinessException> exceptionClass) {
        // Blank counts as empty, so null, "" and "  " all throw.
        isTrue(StringUtil.isNotBlank(value), error, exceptionClass);
    }

    public static void isNull(Object value, CustomerErrorConstants error,
            Class<? extends BusinessException> exceptionClass) {
        isTrue(value == null, error, exceptionClass);
    }

    public static void notNull(Object value, CustomerErrorConstants error,
            Class<? extends BusinessException> exceptionClass) {
        isTrue(value != null, error, exceptionClass);
    }

    /**
     * This always throws a plain BusinessException, so a mismatch answers 400.
     */
    public static void equals(Object value, Object expected, CustomerErrorConstants error) {
        isTrue(Objects.equals(value, expected), error, BusinessException.class);
    }

    public static void isTrue(boolean condition, CustomerErrorConstants error,
            Class<? extends BusinessException> exceptionClass) {
        if (!condition) {
            BusinessException exception;
            try {
                // The class needs a public constructor that takes a single CustomerErrorConstants.
                // Otherwise the reflective failure is wrapped in an IllegalArgumentException and
                // the business error is lost.
                exception = exceptionClass.getConstructor(CustomerErrorConstants.class).newInstance(error);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            throw exception;
        }
    }
}
