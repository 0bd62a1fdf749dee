/*
 * Supplies this variant's string resource ids for IStringId. Four methods return the resource of
 * the same name; the two dialog methods map to differently named resources.
 */
package com.prirolix.base.oem.waycam;

import com.prirolix.base.R;
import com.prirolix.base.oem.IStringId;

/**
 * Waycam,无加密,无定制共性区
 */

public class StringIdWaycam implements IStringId{

    @Override
    public int btn_connected() {
        return R.string.btn_connected;
    }

    @Override
    public int btn_un_connect() {
        return R.string.btn_un_connect;
    }

    @Override
    public int flip_state() {
        return R.string.flip_state;
    }

    @Override
    public int not_used() {
        return R.string.not_used;
    }

    /**
     * The connect dialog's title is device_connect, and its body is please_wait.
     */
    @Override
    public int dialog_connect_title() {
        return R.string.device_connect;
    }

    @Override
    public int dialog_connect_content() {
        return R.string.please_wait;
    }
}
