/*
 * Two addresses for one uploaded file. There are only getters, so nothing in this class sets the
 * fields.
 */
package com.valletia.doctors.mobile.common.bean;

/**
 * 上传后的文件地址
 */
public class UploadBean {
    private String source;// 原图
    private String thumbnail;// 缩略图

    public String getSource() {
        return source;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
