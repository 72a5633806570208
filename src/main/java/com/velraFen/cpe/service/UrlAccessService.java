/*
 * Lists, creates, modifies and removes URL access rules.
 */
package com.velraFen.cpe.service;

import com.velraFen.cpe.bean.UrlAccessBean;
import com.velraFen.cpe.vo.UrlAccessVo;

import java.util.List;

/**
 * api for url access manages
 * 
 */
public interface UrlAccessService {

	List<UrlAccessVo> listUrlAccess();

	void createUrlAccess(UrlAccessBean urlAccessBean);

	void modifyUrlAccess(UrlAccessBean urlAccessBean);

	/**
	 * Takes a boxed Long id, unlike the long ids used by the other services.
	 */
	void removeUrlAccess(Long id);
}
