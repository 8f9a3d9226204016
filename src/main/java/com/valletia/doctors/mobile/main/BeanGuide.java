/*
 * Data for one guide page: a drawable id for the upper background image, a drawable id for the
 * lower text image, and a title string. It is Serializable so pages can be stored or passed whole.
 */
package com.valletia.doctors.mobile.main;

import java.io.Serializable;

public class BeanGuide implements Serializable {
    private int topImgRes;
    private int bottomImgRes;
    private String title;

    /**
     * The argument order is top, bottom, title; each value lands in its matching field even though
     * the assignments run in a different order.
     */
    public BeanGuide(int topImgRes, int bottomImgRes, String title) {
        this.topImgRes = topImgRes;
        this.title = title;
        this.bottomImgRes = bottomImgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopImgRes() {
        return topImgRes;
    }

    public void setTopImgRes(int topImgRes) {
        this.topImgRes = topImgRes;
    }

    public int getBottomImgRes() {
        return bottomImgRes;
    }

    public void setBottomImgRes(int bottomImgRes) {
        this.bottomImgRes = bottomImgRes;
    }
}
