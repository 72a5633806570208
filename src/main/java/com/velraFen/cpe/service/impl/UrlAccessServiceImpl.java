/*
 * Maintains the URL access rules (URL pattern, HTTP method and allowed role names) that the
 * security filter checks requests against. Listing wraps each stored entity in a UrlAccessVo.
 * Create, modify and remove write through UrlAccessDao and then call updateRequestUrlMap on the
 * shared metadata source, so the filter's in-memory map follows the table. The pair of pattern and
 * HTTP method acts as the unique key, checked by a lookup before each write that could duplicate
 * it.
 */
package com.velraFen.cpe.service.impl;

import com.velraFen.cpe.authentication.DynamicallyUrlFilterSecurityMetadataSource;
import com.velraFen.cpe.bean.UrlAccessBean;
import com.velraFen.cpe.dao.IpAddrAccessDao;
import com.velraFen.cpe.dao.UrlAccessDao;
import com.velraFen.cpe.entity.UrlAccessEntity;
import com.velraFen.cpe.service.UrlAccessService;
import com.velraFen.cpe.vo.UrlAccessVo;
import com.velraFen.fw.enums.CustomerErrorConstants;
import com.velraFen.fw.exception.BusinessException;
import com.velraFen.fw.model.Validator;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class UrlAccessServiceImpl implements UrlAccessService {

    @Autowired
    private UrlAccessDao urlAccessDao;
    @Autowired
    private IpAddrAccessDao ipAddrAccessDao;
    @Autowired
    private DynamicallyUrlFilterSecurityMetadataSource dynamicallyUrlFilterSecurityMetadataSource;


    protected final Log logger = LogFactory.getLog(getClass());

    @Override
    public List<UrlAccessVo> listUrlAccess() {
        // Returns every stored rule in DAO order, with no filtering.
        List<UrlAccessEntity> urlAccessEntityList = urlAccessDao.findAll();
        List<UrlAccessVo> urlAccessVoList = new LinkedList<>();
        urlAccessEntityList.forEach(urlAccessEntity -> {
            urlAccessVoList.add(new UrlAccessVo(urlAccessEntity));
        });
        return urlAccessVoList;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void createUrlAccess(UrlAccessBean urlAccessBean) {
        // A stored rule with the same pattern and HTTP method raises URL_ACCESS_REPEAT before
        // anything is saved.
        Validator.isNull(urlAccessDao.findByPatternHttpMethod(urlAccessBean.getPattern(), urlAccessBean.getHttpMethod()), CustomerErrorConstants.URL_ACCESS_REPEAT, BusinessException.class);

        UrlAccessEntity urlAccessEntity = new UrlAccessEntity();
        urlAccessEntity.setPattern(urlAccessBean.getPattern());
        urlAccessEntity.setHttpMethod(urlAccessBean.getHttpMethod());
        urlAccessEntity.setRoleNames(urlAccessBean.getRoleNames());
        // The save comes before the reload, so the refresh runs only after the new row has been
        // handed to the DAO.
        urlAccessDao.saveOrUpdate(urlAccessEntity);
        // reload the URL access rules used by the security filter
        dynamicallyUrlFilterSecurityMetadataSource.updateRequestUrlMap();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void modifyUrlAccess(UrlAccessBean urlAccessBean) {
        UrlAccessEntity urlAccessEntity = urlAccessDao.findOne(urlAccessBean.getId());
        // A missing rule is reported with SECURITY_USER_NOT_EXIST, the same code the user services
        // use.
        Validator.notNull(urlAccessEntity, CustomerErrorConstants.SECURITY_USER_NOT_EXIST, BusinessException.class);

        // only check for duplicates when pattern or method actually changes
        if(!urlAccessEntity.getPattern().equals(urlAccessBean.getPattern()) || !urlAccessEntity.getHttpMethod().equals(urlAccessBean.getHttpMethod())){
            // Skipping the check for an unchanged pair keeps the rule from colliding with its own
            // row; e.g. changing only roleNames never triggers URL_ACCESS_REPEAT.
            Validator.isNull(urlAccessDao.findByPatternHttpMethod(urlAccessBean.getPattern(), urlAccessBean.getHttpMethod()), CustomerErrorConstants.URL_ACCESS_REPEAT, BusinessException.class);
        }

        urlAccessEntity.setPattern(urlAccessBean.getPattern());
        urlAccessEntity.setHttpMethod(urlAccessBean.getHttpMethod());
        urlAccessEntity.setRoleNames(urlAccessBean.getRoleNames());
        urlAccessDao.saveOrUpdate(urlAccessEntity);
        dynamicallyUrlFilterSecurityMetadataSource.updateRequestUrlMap();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void removeUrlAccess(Long urlAccessId) {
        UrlAccessEntity urlAccessEntity = urlAccessDao.findOne(urlAccessId);
        if(urlAccessEntity != null){
            // An unknown id does nothing and leaves the filter map as it was, without a reload.
            urlAccessDao.deleteById(urlAccessId);
            dynamicallyUrlFilterSecurityMetadataSource.updateRequestUrlMap();
        }
    }
}
