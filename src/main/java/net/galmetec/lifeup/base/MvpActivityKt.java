/*
 * Constants naming two ways of selecting a picture: pick as 0 and get-content as 1.
 */
package net.galmetec.lifeup.base;

public final class MvpActivityKt {
    public static final int PICTURE_SELECT_METHOD_PICK = 0;
    public static final int PICTURE_SELECT_METHOD_GET_CONTENT = 1;
}
