package com.lormetra.userwork.widget.preview;

/**
 * Receives a long press on a full-screen image: its url and its page position.
 */
public interface OnImageLongClickListener {
    void onLongClick(String url, int position);
}
