/*
 * Holds the custom C2D_MESSAGE permission name as a constant string.
 */
package com.app.netsa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.app.netsa.permission.C2D_MESSAGE";

    }
}
