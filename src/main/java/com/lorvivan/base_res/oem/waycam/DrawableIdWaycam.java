/*
 * Maps the IDrawableId getters to this module's drawable ids: connection icons, connect guide
 * pages, dialog, capture and play/pause selectors, the title background and the toggle buttons.
 * Every getter returns a fixed R.drawable id except connect_guide_2, which picks a variant from
 * the Context. No fields are kept, so any instance gives the same results.
 */
package com.lorvivan.base_res.oem.waycam;

import android.content.Context;

import com.lorvivan.base_res.R;
import com.prirolix.base.oem.IDrawableId;
import com.lorvivan.base_res.utils.Utils;

public class DrawableIdWaycam implements IDrawableId {
    @Override
    public int camera_icon_connect() {
        return R.drawable.camera_icon_connect;
    }

    @Override
    public int camera_icon_unconnect() {
        return R.drawable.camera_icon_unconnect;
    }

    @Override
    public int connect_guide_1() {
        return R.drawable.connect_guide_1;
    }

    /**
     * This is the only getter that depends on the Context. When Utils.isZh is true it returns
     * connect_guide_2, otherwise connect_guide_2_en. It has no isVN branch, unlike the start page
     * and banners in IOemWaycam.
     */
    @Override
    public int connect_guide_2(Context context) {
        if (Utils.isZh(context)) {
            return R.drawable.connect_guide_2;
        } else {
            return R.drawable.connect_guide_2_en;
        }
    }

    @Override
    public int selector_dialog_item_bg() {
        return R.drawable.selector_dialog_item_bg;
    }

    @Override
    public int selector_capture() {
        return R.drawable.selector_capture;
    }

    /**
     * Landscape images come from separate getters with _land ids, not from one getter that checks
     * orientation.
     */
    @Override
    public int selector_capture_land() {
        return R.drawable.selector_capture_land;
    }

    @Override
    public int selector_button_pause_land() {
        return R.drawable.selector_button_pause_land;
    }

    @Override
    public int selector_button_pause() {
        return R.drawable.selector_button_pause;
    }

    @Override
    public int selector_button_play_land() {
        return R.drawable.selector_button_play_land;
    }

    @Override
    public int selector_button_play() {
        return R.drawable.selector_button_play;
    }

    @Override
    public int title_bg() {
        return R.drawable.title_bg;
    }

    @Override
    public int btn_camera_toggle_selected() {
        return R.drawable.btn_camera_toggle_selected;
    }

    @Override
    public int btn_camera_toggle_nor() {
        return R.drawable.btn_camera_toggle_nor;
    }

    @Override
    public int btn_storage_toggle_selected() {
        return R.drawable.btn_storage_toggle_selected;
    }

    @Override
    public int btn_storage_toggle_nor() {
        return R.drawable.btn_storage_toggle_nor;
    }


}
