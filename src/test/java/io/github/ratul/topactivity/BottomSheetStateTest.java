/*
 * Checks that a BottomSheetState written to a Parcel and read back through its CREATOR keeps the
 * five values taken from the behavior.
 */
package io.github.ratul.topactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import state.BottomSheetState;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetStateTest {
    @Test
    public void stateSurvivesParcel() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        behavior.N = 240;
        behavior.e_2 = 4;
        behavior.b = true;
        behavior.I = false;
        behavior.J = true;
        Parcel parcel = Parcel.obtain();
        new BottomSheetState(behavior).writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 before reading, or the
        // read would start past the data.
        parcel.setDataPosition(0);
        // The single-argument createFromParcel is used, as a caller without a class loader would.
        BottomSheetState state = BottomSheetState.CREATOR.createFromParcel(parcel);
        assertEquals(240, state.peekHeight);
        assertEquals(4, state.state);
        assertTrue(state.hideable);
        assertFalse(state.fitToContents);
        assertTrue(state.skipCollapsed);
    }
}
