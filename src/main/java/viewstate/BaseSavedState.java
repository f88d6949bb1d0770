package viewstate;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/** Saved state that writes its super state before its own fields. */
public abstract class BaseSavedState extends AbsSavedState {
    public BaseSavedState(Parcelable superState) {
        super(superState);
    }

    public BaseSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
