/*
 * Shows a two-page, non-looping image guide that leads the user toward connecting to the camera's
 * Wi-Fi, then opens DeviceScanfActivity. onCreate calls initView before initGuidePage, and that
 * order matters: initView creates the views and the image-id list, and the banner needs that list
 * when it is given its pages. A single button serves both pages. On page 0 it scrolls to page 1;
 * on page 1 it opens the scan screen and finishes this activity. The page-change listener keeps
 * the button label, the two indicator dots and the two tip texts in step with the visible page,
 * and a Wi-Fi list download is started as the screen opens.
 */
package com.lorvivan.hicam.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.selnelor.cameralib.oem.GlobalOem;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.manager.AutoDownloadWifiListManager;

import java.util.ArrayList;

public class ConnectGuideActivity extends BaseActivity {
    Button btnNext;
    ConvenientBanner cbTest;
    ImageView indicator1;
    ImageView indicator2;
    TextView tips1;
    TextView tips2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout id comes from the OEM configuration rather than R, so every view id looked up
        // in initView must exist in whichever layout it returns.
        setContentView(GlobalOem.oem.getLayoutId().activity_connect_guide());
        initView();
        initGuidePage();
        /*
         * 开始下载wifi列表
         */
        AutoDownloadWifiListManager.getInstance().autoDownload(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drawable ids for the guide pages, in page order; positions 0 and 1 are the ones the button
     * handler and onPageSelected act on.
     */
    private ArrayList<Integer> arrayList;

    private void initView() {
        cbTest = (ConvenientBanner) findViewById(R.id.cb_test);
        btnNext = (Button) findViewById(R.id.btn_test);
        indicator1 = (ImageView) findViewById(R.id.indicator1);
        indicator2 = (ImageView) findViewById(R.id.indicator2);
        tips1 = (TextView) findViewById(R.id.tips1);
        tips2 = (TextView) findViewById(R.id.tips2);
        arrayList = new ArrayList<>();
        arrayList.add(GlobalOem.oem.getDrawableId().connect_guide_1());
        arrayList.add(GlobalOem.oem.getDrawableId().connect_guide_2(this));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page decides the action: 0 advances and 1 leaves the guide. With two
                // pages, only those two positions occur.
                int currentPosition = cbTest.getCurrentItem();
                switch (currentPosition) {
                    case 0:
                        nextPage();
                        break;
                    case 1:
                        onViewClicked();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initGuidePage() {
        CBViewHolderCreator cbViewHolderCreator = new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }

        };

        // The built-in point view is hidden because indicator1 and indicator2 are driven by
        // onPageSelected instead. Looping is off, so swiping past page 1 does not wrap back to
        // page 0.
        cbTest.setPages(cbViewHolderCreator, arrayList).setPointViewVisible(false).setCanLoop(false).setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            }

            @Override
            public void onPageSelected(int index) {
                // Index 1 is the last page, so the button becomes the Wi-Fi connect action; any
                // other index restores the first-page state, which also covers swiping back.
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
        });
    }

    /**
     * Banner page holder that binds one drawable id from arrayList to the page image, stretched
     * with FIT_XY to fill the page.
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

    /**
     * Reached from the button on page 1. finish() removes the guide from the back stack, so Back
     * from the scan screen does not return here.
     */
    public void onViewClicked() {
        Intent intent = new Intent(this, DeviceScanfActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Animated scroll to page 1; the banner then reports the page change to onPageSelected(1),
     * which updates the labels and indicators.
     */
    public void nextPage() {
        cbTest.setCurrentItem(1, true);
    }
}
