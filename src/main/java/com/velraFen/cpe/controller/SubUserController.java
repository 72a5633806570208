/*
 * REST endpoints under /sub_users that manage accounts tied to the signed-in user, each handing
 * off to the injected sub-user service. The list, create and modify handlers read the current user
 * from UserInterceptor.getLocalUser() and take its userId. Single get and delete pass only the
 * path id to the service. Writes answer HTTP 200 with an empty body once the service returns.
 */
package com.velraFen.cpe.controller;

import com.velraFen.cpe.bean.SubUserBean;
import com.velraFen.cpe.interceptor.UserInterceptor;
import com.velraFen.cpe.service.SubUserService;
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
@RequestMapping("/sub_users")
public class SubUserController extends BaseController {
  
  @Autowired
  private SubUserService subUserService;
  
  /* ============================= RESTful API ============================= */
  
  @RequestMapping(value = "", method = RequestMethod.GET)
  @ResponseBody
  public ResponseEntity<Object> listSubUsers() {
    // Scopes the listing by passing the current user's userId to the service rather than taking
    // any filter from the request.
    return ResponseEntity.ok(subUserService.listSubUsers(UserInterceptor.getLocalUser().getUserId()));
  }
  
  @RequestMapping(value = "/{subUserId}", method = RequestMethod.GET)
  @ResponseBody
  public ResponseEntity<Object> getSubUser(@PathVariable long subUserId) {
    return ResponseEntity.ok(subUserService.getSubUser(subUserId));
  }
  
  @RequestMapping(value = "", method = RequestMethod.POST)
  @ResponseBody
  public ResponseEntity<Object> createSubUser(@RequestBody SubUserBean userBean) {
    // The upstream id is set on the server from the current user, overwriting any value sent in
    // the body.
    userBean.setUpstreamId(UserInterceptor.getLocalUser().getUserId());
    subUserService.createSubUser(userBean);
    return ResponseEntity.ok(null);
  }
  
  @RequestMapping(value = "/{subUserId}", method = RequestMethod.PUT)
  @ResponseBody
  public ResponseEntity<Object> modifySubUser(@PathVariable long subUserId,
      @RequestBody SubUserBean userBean) {
    // The path id and the current user's id both override body values before the service sees the
    // bean, so PUT /sub_users/5 edits user 5 under the caller as upstream.
    userBean.setUserId(subUserId);
    userBean.setUpstreamId(UserInterceptor.getLocalUser().getUserId());
    subUserService.modifySubUser(userBean);
    return ResponseEntity.ok(null);
  }
  
  @RequestMapping(value = "/{subUserId}", method = RequestMethod.DELETE)
  @ResponseBody
  public ResponseEntity<Object> removeSubUser(@PathVariable long subUserId) {
    subUserService.removeSubUser(subUserId);
    return ResponseEntity.ok(null);
  }
}
