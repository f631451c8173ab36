/*
 * Exposes the JPush message permission name as a string constant under Manifest.permission.
 */
package com.obvetor.gymnasium;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.obvetor.gymnasium.permission.JPUSH_MESSAGE";
  }
}
