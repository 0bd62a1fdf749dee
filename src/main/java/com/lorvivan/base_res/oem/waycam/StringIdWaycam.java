/*
 * Maps IStringId getters to fixed R.string ids with no state or Context.
 */
package com.lorvivan.base_res.oem.waycam;

import com.lorvivan.base_res.R;
import com.prirolix.base.oem.IStringId;

public class StringIdWaycam implements IStringId {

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
     * The two dialog getters return differently named strings, device_connect and please_wait, so
     * edit those entries to change the connect dialog text.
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
