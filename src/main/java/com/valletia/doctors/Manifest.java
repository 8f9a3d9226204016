/*
 * Holds two custom permission names as string constants inside a nested permission class.
 */
package com.valletia.doctors;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.valletia.doctors.permission.MIPUSH_RECEIVE";
    public static final String doctors = "getui.permission.GetuiService.com.valletia.doctors";
  }
}
