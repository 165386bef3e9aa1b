/*
 * Holds the permission name constant JPUSH_MESSAGE inside a nested permission class.
 */
package com.calverio.life;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE="com.calverio.life.permission.JPUSH_MESSAGE";
  }
}
