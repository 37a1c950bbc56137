// Stand-in for Fragmentation (AndroidX flavour, not served): tracks when a SupportFragment is visible and fires its lazy init once.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment counts as visible to the user while it is resumed, not hidden, its user-visible hint
 * is true (pagers clear it on their off-screen pages) and its parent fragment, if any, is visible.
 * The first time it becomes visible, ISupportFragment.onLazyInitView runs; child fragments are told
 * whenever this fragment's visibility changes, since hiding or showing a parent reaches no child.
 */
public class SupportFragmentDelegate {
    private final ISupportFragment mSupport;
    private final Fragment mFragment;
    private Bundle mSavedInstanceState;
    private boolean mResumed;
    private boolean mVisible;
    private boolean mLazyInitDone;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        mSupport = support;
        mFragment = (Fragment) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }

    public void onResume() {
        mResumed = true;
        updateVisibility();
    }

    public void onPause() {
        mResumed = false;
        updateVisibility();
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisibility();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisibility();
    }

    boolean isSupportVisible() {
        return mVisible;
    }

    @SuppressWarnings("deprecation")
    private boolean computeVisible() {
        if (!mResumed || mFragment.isHidden() || !mFragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = mFragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).getSupportDelegate().isSupportVisible();
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    void updateVisibility() {
        boolean visible = computeVisible();
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        if (visible && !mLazyInitDone) {
            mLazyInitDone = true;
            mSupport.onLazyInitView(mSavedInstanceState);
        }
        if (mFragment.isAdded()) {
            for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().updateVisibility();
                }
            }
        }
    }
}
