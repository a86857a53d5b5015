/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.ixlefen.keyboard.free;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixlefen.keyboard.free.permission.C2D_MESSAGE";
    }
}
