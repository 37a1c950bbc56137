// Stand-in for Android-PickerView's wheel (not served): told the index the wheel settles on after the user moves it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
