/*
 * Declares the operations for security roles: listing them as view objects, creating or modifying
 * them from a bean, and removing one by its id.
 */
package com.velraFen.cpe.service;

import com.velraFen.cpe.bean.SecurityRoleBean;
import com.velraFen.cpe.vo.SecurityRoleVo;

import java.util.List;

public interface SecurityRoleService {

    List<SecurityRoleVo> listSecurityRole();

    void createSecurityRole(SecurityRoleBean securityRoleBean);

    void modifySecurityRole(SecurityRoleBean securityRoleBean);

    void removeSecurityRole(Long id);
}
