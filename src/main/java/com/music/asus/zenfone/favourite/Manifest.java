/*
 * Holds a permission name string constant scoped to this app's package.
 */
package com.music.asus.zenfone.favourite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.music.asus.zenfone.favourite.permission.C2D_MESSAGE";
    }
}
