package com.prirolix.base.oem;

/**
 * Every method returns a color resource id, not an ARGB value.
 */
public interface IColorId {
    int btn_camera_toggle_selected_text_color();
    int btn_camera_toggle_nor_text_color();

    int btn_storage_toggle_selected_text_color();
    int btn_storage_toggle_nor_text_color();
}
