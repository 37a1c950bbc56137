/*
 * Static helpers that resolve resources, convert units and format numbers through the context
 * inherited from BaseUtils. None of them keeps state of its own; each reads context at call time,
 * so they work only once App.appContext is available. A colour helper also darkens a colour for
 * the status bar without touching resources.
 */
package com.lormetra.userwork.utils

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.text.DecimalFormat

class ResUtils : BaseUtils() {

    companion object {

        /**
         * dp、dip转换为px
         */
        fun dp2px(dpValue: Float): Int {
           // Adding 0.5 before truncation rounds positive values to the nearest pixel; e.g. 10dp
           // at density 2.75 gives 27.5 + 0.5 = 28.
           return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun getIntString(str:String):String{
            if (TextUtils.isEmpty(str)) return ""
            val parseDouble = str.toDouble()
            // Pattern "#" keeps no fraction digits and rounds half-even, so "2.5" becomes "2" and
            // "3.5" becomes "4".
            return DecimalFormat("#").format(parseDouble)
        }

        @JvmStatic
        fun getColor(@ColorRes colorId: Int): Int {
            return ContextCompat.getColor(context, colorId)
        }

        /**
         * 获取字符
         */
        fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
            return context.getString(resId, *formatArgs)
        }

        /**
         * 获取字符串
         */
        fun getString(format: String, vararg formatArgs: Any): String {
            return String.format(format, *formatArgs)
        }

        /**
         * 获取图片
         */
        fun getDrawable(@DrawableRes resId: Int): Drawable? {
            // Id 0 means no resource, so null is returned without a lookup.
            if (resId == 0) return null
            // Bounds are set to the minimum size so callers that draw it without setting bounds
            // still get a visible drawable.
            return ContextCompat.getDrawable(context, resId)?.also { it.setBounds( 0,0,it.minimumWidth, it.minimumHeight) }
        }

        /**
         * 获取字符串
         */
        fun getString(@StringRes resId: Int): String {
            return context.getString(resId)
        }
        /**
         * 获取尺寸
         */
        fun getDimens(@DimenRes resId: Int): Float {
            return context.resources.getDimension(resId)
        }

        /**
         * getDimensionPixelOffset truncates the pixel value toward zero.
         */
        fun getDimensPixelOffset(@DimenRes resId: Int): Int {
            return context.resources.getDimensionPixelOffset(resId)
        }

        /**
         * getDimensionPixelSize rounds, and gives at least 1 pixel for a non-zero dimension.
         */
        fun getDimenPixelSize(@DimenRes resId: Int): Int {
            return context.resources.getDimensionPixelSize(resId)
        }

        /**
         * 获取字符串组
         */
        @JvmStatic
        fun getStringArray(resId: Int): Array<String> {
            return context.resources.getStringArray(resId)
        }

        /**
         * 获取图片组
         */
        @SuppressLint("ResourceType")
        @JvmStatic
        fun getDrawableArray(resId: Int): IntArray {
            val ar = context.resources.obtainTypedArray(resId);
            val len = ar.length()
            val resIds = IntArray(len)
            for (i in 0 until len) {
                // Entries that are not resource references yield 0.
                resIds[i] = ar.getResourceId(i, 0);
            }
            // The TypedArray must be recycled after use; this happens only after every id has been
            // copied into resIds.
            ar.recycle();
            return resIds
        }

        /**
         * 获取Int数组
         */
        fun getIntArray(resId: Int): IntArray {
            return context.resources.getIntArray(resId);

        }


        /**
         * 计算状态栏颜色
         *
         * @param color color值
         * @param alpha alpha值
         * @return 最终的状态栏颜色
         */
        fun calculateStatusColor(color: Int, alpha: Int): Int {
            // k is the share of each channel kept: alpha 0 keeps the colour, alpha 255 gives
            // black.
            val k = 1 - alpha / 255f
            var red = color shr 16 and 0xff
            var green = color shr 8 and 0xff
            var blue = color and 0xff
            // E.g. red 200 with alpha 51 gives k = 0.8, so 200 * 0.8 + 0.5 = 160.5, truncated to
            // 160.
            red = (red * k + 0.5).toInt()
            green = (green * k + 0.5).toInt()
            blue = (blue * k + 0.5).toInt()
            // The alpha byte of color is dropped and the result is always fully opaque.
            return blue or (red shl 16) or 0xff000000.toInt() or (green shl 8)
        }

    }
}
