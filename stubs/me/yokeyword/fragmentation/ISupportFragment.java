// Stand-in for Fragmentation (AndroidX flavour, not served): a fragment driven by SupportFragmentDelegate.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface ISupportFragment {
    SupportFragmentDelegate getSupportDelegate();

    /** Called once, when the fragment is shown to the user for the first time. */
    void onLazyInitView(@Nullable Bundle savedInstanceState);
}
