/*
 * Scales the activity's Resources through AdaptScreenUtils. The width or height basis is chosen
 * from the current orientation and an overridable option pair.
 */
package com.lorvivan.hicam.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;

import com.trello.rxlifecycle2.components.RxActivity;

public class AdaptBaseActivity extends RxActivity {
    /**
     * Cached result of adaptUIOpts, filled on first use so an override is read only once.
     */
    private Pair<Boolean, Integer> mAdaptUIOpts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Resources getResources() {
        // In portrait, first=true picks adaptWidth, and in landscape the mapping swaps. The
        // default (true, 720) therefore adapts width to 720 in portrait and height to 720 in
        // landscape.
        if (AdaptScreenUtils.isPortrait()) {
            return getAdaptUIOpts().first
                    ? AdaptScreenUtils.adaptWidth(super.getResources(), getAdaptUIOpts().second)
                    : AdaptScreenUtils.adaptHeight(super.getResources(), getAdaptUIOpts().second);
        }
        return getAdaptUIOpts().first
                ? AdaptScreenUtils.adaptHeight(super.getResources(), getAdaptUIOpts().second)
                : AdaptScreenUtils.adaptWidth(super.getResources(), getAdaptUIOpts().second);
    }

    private Pair<Boolean, Integer> getAdaptUIOpts() {
        if (mAdaptUIOpts == null) {
            mAdaptUIOpts = adaptUIOpts();
        }
        return mAdaptUIOpts;
    }

    /**
     * 使用orientation相对应的adapt方式(在手机中无差异)，如果需要覆盖设置默认适配其他的值
     *  Pair.first: true adaptWidth, false adaptHeight
     *  Pair.second:px值
     * @return
     */
    public Pair<Boolean, Integer> adaptUIOpts() {
        return new Pair<>(true, 720);
    }

}
