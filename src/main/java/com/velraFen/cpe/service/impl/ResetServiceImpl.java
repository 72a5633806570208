/*
 * Performs a factory reset in two stages. Inside a transaction it first clears stored data: event
 * logs and sub-users are deleted, roles are pruned, and every URL access rule goes back to
 * admin-only. It then starts a background thread that waits three seconds and constructs a
 * ResetCommand with the excludeWan flag.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.command.ResetCommand;
import com.velraFen.cpe.dao.EventLogDao;
import com.velraFen.cpe.dao.SecurityRoleDao;
import com.velraFen.cpe.dao.SubUserDao;
import com.velraFen.cpe.dao.UrlAccessDao;
import com.velraFen.cpe.entity.SecurityRoleEntity;
import com.velraFen.cpe.entity.UrlAccessEntity;
import com.velraFen.cpe.enums.UserRoleType;
import com.velraFen.cpe.service.ResetService;
import com.velraFen.fw.service.ConvertService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResetServiceImpl implements ResetService {
    private Log logger = LogFactory.getLog(getClass());

    @Autowired
    private ConvertService convertService;
    @Autowired
    private SubUserDao subUserDao;
    @Autowired
    private SecurityRoleDao securityRoleDao;
    @Autowired
    private UrlAccessDao urlAccessDao;
    @Autowired
    private EventLogDao eventLogDao;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void reset(Boolean excludeWan) {
        deleteData();
        // The thread runs outside the transaction and does not wait for it to commit; its only
        // delay is the sleep.
        new Thread(()->{
            try {
                // 延时3s后执行重置
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt is logged and the ResetCommand is still constructed, just without
                // the full delay.
                logger.error(e);
            }
            new ResetCommand(excludeWan);
        }).start();
    }

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void deleteData(){
        eventLogDao.deleteAll();
        subUserDao.deleteAll();
        List<SecurityRoleEntity> securityRoleEntityList = securityRoleDao.findAll();
        securityRoleEntityList.forEach(securityRoleEntity -> {
            // Keeps any role whose name contains "ROLE_SYS", and the admin role, and deletes every
            // other role.
            if(! (securityRoleEntity.getRoleName().contains("ROLE_SYS") || UserRoleType.ROLE_USER_ADMIN.getCode().equals(securityRoleEntity.getRoleName()))){
                securityRoleDao.delete(securityRoleEntity);
            }
        });

        List<UrlAccessEntity> urlAccessEntityList = urlAccessDao.findAll();
        urlAccessEntityList.forEach(urlAccessEntity -> {
            // Every rule, whatever roles it had before, ends up granted to the admin role code
            // alone.
            urlAccessEntity.setRoleNames(UserRoleType.ROLE_USER_ADMIN.getCode());          // 恢复为默认
            urlAccessDao.saveOrUpdate(urlAccessEntity);
        });
    }
}
