/*
 * Maps UI text roles to string resource ids, so each variant supplies its own wording.
 */
package com.prirolix.base.oem;

public interface IStringId {
    int btn_connected();
    int btn_un_connect();

    int flip_state();
    int not_used();

    int dialog_connect_title();
    int dialog_connect_content();
}
