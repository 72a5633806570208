/*
 * Manages sub-users attached to an existing security user (the upstream account): listing them,
 * looking them up by id or name, creating them, changing some of their fields and soft-removing
 * them. Reads run in the class-wide read-only transaction, while the three write methods open a
 * writable one. Each read turns a SubUserEntity into a view object and fetches the role separately
 * through SecurityRoleDao to add its description. Creation and modification hash the password with
 * MD5 over the password followed by the user name in braces, so the stored hash depends on the
 * name held at hashing time.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.bean.SubUserBean;
import com.velraFen.cpe.dao.SecurityRoleDao;
import com.velraFen.cpe.dao.SecurityUserDao;
import com.velraFen.cpe.dao.SubUserDao;
import com.velraFen.cpe.entity.SecurityRoleEntity;
import com.velraFen.cpe.entity.SecurityUserEntity;
import com.velraFen.cpe.entity.SubUserEntity;
import com.velraFen.cpe.service.SubUserService;
import com.velraFen.cpe.vo.SubUserVo;
import com.velraFen.fw.enums.CustomerErrorConstants;
import com.velraFen.fw.exception.BusinessException;
import com.velraFen.fw.model.Validator;
import com.velraFen.fw.utils.MD5Util;
import com.velraFen.fw.utils.StringUtil;
import com.velraFen.fw.vo.SecurityUserVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class default is a read-only transaction; each write method overrides it with readOnly =
 * false.
 */
@Service
@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class SubUserServiceImpl implements SubUserService {

    @Autowired
    private SubUserDao subUserDao;
    @Autowired
    private SecurityUserDao securityUserDao;
    @Autowired
    private SecurityRoleDao securityRoleDao;


    @Override
    public List<SubUserVo> listSubUsers(long upstreamId) {
        List<SubUserEntity> subUserEntityList = subUserDao.findByUpstreamId(upstreamId);
        List<SubUserVo> subUserVoList = new LinkedList<>();

        // Sub-users are mapped in the order the DAO returns them, with one role lookup per
        // sub-user to get its role description.
        subUserEntityList.forEach(subUserEntity -> {
            SecurityRoleEntity securityRoleEntity = securityRoleDao.findOne(subUserEntity.getRoleId());
            subUserVoList.add(new SubUserVo(subUserEntity.getId(), subUserEntity.getUserName(), subUserEntity.getRoleId(), subUserEntity.getName(), subUserEntity.getCellphone(), subUserEntity.getEmail(), subUserEntity.getLevelId(), securityRoleEntity.getRoleDescription()));
        });

        return subUserVoList;
    }

    @Override
    public SubUserVo getSubUser(long userId) {
        SubUserEntity subUserEntity = subUserDao.findOne(userId);
        // A missing sub-user and a missing upstream user both raise BusinessException with
        // SECURITY_USER_NOT_EXIST, so callers cannot tell the two cases apart by error code.
        Validator.notNull(subUserEntity, CustomerErrorConstants.SECURITY_USER_NOT_EXIST, BusinessException.class);

        SecurityUserEntity securityUserEntity = securityUserDao.findOne(subUserEntity.getUpstreamId());
        Validator.notNull(securityUserEntity, CustomerErrorConstants.SECURITY_USER_NOT_EXIST, BusinessException.class);

        SecurityRoleEntity securityRoleEntity = securityRoleDao.findOne(subUserEntity.getRoleId());
        SubUserVo subUserVo = new SubUserVo(subUserEntity.getId(), subUserEntity.getUserName(), subUserEntity.getRoleId(), subUserEntity.getName(), subUserEntity.getCellphone(), subUserEntity.getEmail(), subUserEntity.getLevelId(), securityRoleEntity.getRoleDescription());
        return subUserVo;
    }


    @Override
    public SecurityUserVo getByName(String userName) {
        SubUserEntity subUserEntity = subUserDao.findByName(userName);
        SecurityUserVo userVo = null;
        // When no sub-user has this name the method returns null rather than throwing.
        if (subUserEntity != null) {
            userVo = new SecurityUserVo(subUserEntity.getUpstreamId(), subUserEntity.getUserName(), subUserEntity.getRoleId());
            // The view is first built with the upstream id, then its id is replaced by the
            // sub-user's own id.
            userVo.setId(subUserEntity.getId());
        }
        return userVo;
    }


    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void createSubUser(SubUserBean userBean) {
        SecurityUserEntity userEntity = securityUserDao.findOne(userBean.getUpstreamId());
        // The upstream user must exist before a sub-user can be attached to it.
        Validator.notNull(userEntity, CustomerErrorConstants.SECURITY_USER_NOT_EXIST, BusinessException.class);

        // the user name must be unique across both main users and sub users
        Validator.isNull(securityUserDao.findByName(userBean.getUserName()), CustomerErrorConstants.SECURITY_USER_USER_NAME_REPEAT, BusinessException.class);
        Validator.isNull(subUserDao.findByName(userBean.getUserName()), CustomerErrorConstants.SECURITY_USER_USER_NAME_REPEAT, BusinessException.class);

        SubUserEntity subUserEntity = new SubUserEntity();
        subUserEntity.setUpstreamId(userBean.getUpstreamId());
        subUserEntity.setUserName(userBean.getUserName());
        // password is hashed as "password{userName}"
        subUserEntity.setUserPassword(MD5Util.encrypt(String.format("%s{%s}", userBean.getPassword(), userBean.getUserName())));
        subUserEntity.setRoleId(userBean.getRoleId());
        // New sub-users start enabled and not removed.
        subUserEntity.setEnable(true);
        subUserEntity.setRemoved(false);
        subUserEntity.setName(userBean.getName());
        subUserEntity.setCellphone(userBean.getCellphone());
        subUserEntity.setEmail(userBean.getEmail());
        subUserEntity.setLevelId(userBean.getLevelId());

        subUserDao.saveOrUpdate(subUserEntity);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void modifySubUser(SubUserBean userBean) {
        SubUserEntity subUserEntity = subUserDao.findOne(userBean.getUserId());
        Validator.notNull(subUserEntity, CustomerErrorConstants.SECURITY_USER_NOT_EXIST, BusinessException.class);

        // When StringUtil.isNull reports no new password, the stored hash is kept; otherwise the
        // new password is hashed with the stored user name, e.g. password secret for user bob
        // hashes secret{bob}.
        if (!StringUtil.isNull(userBean.getPassword())) {
            subUserEntity.setUserPassword(MD5Util.encrypt(String.format("%s{%s}", userBean.getPassword(), subUserEntity.getUserName())));
            subUserDao.saveOrUpdate(subUserEntity);
        }

        // If any of name, cellphone or email is non-blank, all three are copied from the bean, so
        // a blank value among them replaces the stored one.
        if (StringUtil.isNotBlank(userBean.getName()) || StringUtil.isNotBlank(userBean.getCellphone()) || StringUtil.isNotBlank(userBean.getEmail())) {
            subUserEntity.setName(userBean.getName());
            subUserEntity.setCellphone(userBean.getCellphone());
            subUserEntity.setEmail(userBean.getEmail());
            subUserDao.saveOrUpdate(subUserEntity);
        }

        // Level and role are written only when they differ from the stored values; each change
        // saves on its own inside the same transaction.
        if (subUserEntity.getLevelId() != userBean.getLevelId()) {
            subUserEntity.setLevelId(userBean.getLevelId());
            subUserDao.saveOrUpdate(subUserEntity);
        }

        if (subUserEntity.getRoleId() != userBean.getRoleId()) {
            subUserEntity.setRoleId(userBean.getRoleId());
            subUserDao.saveOrUpdate(subUserEntity);
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void removeSubUser(long userId) {
        SubUserEntity subUserEntity = subUserDao.findOne(userId);
        // An unknown id is ignored without error.
        if (null != subUserEntity) {
            // soft delete: suffix the user name with the removal time so the name can be reused
            String delTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The row is kept but disabled and flagged removed; the suffix is a 14-digit
            // yyyyMMddHHmmss stamp, so bob becomes bob_ followed by those digits.
            subUserEntity.setUserName(subUserEntity.getUserName() + "_" + delTime);
            subUserEntity.setEnable(false);
            subUserEntity.setRemoved(true);
            subUserDao.saveOrUpdate(subUserEntity);
        }
    }
}
