/*
 * Shows a full-width, bottom-anchored dialog with one non-cyclic wheel that lists the entries of
 * the sex string array, and reports the chosen entry with its position as text. Callers create it
 * with newInstance, register callbacks, then show it. onCreateView fills the wheel and attaches
 * the change listener, and onStart sizes the window. The confirm button passes the current entry
 * to the click callback and closes the dialog, while cancel only closes it.
 */
package com.lormetra.userwork.widget.dialog.sex;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lormetra.userwork.R;
import com.lormetra.userwork.utils.ResUtils;

import java.util.Arrays;

public class SexDialog extends DialogFragment implements View.OnClickListener {
    private String[] sexArray;
    private WheelView sex;
    private ArrayWheelAdapter<String> mAdapter;
    public int gravity = Gravity.CENTER;

    private IClickCallback mIClickCallback;

    public static SexDialog newInstance() {
        SexDialog fragment = new SexDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame);
        return fragment;
    }

    public SexDialog() {
        // The labels are read in the constructor, not in onCreateView, so sexArray is also filled
        // for an instance the system rebuilds through this no-argument constructor.
        sexArray = ResUtils.getStringArray(R.array.sex);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Only touches outside the dialog are blocked; the back key still cancels through the
            // dialog's default behaviour.
            getDialog().setCanceledOnTouchOutside(false);
            // Width fills the screen and height fits the wheel and buttons, so the dialog sits as
            // a strip along the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sexpicker, container, false);
        sex = view.findViewById(R.id.sex);

        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        initView();
        return view;
    }

    private void initView() {
        // The adapter has to be set before setCurrentItem so that item 0 refers to the first
        // label.
        setData();

        sex.setCurrentItem(0);
        sex.setCyclic(false);

        setItemsVisibleCount(2);
        lineSpacingMultiplier(3.0f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            //取消
            dismiss();
        } else if (id == R.id.tv_sure) {
            // The callback is gone when the system recreated this dialog; the choice then only
            // closes it. The index is the position as text, so the second entry gives "1".
            if (mIClickCallback != null) mIClickCallback.onSure(sexArray[sex.getCurrentItem()], String.valueOf(sex.getCurrentItem()));
            dismiss();
        }
    }


    private void setItemsVisibleCount(int count) {
        sex.setItemsVisibleCount(count);
    }

    private void lineSpacingMultiplier(float multiplier) {
        sex.setLineSpacingMultiplier(multiplier);
    }

    private void setData() {
        mAdapter = new ArrayWheelAdapter<>(Arrays.asList(sexArray));
        sex.setAdapter(mAdapter);
        setChangedListener(sex);
    }

    private void setChangedListener(WheelView wheelView) {
        // The listener is attached only if setSelectChangeCallback was called before the view was
        // created; a callback set afterwards is never wired to the wheel.
        if (mSelectChangeCallback != null) {
            wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Runs on each selection the wheel reports, not only on confirm, so the
                    // listener also sees choices the user scrolls past before confirming.
                    mSelectChangeCallback.onSelectChanged(sexArray[index], String.valueOf(index));
                }
            });
        }
    }

    private ISelectTimeCallback mSelectChangeCallback;

    public void setSelectChangeCallback(ISelectTimeCallback selectChangeCallback) {
        mSelectChangeCallback = selectChangeCallback;
    }

    /**
     * Returns this so the call can be chained after newInstance().
     */
    public SexDialog setIClickCallback(IClickCallback IClickCallback) {
        mIClickCallback = IClickCallback;
        return this;
    }

    public interface IClickCallback {
        void onSure(String sex, String index);
    }

    public interface ISelectTimeCallback {
        void onSelectChanged(String sex, String index);
    }

}
