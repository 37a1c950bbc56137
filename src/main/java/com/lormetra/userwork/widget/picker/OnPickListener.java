/*
 * Callback that receives the list of picked photo Uris.
 */
package com.lormetra.userwork.widget.picker;

import android.net.Uri;

import java.util.List;

public interface OnPickListener {
    void onPicked(List<Uri> photo);
}
