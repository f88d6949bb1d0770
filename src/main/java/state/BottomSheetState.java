/*
 * Saves a bottom sheet's settings for view state restoration. One constructor copies five values
 * from a BottomSheetBehavior, writeToParcel writes them after the superclass state, and the parcel
 * constructor reads them back. The read order must match the write order exactly, because the
 * parcel holds bare ints.
 */
package state;

import creators.StateCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import viewstate.BaseSavedState;

public final class BottomSheetState extends BaseSavedState {
    public static final Parcelable.Creator<BottomSheetState> CREATOR = new StateCreator(7);
    public final boolean fitToContents;
    public final boolean hideable;
    public final int peekHeight;
    public final boolean skipCollapsed;
    public final int state;

    public BottomSheetState(BottomSheetBehavior bottomSheetBehavior) {
        // Starts from EMPTY_STATE, so no superclass state is nested when saving from a live
        // behavior.
        super(AbsSavedState.EMPTY_STATE);
        this.peekHeight = bottomSheetBehavior.N;
        this.state = bottomSheetBehavior.e_2;
        this.hideable = bottomSheetBehavior.b;
        this.fitToContents = bottomSheetBehavior.I;
        this.skipCollapsed = bottomSheetBehavior.J;
    }

    public BottomSheetState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.peekHeight = parcel.readInt();
        this.state = parcel.readInt();
        // Booleans are stored as ints, and only exactly 1 reads back as true.
        this.hideable = parcel.readInt() == 1;
        this.fitToContents = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
    }

    @Override // viewstate.BaseSavedState
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.state);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
    }
}
