/*
 * Converts security user records between bean, entity and view-object forms as a Spring component.
 * `toVos` reuses `toVo` for each element, so any change to the field mapping applies to single and
 * list conversions alike.
 */
package com.velraFen.cpe.assembler;

import com.velraFen.cpe.bean.SecurityUserBean;
import com.velraFen.cpe.entity.SecurityUserEntity;
import com.velraFen.fw.model.Assembler;
import com.velraFen.fw.vo.SecurityUserVo;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SecurityUserAssembler implements Assembler<SecurityUserBean, SecurityUserEntity, SecurityUserVo> {

    /**
     * translate bean to entity
     *
     * @param securityUserBean
     * @return securityUserEntity
     */
    @Override
    public SecurityUserEntity fromBean(SecurityUserBean securityUserBean){
        SecurityUserEntity securityUserEntity = new SecurityUserEntity();
        return securityUserEntity;
    }

    /**
     * translate entity to vo
     *
     * @param securityUserEntity
     * @return securityUserVo
     **/
    @Override
    public SecurityUserVo toVo(SecurityUserEntity securityUserEntity){
        SecurityUserVo securityUserVo = new SecurityUserVo();
        // Only the id (exposed as `userId`) and the user name reach the view object; no other
        // entity field is copied.
        securityUserVo.setUserId(securityUserEntity.getId());
        securityUserVo.setUserName(securityUserEntity.getUserName());
        return securityUserVo;
    }

    /**
     * translate entities to vos
     *
     * @param securityUserEntityList
     * @return List<SecurityUserVo> securityUserVoList
     */
    @Override
    public List<SecurityUserVo> toVos(List<SecurityUserEntity> securityUserEntityList){
        // The result keeps the input order, an empty input gives an empty list, and a null input
        // list throws a NullPointerException at `forEach`.
        List<SecurityUserVo> securityUserVoList = new LinkedList<>();
        securityUserEntityList.forEach(securityUserEntity -> securityUserVoList.add(toVo(securityUserEntity)));
        return securityUserVoList;
    }
}
