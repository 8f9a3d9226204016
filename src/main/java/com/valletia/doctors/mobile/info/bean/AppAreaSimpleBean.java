/*
 * Extends BaseResp with one extra field, a list of AppAreaSimple items; the setter keeps whatever
 * list reference it is given.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

public class AppAreaSimpleBean extends BaseResp {


   private List<AppAreaSimple> appAreaSimples;

   public List<AppAreaSimple> getAppAreaSimples() {
      return appAreaSimples;
   }

   public void setAppAreaSimples(List<AppAreaSimple> appAreaSimples) {
      this.appAreaSimples = appAreaSimples;
   }
}
