/*
 * REST endpoints under /security_roles for listing, creating, updating and deleting roles, each a
 * thin hand-off to the injected role service. Request bodies are bound from JSON into role beans,
 * and ids come from the URL path. Each write answers HTTP 200 with an empty body once the service
 * call returns. The list endpoint returns whatever the service produces as the body.
 */
package com.velraFen.cpe.controller;

import com.velraFen.cpe.bean.SecurityRoleBean;
import com.velraFen.cpe.service.SecurityRoleService;
import com.velraFen.fw.controller.BaseController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/security_roles")
public class SecurityRoleController extends BaseController {
    
    @Autowired
    private SecurityRoleService securityRoleService;
    
    /* ============================= RESTful API ============================= */
    
    @RequestMapping(value = "", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<Object> listSecurityRole() {
        return ResponseEntity.ok(securityRoleService.listSecurityRole());
    }
    
    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<Object> createSecurityRole(@RequestBody SecurityRoleBean securityRoleBean) {
        securityRoleService.createSecurityRole(securityRoleBean);
        return ResponseEntity.ok(null);
    }
    
    @RequestMapping(value = "/{securityRoleId}", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity<Object> modifySecurityRole(@PathVariable long securityRoleId,
            @RequestBody SecurityRoleBean securityRoleBean) {
        // The path id overwrites any id sent in the body, so PUT /security_roles/7 targets role 7
        // whatever the JSON says.
        securityRoleBean.setId(securityRoleId);
        securityRoleService.modifySecurityRole(securityRoleBean);
        return ResponseEntity.ok(null);
    }
    
    @RequestMapping(value = "/{securityRoleId}", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseEntity<Object> removeSecurityRole(@PathVariable Long securityRoleId) {
        // Delete takes the id only from the path; no request body is read.
        securityRoleService.removeSecurityRole(securityRoleId);
        return ResponseEntity.ok(null);
    }
}
