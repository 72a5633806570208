/*
 * Lets callers look up security users, change passwords, soft-remove users and lift bans from
 * disabled users.
 */
package com.velraFen.cpe.service;

import com.velraFen.cpe.bean.SecurityUserBean;
import com.velraFen.fw.vo.SecurityUserVo;

import java.util.List;

/**
 * Security User
 * 
 */
public interface SecurityUserService {
    public List<SecurityUserVo> listAll();

    public SecurityUserVo getByName(String userName);

    /**
     * origin is the current plaintext password, which is checked before the password is set to
     * target.
     */
    public void modifyPassword(long userId, String origin, String target);

    public SecurityUserVo getById(long id);

    public void modifyUser(SecurityUserBean userBean);

    public void removeUser(long userId);

    public List<SecurityUserVo> listAllBanUser();

    void unbanUser(long userId);
}
