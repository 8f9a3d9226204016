/*
 * Serializable holder for a list of items in content, which is null until setContent is called.
 */
package com.valletia.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表基类
 *
 */
public class BaseRespListData<I> implements Serializable {


    private List<I> content;

    public List<I> getContent() {
        return content;
    }

    public void setContent(List<I> content) {
        this.content = content;
    }
}
