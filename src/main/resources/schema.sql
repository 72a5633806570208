CREATE TABLE IF NOT EXISTS security_role (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    role_name VARCHAR(64),
    role_description VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS security_user (
    id BIGINT NOT NULL PRIMARY KEY,
    user_name VARCHAR(128) NOT NULL,
    user_password VARCHAR(64),
    role_id BIGINT NOT NULL,
    is_enable BOOLEAN NOT NULL DEFAULT TRUE,
    is_removed BOOLEAN NOT NULL DEFAULT FALSE,
    fail_count INT NOT NULL DEFAULT 0,
    ban_time DATETIME
);

CREATE TABLE IF NOT EXISTS sub_user (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    upstream_id BIGINT NOT NULL,
    user_name VARCHAR(128) NOT NULL,
    user_password VARCHAR(64),
    role_id BIGINT NOT NULL,
    is_enable BOOLEAN NOT NULL DEFAULT TRUE,
    is_removed BOOLEAN NOT NULL DEFAULT FALSE,
    name VARCHAR(64),
    cellphone VARCHAR(32),
    email VARCHAR(128),
    level_id BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS url_access (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pattern VARCHAR(255) NOT NULL,
    http_method VARCHAR(16) NOT NULL,
    role_names VARCHAR(1024) NOT NULL
);

CREATE TABLE IF NOT EXISTS ip_addr_access (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    cidr VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS even_log (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    log_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    content VARCHAR(1024)
);

-- The firewall configuration that SNMPTask publishes

-- WAN and LAN interfaces, told apart by type ('WAN' or 'LAN')
CREATE TABLE IF NOT EXISTS network_interface (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(32) NOT NULL,
    type VARCHAR(8) NOT NULL,
    ip_addr VARCHAR(64),
    netmask VARCHAR(64),
    gateway VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS fw_packet_filter (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    src_addr VARCHAR(64) NOT NULL,
    dst_addr VARCHAR(64) NOT NULL,
    protocol VARCHAR(8) NOT NULL,
    dst_port INT NOT NULL DEFAULT 0,
    action VARCHAR(16) NOT NULL
);

CREATE TABLE IF NOT EXISTS fw_application_control (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    src_addr VARCHAR(64) NOT NULL,
    application VARCHAR(64) NOT NULL,
    action VARCHAR(16) NOT NULL
);

CREATE TABLE IF NOT EXISTS fw_snat (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    src_addr VARCHAR(64) NOT NULL,
    out_interface VARCHAR(32) NOT NULL,
    to_addr VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS fw_dnat (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    in_interface VARCHAR(32) NOT NULL,
    protocol VARCHAR(8) NOT NULL,
    dst_port INT NOT NULL,
    to_addr VARCHAR(64) NOT NULL,
    to_port INT NOT NULL
);

CREATE TABLE IF NOT EXISTS fw_static_route (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    dst_addr VARCHAR(64) NOT NULL,
    gateway VARCHAR(64) NOT NULL,
    out_interface VARCHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS fw_policy_route (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    src_addr VARCHAR(64) NOT NULL,
    dst_addr VARCHAR(64) NOT NULL,
    gateway VARCHAR(64) NOT NULL,
    out_interface VARCHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS fw_global_route (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    gateway VARCHAR(64) NOT NULL,
    out_interface VARCHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS fw_arp_binding (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ip_addr VARCHAR(64) NOT NULL,
    mac_addr VARCHAR(17) NOT NULL,
    interface_name VARCHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS fw_max_session (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    src_addr VARCHAR(64) NOT NULL,
    max_session INT NOT NULL
);

-- On/off settings, one row each (id 1); no row reads as off
CREATE TABLE IF NOT EXISTS fw_arp_auto_binding (
    id INT NOT NULL PRIMARY KEY,
    is_enable BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS fw_ddos (
    id INT NOT NULL PRIMARY KEY,
    is_enable BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS fw_network_scanning (
    id INT NOT NULL PRIMARY KEY,
    is_enable BOOLEAN NOT NULL DEFAULT FALSE
);
