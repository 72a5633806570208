/*
 * Exposes a single POST endpoint at /fw/configuration/services/reset that hands off to the
 * injected reset service and answers HTTP 200 with an empty body.
 */
package com.velraFen.cpe.controller;

import com.velraFen.cpe.service.ResetService;
import com.velraFen.fw.controller.BaseController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/fw/configuration/services")
public class ResetController extends BaseController {
    
    @Autowired
    private ResetService resetService;
    
    /* ============================= RESTful API ============================= */
    
    @RequestMapping(value = "/reset", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<Object> reset() {
        // The 200 response is built only after this call returns, so an exception thrown by the
        // service never reaches the ok(null) below.
        resetService.reset(true);
        return ResponseEntity.ok(null);
    }
}
