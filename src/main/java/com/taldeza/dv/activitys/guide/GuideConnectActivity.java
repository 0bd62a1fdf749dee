/*
 * Shows a two-page, non-looping image guide for connecting to the camera, then opens
 * DeviceScanActivity. onCreate builds the views, fills a list of two drawable ids and hands it to
 * the banner, and also starts AutoDownloadWifiListManager. The single button moves from page 0 to
 * page 1, and on page 1 it opens the scan screen. The page-change listener keeps the button label,
 * the two indicator dots and the tip texts in step with the visible page. initView must run before
 * initGuidePage, because initGuidePage reads arrayList and the views that initView fills.
 */
package com.taldeza.dv.activitys.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.taldeza.dv.activitys.base.BaseActivity;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;
import com.taldeza.dv.manager.autodownloadwifilist.AutoDownloadWifiListManager;
import com.selnelor.cameralib.oem.GlobalOem;
import com.lorvivan.hicam.R;
import com.prirolix.base.utils.Utils;

import java.util.ArrayList;

public class GuideConnectActivity extends BaseActivity {
    ConvenientBanner cbTest;
    Button btnNext;

    ImageView indicator1;
    ImageView indicator2;
    TextView tips1;
    TextView tips2;

    private ArrayList<Integer> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features before content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout id comes from the OEM layer, so every id looked up in initView must exist in
        // each OEM's variant of this layout.
        setContentView(GlobalOem.oem.getLayoutId().activity_connect_guide());

        initView();
        initGuidePage();
        AutoDownloadWifiListManager.getInstance().autoDownload(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        cbTest = (ConvenientBanner) findViewById(R.id.cb_test);
        btnNext = (Button) findViewById(R.id.btn_test);
        indicator1 = (ImageView) findViewById(R.id.indicator1);
        indicator2 = (ImageView) findViewById(R.id.indicator2);
        tips1 = (TextView) findViewById(R.id.tips1);
        tips2 = (TextView) findViewById(R.id.tips2);

        // List order is page order: index 0 is the device-step image and index 1 the Wi-Fi image,
        // matching the switch below and onPageSelected. When Utils.isLand is true the tablet
        // drawables are used; otherwise the OEM supplies them.
        arrayList = new ArrayList<>();
        arrayList.add(Utils.isLand(this) ? R.drawable.connect_guide_1_pad : GlobalOem.oem.getDrawableId().connect_guide_1());
        if (Utils.isZh(this)) {
            arrayList.add(Utils.isLand(this) ? R.drawable.connect_guide_2_pad : GlobalOem.oem.getDrawableId().connect_guide_2(this));
        } else {
            arrayList.add(Utils.isLand(this) ? R.drawable.connect_guide_2_pad : GlobalOem.oem.getDrawableId().connect_guide_2(this));
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the two page indices are handled; any other index does nothing.
                switch (cbTest.getCurrentItem()) {
                    case 0:
                        nextPage();
                        break;
                    case 1:
                        onViewClicked();
                        break;
                }
            }
        });
    }

    private void initGuidePage() {
        cbTest.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }
        }, arrayList).setPointViewVisible(false)
                .setCanLoop(false)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int index) {
                        // Index 1 shows the Wi-Fi state. Any other index, which here can only be
                        // 0, restores the device-step state with "next" on the button.
                        if (index == 1) {
                            btnNext.setText(R.string.connect_wifi);
                            indicator1.setImageResource(R.drawable.indicator_nor);
                            indicator2.setImageResource(R.drawable.indicator_fo);
                            tips1.setText(R.string.connect_wifi);
                            tips2.setText(R.string.connect_wifi_more);
                        } else {
                            btnNext.setText(R.string.next);
                            indicator1.setImageResource(R.drawable.indicator_fo);
                            indicator2.setImageResource(R.drawable.indicator_nor);
                            tips1.setText(R.string.step_dev);
                            tips2.setText(R.string.step_dev_more);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }
                });
    }

    /**
     * Calls finish after starting the scan screen, so pressing back from there does not return to
     * this guide.
     */
    public void onViewClicked() {
        startActivity(new Intent(GuideConnectActivity.this, DeviceScanActivity.class));
        finish();
    }

    public void nextPage() {
        // Scrolls to page 1 with animation. The resulting page change reaches onPageSelected,
        // which swaps the labels and indicators.
        cbTest.setCurrentItem(1, true);
    }

    /**
     * Binds one page. initView looks up the image view once per holder, and updateUI then sets the
     * drawable id bound to that page. FIT_XY stretches the image to fill the view, ignoring its
     * aspect ratio.
     */
    public class LocalImageHolderView extends Holder<Integer> {

        private ImageView mImageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }


        @Override
        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.iv_guide_page);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Integer data) {
            mImageView.setImageResource(data);
        }
    }
}
