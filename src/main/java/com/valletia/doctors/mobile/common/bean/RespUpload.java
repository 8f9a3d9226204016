/*
 * Upload reply holding, beside the BaseResp fields, a list of UploadBean items from its data
 * field.
 */
package com.valletia.doctors.mobile.common.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

/**
 * 上传文件返回
 */
public class RespUpload extends BaseResp {
    private List<UploadBean> data;

    public List<UploadBean> getData() {
        return data;
    }
}
