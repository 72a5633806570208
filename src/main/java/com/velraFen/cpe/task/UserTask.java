/*
 * Every 60 seconds, finds all banned users and unbans each one by user id.
 */
package com.velraFen.cpe.task;

import com.velraFen.cpe.service.SecurityUserService;
import com.velraFen.fw.vo.SecurityUserVo;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class UserTask {

    private final Log logger = LogFactory.getLog(getClass());

    @Autowired
    private SecurityUserService securityUserService;

    @Scheduled(fixedDelay = 60000)
    public void unbanUsers(){

        // The whole loop is in one try. A failure while listing, or while unbanning any user,
        // stops the remaining unbans for this run, and it is only logged. The next run starts
        // again with a fresh list.
        try{
            List<SecurityUserVo> userVoList = securityUserService.listAllBanUser();
            userVoList.forEach(s -> {
                securityUserService.unbanUser(s.getUserId());
            });

        }catch (Exception e){
            logger.error("设备初始化查询失败", e);
        }

    }
}
