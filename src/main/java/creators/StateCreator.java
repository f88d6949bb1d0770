/*
 * Rebuilds parcelled objects for the one index it knows: with index 7 it reads a BottomSheetState
 * from the parcel and makes BottomSheetState arrays, and for any other index both methods return
 * null.
 */
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import state.BottomSheetState;

/**
 * A Parcelable creator chosen by index. Index 7 makes BottomSheetState.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final int index;

    public StateCreator(int index) {
        this.index = index;
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return this.index == 7 ? new BottomSheetState(parcel, classLoader) : null;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Reading without a class loader goes through the two-argument form with null.
        return createFromParcel(parcel, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return this.index == 7 ? new BottomSheetState[size] : null;
    }
}
