/*
 * Manages sub-users that hang under an upstream security user, and looks up users by full name.
 */
package com.velraFen.cpe.service;

import com.velraFen.cpe.bean.SubUserBean;
import com.velraFen.cpe.vo.SubUserVo;
import com.velraFen.fw.vo.SecurityUserVo;

import java.util.List;

public interface SubUserService {

    /**
     * upstreamId is the id of the owning security user.
     */
    List<SubUserVo> listSubUsers(long upstreamId);

    SubUserVo getSubUser(long id);

    /**
     * 通过全名查找用户
     *
     * @param fullName
     */
    SecurityUserVo getByName(String fullName);

    void createSubUser(SubUserBean subUserBean);

    void modifySubUser(SubUserBean subUserBean);

    void removeSubUser(long subUserId);

}
