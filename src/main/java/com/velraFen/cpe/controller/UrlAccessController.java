/*
 * REST endpoints under /url_access that list URL access entries and update one by id, both handing
 * off to the injected URL access service. No create or delete route is mapped here, so through
 * this controller entries can only be read and modified. The update answers HTTP 200 with an empty
 * body once the service call returns.
 */
package com.velraFen.cpe.controller;

import com.velraFen.cpe.bean.UrlAccessBean;
import com.velraFen.cpe.service.UrlAccessService;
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
@RequestMapping("/url_access")
public class UrlAccessController extends BaseController {
    
    @Autowired
    private UrlAccessService urlAccessService;
    
    /* ============================= RESTful API ============================= */
    
    @RequestMapping(value = "", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<Object> listUrlAccess() {
        return ResponseEntity.ok(urlAccessService.listUrlAccess());
    }
    
    @RequestMapping(value = "/{urlAccessId}", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity<Object> modifyUrlAccess(@PathVariable long urlAccessId,
            @RequestBody UrlAccessBean urlAccessBean) {
        // The path id replaces any id in the body, so PUT /url_access/3 updates entry 3.
        urlAccessBean.setId(urlAccessId);
        urlAccessService.modifyUrlAccess(urlAccessBean);
        return ResponseEntity.ok(null);
    }
}
