/*
 * Exposes one custom permission name as a constant under Manifest.permission.
 */
package com.seldetra.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.seldetra.android.permission.C2D_MESSAGE";
  }
}
