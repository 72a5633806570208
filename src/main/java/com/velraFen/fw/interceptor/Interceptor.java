package com.velraFen.fw.interceptor;

/**
 * Marks the request interceptors of the application.
 */
public interface Interceptor {
}
