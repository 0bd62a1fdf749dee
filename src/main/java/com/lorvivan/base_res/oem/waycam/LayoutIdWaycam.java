/*
 * Maps each ILayoutId getter to a fixed resource id for screens, list items, preference views,
 * media controls and dialogs. Every getter takes no arguments and returns an R.layout id, except
 * phonepreferences, which returns an R.xml id. There are no fields, so results never depend on
 * call order or instance.
 */
package com.lorvivan.base_res.oem.waycam;

import com.lorvivan.base_res.R;
import com.prirolix.base.oem.ILayoutId;

public class LayoutIdWaycam implements ILayoutId {
    /**
     * The getter is named device_manager but returns the layout named device_manage, so a resource
     * search by the getter name will not find it.
     */
    @Override
    public int device_manager() {
        return R.layout.device_manage;
    }

    @Override
    public int activity_connect_guide() {
        return R.layout.activity_connect_guide;
    }

    @Override
    public int activity_about_camera() {
        return R.layout.activity_about_camera;
    }

    @Override
    public int activity_about_client() {
        return R.layout.activity_about_client;
    }

    @Override
    public int activity_device_scanf() {
        return R.layout.activity_device_scanf;
    }

    @Override
    public int activity_video_clip() {
        return R.layout.activity_video_clip;
    }

    @Override
    public int activity_video_player_vlc() {
        return R.layout.activity_video_player_vlc;
    }

    /**
     * The gps_ getters return layouts separate from their plain counterparts, so an edit to one
     * layout is not reflected in the other.
     */
    @Override
    public int gps_activity_video_player_vlc() {
        return R.layout.gps_activity_video_player_vlc;
    }

    @Override
    public int activity_upload_firmware() {
        return R.layout.activity_upload_firmware;
    }

    @Override
    public int main() {
        return R.layout.main;
    }

    @Override
    public int gps_main() {
        return R.layout.gps_main;
    }

    @Override
    public int device_item_select() {
        return R.layout.device_item_select;
    }

    /**
     * Unlike every other getter here, it returns an R.xml id rather than an R.layout id. Code that
     * treats all ILayoutId results as layouts should special-case it.
     */
    @Override
    public int phonepreferences() {
        return R.xml.phonepreferences;
    }

    @Override
    public int preference_list_fragment() {
        return R.layout.preference_list_fragment;
    }

    @Override
    public int preference() {
        return R.layout.preference;
    }

    @Override
    public int preference_check_box() {
        return R.layout.preference_check_box;
    }

    @Override
    public int preference_screen() {
        return R.layout.preference_screen;
    }

    @Override
    public int file_browser_gridview() {
        return R.layout.file_browser_gridview;
    }

    /**
     * The empty, item and title cases are three separate layouts, so each list state or row kind
     * has its own resource to change.
     */
    @Override
    public int recyclerview_empty() {
        return R.layout.recyclerview_empty;
    }

    @Override
    public int recyclerview_item() {
        return R.layout.recyclerview_item;
    }

    @Override
    public int recyclerview_title() {
        return R.layout.recyclerview_title;
    }

    @Override
    public int item_line_switch_list() {
        return R.layout.item_line_switch_list;
    }

    @Override
    public int media_controller() {
        return R.layout.media_controller;
    }

    @Override
    public int dmc_video_control() {
        return R.layout.dmc_video_control;
    }

    @Override
    public int gps_dmc_video_control() {
        return R.layout.gps_dmc_video_control;
    }

    @Override
    public int title_layout() {
        return R.layout.title_layout;
    }

    @Override
    public int alertdialog_progress() {
        return R.layout.alertdialog_progress;
    }

    @Override
    public int dialog_agreement() {
        return R.layout.dialog_agreement;
    }

    @Override
    public int welcome() {
        return R.layout.welcome;
    }

    @Override
    public int dialog_listshow() {
        return R.layout.dialog_listshow;
    }

    @Override
    public int dialog_file_info() {
        return R.layout.dialog_file_info;
    }

    @Override
    public int dialog_file_action() {
        return R.layout.dialog_file_action;
    }

}
