/*
 * Holds the custom permission name as a constant for code to reference.
 */
package kr.go.fenvomex.mobp.mff.lib;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MESSAGE = "kr.go.fenvomex.mobp.mff.lib.permission.RECEIVE_MESSAGE";
    }

}
