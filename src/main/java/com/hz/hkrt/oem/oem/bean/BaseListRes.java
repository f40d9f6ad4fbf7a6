package com.hz.hkrt.oem.oem.bean;

import java.util.List;

/**
 * List reply of the touch-provider endpoints: the rows are in entityList.
 */
public class BaseListRes<T> {

    private List<T> entityList;

    public List<T> getEntityList() {
        return entityList;
    }
}
