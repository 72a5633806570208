/*
 * Reads and updates security user accounts and, for manager and guest logins, their sub-user
 * records. Passwords are stored as MD5 of "password{userName}", so the same plaintext gives a
 * different hash for each user name. The class-level transaction is read-only, and each method
 * that writes overrides it with a writable transaction. Which record a password change touches
 * depends on the role of the logged-in user, which UserInterceptor supplies.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.bean.SecurityUserBean;
import com.velraFen.cpe.dao.SecurityUserDao;
import com.velraFen.cpe.dao.SubUserDao;
import com.velraFen.cpe.entity.SecurityUserEntity;
import com.velraFen.cpe.entity.SubUserEntity;
import com.velraFen.cpe.enums.UserRoleType;
import com.velraFen.cpe.interceptor.UserInterceptor;
import com.velraFen.cpe.service.SecurityUserService;
import com.velraFen.fw.enums.CustomerErrorConstants;
import com.velraFen.fw.exception.BusinessException;
import com.velraFen.fw.exception.ResourceException;
import com.velraFen.fw.model.Assembler;
import com.velraFen.fw.model.Validator;
import com.velraFen.fw.utils.MD5Util;
import com.velraFen.fw.utils.StringUtil;
import com.velraFen.fw.vo.SecurityUserVo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class SecurityUserServiceImpl implements SecurityUserService {

    @Autowired
    private SecurityUserDao securityUserDao;

    @Autowired
    private SubUserDao subUserDao;

    @Autowired
    private Assembler<SecurityUserBean, SecurityUserEntity, SecurityUserVo> securityUserAssembler;

    @Override
    public List<SecurityUserVo> listAll() {
        List<SecurityUserEntity> securityUserEntityList = securityUserDao.findAll();
        List<SecurityUserVo> securityUserVoList = securityUserAssembler.toVos(securityUserEntityList);
        return securityUserVoList;
    }

    @Override
    public SecurityUserVo getByName(String userName) {
        SecurityUserEntity userEntity = securityUserDao.findByName(userName);
        SecurityUserVo userVo = null;
        if (userEntity != null)
            userVo = securityUserAssembler.toVo(userEntity);
        // Returns null instead of throwing when no user has that name.
        return userVo;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void modifyPassword(long userId, String origin, String target) {
        // For the admin role, userId selects the security user; for manager and guest roles,
        // userId is ignored and the caller's own sub-user record is changed instead.
        if (UserRoleType.ROLE_USER_ADMIN.getCode().equals(UserInterceptor.getLocalUser().getRoleName())) {
            SecurityUserEntity securityUserEntity = securityUserDao.findOne(userId);
            Validator.notNull(securityUserEntity, CustomerErrorConstants.SECURITY_USER_NOT_EXIST, BusinessException.class);
            // Example: origin "abc" for user "admin" is hashed as MD5 of "abc{admin}" and must
            // equal the stored hash, otherwise SECURITY_USER_PASSWORD_ERROR is raised and nothing
            // is saved.
            origin = MD5Util.encrypt(String.format("%s{%s}", origin, securityUserEntity.getUserName()));
            Validator.equals(origin, securityUserEntity.getUserPassword(), CustomerErrorConstants.SECURITY_USER_PASSWORD_ERROR);
            securityUserEntity.setUserPassword(MD5Util.encrypt(String.format("%s{%s}", target, securityUserEntity.getUserName())));
            securityUserDao.saveOrUpdate(securityUserEntity);
        } else if (UserRoleType.ROLE_USER_MANAGER.getCode().equals(UserInterceptor.getLocalUser().getRoleName())
                ||UserRoleType.ROLE_USER_GUEST.getCode().equals(UserInterceptor.getLocalUser().getRoleName())) {
            SubUserEntity userEntity = subUserDao.findOne(UserInterceptor.getLocalUser().getId());
            Validator.notNull(userEntity, CustomerErrorConstants.SECURITY_USER_NOT_EXIST, BusinessException.class);
            origin = MD5Util.encrypt(String.format("%s{%s}",origin,userEntity.getUserName()));
            Validator.equals(origin, userEntity.getUserPassword(), CustomerErrorConstants.SECURITY_USER_PASSWORD_ERROR);
            userEntity.setUserPassword(MD5Util.encrypt(String.format("%s{%s}", target, userEntity.getUserName())));
            subUserDao.saveOrUpdate(userEntity);
        } else {
            // Any other role is rejected with the not-exist error code.
            throw new BusinessException(CustomerErrorConstants.SECURITY_USER_NOT_EXIST);
        }

    }

    @Override
    public SecurityUserVo getById(long id) {
        SecurityUserEntity userEntity = securityUserDao.findOne(id);
        // A missing user raises ResourceException here, whereas modifyPassword uses
        // BusinessException.
        Validator.notNull(userEntity, CustomerErrorConstants.SECURITY_USER_NOT_EXIST, ResourceException.class);
        SecurityUserVo userVo = securityUserAssembler.toVo(userEntity);
        // The role id is set on the VO explicitly after the assembler runs.
        userVo.setRoleId(userEntity.getRoleId());
        return userVo;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void modifyUser(SecurityUserBean userBean) {
        SecurityUserEntity userEntity = securityUserDao.findOne(userBean.getUserId());

        // A missing user is created under the bean's id with role id 4, enabled and not removed;
        // an existing user keeps its stored user name.
        if (null == userEntity) {
            long roleId = 4l;

            userEntity = new SecurityUserEntity();
            userEntity.setId(userBean.getUserId());
            userEntity.setUserName(userBean.getUserName());
            userEntity.setRoleId(roleId);
            userEntity.setEnable(true);
            userEntity.setRemoved(false);
        }

        // A blank target password leaves the stored password unchanged.
        if (StringUtil.isNotBlank(userBean.getTargetPassword())) {
            // The hash is salted with the bean's user name, not the stored one, so for an existing
            // user the two names must match or later password checks will fail.
            userEntity.setUserPassword(MD5Util.encrypt(String.format("%s{%s}", userBean.getTargetPassword(),
                    userBean.getUserName())));
        }

        securityUserDao.saveOrUpdate(userEntity);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void removeUser(long userId) {
        // Soft-removes the user and does nothing when the id is unknown.
        SecurityUserEntity userEntity = securityUserDao.findOne(userId);
        if (null != userEntity) {
            // The 14-digit yyyyMMddHHmmss suffix changes the stored user name, so findByName no
            // longer returns the removed user under its old name.
            String delTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            userEntity.setUserName(userEntity.getUserName()+"_"+delTime);
            userEntity.setEnable(false);
            userEntity.setRemoved(true);
            securityUserDao.saveOrUpdate(userEntity);

            //删除子用户
            subUserDao.deleteByUpstreamId(userId);
        }
    }

    @Override
    public List<SecurityUserVo> listAllBanUser() {
        // Passes enable=false and the current time to the DAO, which selects the banned users.
        List<SecurityUserEntity> securityUserEntityList = securityUserDao.findByEnableBanTime(false, new Timestamp
                (System.currentTimeMillis()));
        return securityUserAssembler.toVos(securityUserEntityList);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void unbanUser(long userId) {
        SecurityUserEntity securityUserEntity = securityUserDao.findOne(userId);
        // Unbanning re-enables the user, sets the failure count back to zero and clears the ban
        // time.
        securityUserEntity.setEnable(true);
        securityUserEntity.setFailCount(0);
        securityUserEntity.setBanTime(null);
        securityUserDao.saveOrUpdate(securityUserEntity);
    }

}
