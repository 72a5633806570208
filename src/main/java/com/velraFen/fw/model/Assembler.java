package com.velraFen.fw.model;

import java.util.List;

/**
 * Translates between a request bean B, an entity E and a view object V.
 */
public interface Assembler<B, E, V> {

    E fromBean(B bean);

    V toVo(E entity);

    List<V> toVos(List<E> entities);
}
