/*
 * Holds two integers for a tab, one for its normal state and one for its clicked state. Both can
 * be replaced through setters after construction.
 */
package com.ixlefen.keyboard.free.models;

public class ObjectStateTab {

    private int mNormalState;
    private int mCLickState;

    public ObjectStateTab(final int mNormalState, final int mCLickState) {
        this.mNormalState = mNormalState;
        this.mCLickState = mCLickState;
    }

    public int getmNormalState() {
        return mNormalState;
    }

    public void setmNormalState(int mNormalState) {
        this.mNormalState = mNormalState;
    }

    public int getmCLickState() {
        return mCLickState;
    }

    public void setmCLickState(int mCLickState) {
        this.mCLickState = mCLickState;
    }
}
