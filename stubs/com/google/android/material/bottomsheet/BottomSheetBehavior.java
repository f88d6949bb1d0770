/*
 * Stand-in for Material's BottomSheetBehavior, which no registry here serves: only the five fields
 * that BottomSheetState copies.
 */
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** Peek height. */
    public int N;
    /** State. */
    public int e_2;
    /** Hideable. */
    public boolean b;
    /** Fit to contents. */
    public boolean I;
    /** Skip collapsed. */
    public boolean J;
}
