/*
 * A month picker anchored to the bottom of the screen, built from two WheelViews. The constructor
 * fills the year labels, from firstYear up to the current year, and twelve month labels.
 * onCreateView binds these lists to the wheels and preselects the newest year and the current
 * month. onClick turns the wheel indexes back into numbers, so the label lists and firstYear must
 * stay in step. Both buttons close the dialog; only confirm with a callback set reports a value.
 */
package com.lormetra.userwork.widget.dialog.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.lormetra.userwork.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet with a year wheel (the last YEARS years) and a month wheel, starting at the current
 * month; "sure" reports the choice as "yyyy-MM", e.g. "2024-03".
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    private static final int YEARS = 10;
    private final int firstYear;
    private final List<String> yearItems = new ArrayList<>();
    private final List<String> monthItems = new ArrayList<>();
    private WheelView year;
    private WheelView month;

    private IClickCallback mIClickCallback;

    public static TimePickerDialog newInstance() {
        TimePickerDialog fragment = new TimePickerDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame);
        return fragment;
    }

    public TimePickerDialog() {
        // With YEARS at 10, the list holds the current year and the nine years before it, and
        // firstYear is the earliest of them, at index 0.
        firstYear = Calendar.getInstance().get(Calendar.YEAR) - YEARS + 1;
        for (int i = 0; i < YEARS; i++) {
            yearItems.add((firstYear + i) + "年");
        }
        for (int i = 1; i <= 12; i++) {
            monthItems.add(i + "月");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, pinned to the bottom; the window exists only after super.onStart().
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_picker, container, false);
        year = view.findViewById(R.id.widget_wv_year);
        month = view.findViewById(R.id.widget_wv_month);
        view.findViewById(R.id.widget_tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.widget_tv_cancel).setOnClickListener(this);
        initWheel(year, yearItems, YEARS - 1);
        // Calendar.MONTH counts from zero, which matches the wheel index: January is item 0.
        initWheel(month, monthItems, Calendar.getInstance().get(Calendar.MONTH));
        return view;
    }

    private void initWheel(WheelView wheel, List<String> items, int current) {
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(current);
        // Non-cyclic, so getCurrentItem stays a plain index that onClick can add to firstYear.
        wheel.setCyclic(false);
        wheel.setItemsVisibleCount(5);
        wheel.setLineSpacingMultiplier(2.0f);
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm without a callback, goes straight to dismiss.
        if (v.getId() == R.id.widget_tv_confirm && mIClickCallback != null) {
            // Indexes back to numbers: year item 9 gives firstYear + 9, and month item 2 gives
            // month 3, printed as "03". Locale.US keeps the digits ASCII.
            mIClickCallback.onSure(String.format(Locale.US, "%d-%02d",
                    firstYear + year.getCurrentItem(), month.getCurrentItem() + 1));
        }
        dismiss();
    }

    public TimePickerDialog setIClickCallback(IClickCallback IClickCallback) {
        mIClickCallback = IClickCallback;
        return this;
    }

    public interface IClickCallback {
        void onSure(String time);
    }
}
