INSERT IGNORE INTO security_role (id, role_name, role_description) VALUES
    (4, 'ROLE_USER_ADMIN', '管理员'),
    (5, 'ROLE_USER_MANAGER', '操作员'),
    (6, 'ROLE_USER_GUEST', '访客');

-- admin / admin, stored as MD5 of "password{userName}"
INSERT IGNORE INTO security_user (id, user_name, user_password, role_id, is_enable, is_removed, fail_count) VALUES
    (1, 'admin', 'ceb4f32325eda6142bd65215f4c0f371', 4, TRUE, FALSE, 0);

INSERT IGNORE INTO url_access (id, pattern, http_method, role_names) VALUES
    (1, '/user/info', 'GET', 'ROLE_USER_ADMIN,ROLE_USER_MANAGER,ROLE_USER_GUEST'),
    (2, '/user/info', 'PUT', 'ROLE_USER_ADMIN,ROLE_USER_MANAGER,ROLE_USER_GUEST'),
    (3, '/user/password', 'PATCH', 'ROLE_USER_ADMIN,ROLE_USER_MANAGER,ROLE_USER_GUEST'),
    (4, '/sub_users', 'GET', 'ROLE_USER_ADMIN'),
    (5, '/sub_users', 'POST', 'ROLE_USER_ADMIN'),
    (6, '/sub_users/*', 'GET', 'ROLE_USER_ADMIN'),
    (7, '/sub_users/*', 'PUT', 'ROLE_USER_ADMIN'),
    (8, '/sub_users/*', 'DELETE', 'ROLE_USER_ADMIN'),
    (9, '/security_roles', 'GET', 'ROLE_USER_ADMIN'),
    (10, '/security_roles', 'POST', 'ROLE_USER_ADMIN'),
    (11, '/security_roles/*', 'PUT', 'ROLE_USER_ADMIN'),
    (12, '/security_roles/*', 'DELETE', 'ROLE_USER_ADMIN'),
    (13, '/url_access', 'GET', 'ROLE_USER_ADMIN'),
    (14, '/url_access/*', 'PUT', 'ROLE_USER_ADMIN'),
    (15, '/fw/configuration/services/reset', 'POST', 'ROLE_USER_ADMIN');
