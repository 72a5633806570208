/*
 * REST endpoints under /user for the signed-in account: reading its profile, editing it, and
 * changing its password. The role name of the current user from UserInterceptor.getLocalUser()
 * picks the backing service. The admin role is read through the security user service; other roles
 * go through the sub-user service. Password changes are checked locally before the service is
 * called.
 */
package com.velraFen.cpe.controller;

import com.velraFen.cpe.bean.SecurityUserBean;
import com.velraFen.cpe.bean.SubUserBean;
import com.velraFen.cpe.enums.UserRoleType;
import com.velraFen.cpe.interceptor.UserInterceptor;
import com.velraFen.cpe.service.SecurityUserService;
import com.velraFen.cpe.service.SubUserService;
import com.velraFen.fw.controller.BaseController;
import com.velraFen.fw.enums.CustomerErrorConstants;
import com.velraFen.fw.exception.ParameterException;
import com.velraFen.fw.model.Validator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/user")
public class UserController extends BaseController {
    
    @Autowired
    private SecurityUserService securityUserService;
    
    @Autowired
    private SubUserService subUserService;
    
    /* ============================= RESTful API ============================= */
    
    @RequestMapping(value = "/info", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<Object> getUserInfo() {
      // The role constant sits on the left of equals, so a null role name simply falls to the else
      // branch. Admins are looked up by getUserId(); any other role is looked up by getId().
      if(UserRoleType.ROLE_USER_ADMIN.getCode().equals(UserInterceptor.getLocalUser().getRoleName())){
        return ResponseEntity.ok(securityUserService.getById(UserInterceptor.getLocalUser().getUserId()));
      }else{
        return ResponseEntity.ok(subUserService.getSubUser(UserInterceptor.getLocalUser().getId()));
      }
    }
    
    @RequestMapping(value = "/info", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity<Object> modifyUserInfo(@RequestBody SubUserBean subUserBean) {
      // Only the manager and guest roles are edited; for any other role, the admin included, the
      // body is ignored and the call still answers 200.
      if(UserRoleType.ROLE_USER_MANAGER.getCode().equals(UserInterceptor.getLocalUser().getRoleName())
          || UserRoleType.ROLE_USER_GUEST.getCode().equals(UserInterceptor.getLocalUser().getRoleName())){
        // Id and role id are forced from the current user, so values sent in the body for either
        // are discarded.
        subUserBean.setUserId(UserInterceptor.getLocalUser().getId());
        subUserBean.setRoleId(UserInterceptor.getLocalUser().getRoleId());
        subUserService.modifySubUser(subUserBean);
      }
      return ResponseEntity.ok(null);
    }
    
    @RequestMapping(value = "/password", method = RequestMethod.PATCH)
    @ResponseBody
    public ResponseEntity<Object> modifyPassword(@RequestBody SecurityUserBean userBean) {
        // Checking runs first, so an empty origin or target password is rejected through Validator
        // with ParameterException before the service is called.
        verifySecurityUserBean(userBean);
        securityUserService.modifyPassword(UserInterceptor.getLocalUser().getUserId(), userBean.getOriginPassword(),
                userBean.getTargetPassword());
        return ResponseEntity.ok(null);
    }
    
    /**
     * Returns the same bean it was given; the origin password is checked before the target, so
     * when both are empty the origin-password error is the one raised.
     */
    public SecurityUserBean verifySecurityUserBean(SecurityUserBean bean) {
        Validator.notEmpty(bean.getOriginPassword(), CustomerErrorConstants.ORIGIN_PASSWORD_EMPTY,
                ParameterException.class);
        Validator.notEmpty(bean.getTargetPassword(), CustomerErrorConstants.TARGET_PASSWORD_EMPTY,
                ParameterException.class);
        return bean;
    }
}
