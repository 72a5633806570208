/*
 * Registers the injected `userInterceptor` on every path except the listed ones, including the
 * token, activation and device configuration paths.
 */
package com.velraFen.cpe.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class WebMvcConfig extends WebMvcConfigurerAdapter {

    @Autowired
    HandlerInterceptor userInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(userInterceptor).addPathPatterns("/**")
                .excludePathPatterns("/oauth/token/**")
                .excludePathPatterns("/user/boxes/**/services/activation")
                .excludePathPatterns("/win_ce/downloader")
                .excludePathPatterns("/win_ce/client")
                .excludePathPatterns("/devices/**/configurations");
        super.addInterceptors(registry);
    }
}
