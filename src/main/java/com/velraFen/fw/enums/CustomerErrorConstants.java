package com.velraFen.fw.enums;

/**
 * The errors the services report, each with the message that goes back to the caller.
 */
public enum CustomerErrorConstants {
    ORIGIN_PASSWORD_EMPTY("原密码不能为空"),
    TARGET_PASSWORD_EMPTY("新密码不能为空"),
    SECURITY_ROLE__NAME_REPEAT("角色名称重复"),
    SECURITY_ROLE_NOT_EXIST("角色不存在"),
    SECURITY_ROLE_USER_REMOVE_FAIL("角色仍有用户使用，不能删除"),
    SECURITY_ROLE_REMOVE_FAIL("角色仍被访问规则使用，不能删除"),
    SECURITY_USER_NOT_EXIST("用户不存在"),
    SECURITY_USER_PASSWORD_ERROR("原密码错误"),
    SECURITY_USER_USER_NAME_REPEAT("用户名重复"),
    URL_ACCESS_REPEAT("访问规则重复");

    private final String message;

    CustomerErrorConstants(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
