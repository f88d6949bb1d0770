/*
 * Stand-in for AndroidX Core's IconCompat, which no registry here serves: only the two members that
 * the overlay calls, for an icon made from a drawable resource.
 */
package androidx.core.graphics.drawable;

public class IconCompat {
    private final int resId;

    private IconCompat(int resId) {
        this.resId = resId;
    }

    /** Makes an icon of a drawable resource. */
    public static IconCompat b(int resId) {
        return new IconCompat(resId);
    }

    /** The icon's resource id. */
    public int c() {
        return resId;
    }
}
