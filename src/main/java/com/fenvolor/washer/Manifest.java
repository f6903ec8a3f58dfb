/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.fenvolor.washer;

/**
 * 自定义的全局权限类 主要用于: JPush full Version *
 */
public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.fenvolor.washer.permission.JPUSH_MESSAGE";
  }
}
