package graphics;

import android.content.Context;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

/** Turns an IconCompat into the platform Icon of the same resource. */
public final class IconConverter {
    public static Icon toIcon(IconCompat icon, Context context) {
        // An empty package name stands for the app that posts the notification.
        return Icon.createWithResource(context != null ? context.getPackageName() : "", icon.c());
    }
}
