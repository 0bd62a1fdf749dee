/*
 * Gives screens, dialogs, list rows and preference pages their layouts through an implementation,
 * so an implementation can swap a layout without touching the code that inflates it.
 */
package com.prirolix.base.oem;

/**
 * Every method returns a layout resource id (phonepreferences an xml id), not a view; inflate it
 * with a Context.
 */
public interface ILayoutId {
    int device_manager();
    int activity_connect_guide();
    int activity_about_camera();
    int activity_about_client();
    int activity_device_scanf();
    int activity_video_clip();
    int activity_video_player_vlc();
    int gps_activity_video_player_vlc();
    int activity_upload_firmware();
    int main();
    int gps_main();
    int device_item_select();
    /**
     * Unlike the other entries it returns an xml id, so it must not be handed to a LayoutInflater.
     */
    int phonepreferences();
    int preference_list_fragment();
    int preference();
    int preference_check_box();
    int preference_screen();
    int file_browser_gridview();
    int recyclerview_empty();
    int recyclerview_item();
    int recyclerview_title();
    int item_line_switch_list();
    int media_controller();
    int dmc_video_control();
    int gps_dmc_video_control();
    int title_layout();
    int alertdialog_progress();
    int dialog_agreement();
    int welcome();
    int dialog_listshow();
    int dialog_file_info();
    int dialog_file_action();
}
