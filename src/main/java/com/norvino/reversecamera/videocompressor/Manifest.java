/*
 * Exposes one permission name string as a constant in a nested permission class.
 */
package com.norvino.reversecamera.videocompressor;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.norvino.reversecamera.videocompressor.permission.C2D_MESSAGE";
    }
}
