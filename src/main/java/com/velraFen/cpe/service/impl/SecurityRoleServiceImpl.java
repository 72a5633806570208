/*
 * Lists, creates, renames and removes roles through the role, URL access and sub-user DAOs, and
 * every method runs in a transaction that stays read-only unless the method overrides it. Creating
 * a role also appends its name to every GET rule. Removal first checks the sub-users found for the
 * role and every rule that names it.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.bean.SecurityRoleBean;
import com.velraFen.cpe.dao.SecurityRoleDao;
import com.velraFen.cpe.dao.SubUserDao;
import com.velraFen.cpe.dao.UrlAccessDao;
import com.velraFen.cpe.entity.SecurityRoleEntity;
import com.velraFen.cpe.entity.UrlAccessEntity;
import com.velraFen.cpe.service.SecurityRoleService;
import com.velraFen.cpe.vo.SecurityRoleVo;
import com.velraFen.fw.enums.CustomerErrorConstants;
import com.velraFen.fw.exception.BusinessException;
import com.velraFen.fw.model.Validator;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * service for security role manages
 * 
 */
@Service
@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class SecurityRoleServiceImpl implements SecurityRoleService {

	@Autowired
	private SecurityRoleDao securityRoleDao;

	@Autowired
	private UrlAccessDao urlAccessDao;

	@Autowired
	private SubUserDao subUserDao;

	@Override
	public List<SecurityRoleVo> listSecurityRole() {
		List<SecurityRoleEntity> securityRoleEntityList = securityRoleDao.findAll();
		List<SecurityRoleVo> securityRoleVoList = new LinkedList<>();
		// Keeps roles whose name contains "ROLE_USER" except ROLE_USER_ADMIN itself:
		// ROLE_USER_MANAGER and ROLE_USER_7 are listed, while ROLE_USER_ADMIN and a name without
		// ROLE_USER are not.
		securityRoleEntityList.forEach(securityRoleEntity -> {
			if(!"ROLE_USER_ADMIN".equals(securityRoleEntity.getRoleName())){
				if(securityRoleEntity.getRoleName().contains("ROLE_USER")) {
					securityRoleVoList.add(new SecurityRoleVo(securityRoleEntity));
				}
			}
		});
		return securityRoleVoList;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void createSecurityRole(SecurityRoleBean securityRoleBean) {
		// The duplicate check looks up the requested description through findByName before
		// anything is saved.
		SecurityRoleEntity overlapEntity = securityRoleDao.findByName(securityRoleBean.getRoleDescription());
		Validator.isNull(overlapEntity, CustomerErrorConstants.SECURITY_ROLE__NAME_REPEAT, BusinessException.class);
		SecurityRoleEntity savedEntity = new SecurityRoleEntity();
		savedEntity.setRoleDescription(securityRoleBean.getRoleDescription());
		// The first save gets the identity id that the role name needs, and the second save stores
		// that name, so id 7 gives ROLE_USER_7.
		securityRoleDao.saveOrUpdate(savedEntity);
		savedEntity.setRoleName("ROLE_USER_" + savedEntity.getId());
        securityRoleDao.saveOrUpdate(savedEntity);

		// Appends the new name to the role list of every GET rule, so "ROLE_USER_ADMIN" becomes
		// "ROLE_USER_ADMIN,ROLE_USER_7"; rules for other methods are left unchanged.
		List<UrlAccessEntity> urlAccessEntityList = urlAccessDao.findByHttpMethod("GET");
		urlAccessEntityList.forEach(urlAccessEntity -> {
			urlAccessEntity.setRoleNames(urlAccessEntity.getRoleNames()+","+savedEntity.getRoleName());
			urlAccessDao.saveOrUpdate(urlAccessEntity);
		});
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void modifySecurityRole(SecurityRoleBean securityRoleBean) {
		// The role must exist, and the new description goes through the same findByName check as
		// on create; only the description changes, never the role name.
		SecurityRoleEntity securityRoleEntity = securityRoleDao.findOne(securityRoleBean.getId());
		Validator.notNull(securityRoleEntity, CustomerErrorConstants.SECURITY_ROLE_NOT_EXIST, BusinessException.class);

		SecurityRoleEntity overlapEntity = securityRoleDao.findByName(securityRoleBean.getRoleDescription());
		Validator.isNull(overlapEntity, CustomerErrorConstants.SECURITY_ROLE__NAME_REPEAT, BusinessException.class);
		securityRoleEntity.setRoleDescription(securityRoleBean.getRoleDescription());
		securityRoleDao.saveOrUpdate(securityRoleEntity);
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void removeSecurityRole(Long id) {
		SecurityRoleEntity securityRoleEntity = securityRoleDao.findOne(id);
		Validator.notNull(securityRoleEntity, CustomerErrorConstants.SECURITY_ROLE_NOT_EXIST, BusinessException.class);
		// The sub-user check runs before any URL rule is scanned.
		Validator.isNull(subUserDao.findByRole(id), CustomerErrorConstants.SECURITY_ROLE_USER_REMOVE_FAIL, BusinessException.class);
		List<UrlAccessEntity> urlAccessEntityList = urlAccessDao.findAll();
		urlAccessEntityList.forEach(urlAccessEntity -> {
			// Compares each comma separated name exactly: when removing ROLE_USER_7, a rule with
			// "ROLE_USER_ADMIN,ROLE_USER_7" stops the removal, while one with "ROLE_USER_70" does
			// not.
			String[] roleNames = urlAccessEntity.getRoleNames().split(",");
			for (int i = 0; i < roleNames.length; i++) {
				Validator.isTrue(!securityRoleEntity.getRoleName().equals(roleNames[i]), CustomerErrorConstants.SECURITY_ROLE_REMOVE_FAIL, BusinessException.class);
			}
		});
		// Deletes the role row; the rule lists above are only read here and never rewritten.
		securityRoleDao.deleteById(id);
	}

}
