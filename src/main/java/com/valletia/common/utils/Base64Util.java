/*
 * Declares an empty utility class with no fields or methods.
 */
package com.valletia.common.utils;

public class Base64Util {}
