package com.fennolin.threelinkkagelibrary.utils;

import android.view.Gravity;

import com.fennolin.threelinkkagelibrary.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param direction   one of the {@link Gravity} keys
     * @param isInAnimation
     * @return animation resource ID,
     */
    public static int getAnimationResource(int direction, boolean isInAnimation) {
        switch (direction) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
