/*
 * Maps the IColorId getters to fixed R.color ids for the toggle button text colors, with no state
 * or Context involved.
 */
package com.lorvivan.base_res.oem.waycam;

import com.lorvivan.base_res.R;
import com.prirolix.base.oem.IColorId;

public class ColorIdWaycam implements IColorId {
    @Override
    public int btn_camera_toggle_selected_text_color() {
        return R.color.btn_camera_toggle_selected_text_color;
    }

    @Override
    public int btn_camera_toggle_nor_text_color() {
        return R.color.btn_camera_toggle_nor_text_color;
    }

    /**
     * The storage toggle colors return the same resources as the camera toggle, so editing those
     * color entries changes both.
     */
    @Override
    public int btn_storage_toggle_selected_text_color() {
        return R.color.btn_camera_toggle_selected_text_color;
    }

    @Override
    public int btn_storage_toggle_nor_text_color() {
        return R.color.btn_camera_toggle_nor_text_color;
    }
}
