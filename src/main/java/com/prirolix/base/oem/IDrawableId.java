/*
 * Lets code ask an implementation for each drawable by method instead of naming resource ids
 * directly, so each implementation can return its own images.
 */
package com.prirolix.base.oem;

import android.content.Context;

/**
 * Every method returns a drawable resource id; connect_guide_2 may depend on the locale.
 */
public interface IDrawableId {
    int camera_icon_connect();
    int camera_icon_unconnect();

    int connect_guide_1();
    /**
     * The only entry given a Context, so the only one that can consult resources or configuration.
     */
    int connect_guide_2(Context context);

    int selector_dialog_item_bg();
    int selector_capture();
    int selector_capture_land();
    int selector_button_pause_land();
    int selector_button_pause();
    int selector_button_play_land();
    int selector_button_play();
    int title_bg();

    int btn_camera_toggle_selected();
    int btn_camera_toggle_nor();
    int btn_storage_toggle_selected();
    int btn_storage_toggle_nor();
}
