// Replacement for the ConvenientBanner library (not served), written for this app: a page banner on a
// RecyclerView, pages from a holder creator, page change listener, point indicators, optional loop.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages scroll horizontally, one at a time. getCurrentItem() is the index in the page data; with
 * looping on, the pages repeat in both directions.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout pointView;
    private final PageAdapter adapter = new PageAdapter();

    private CBViewHolderCreator holderCreator;
    private List<T> data = new ArrayList<>();
    private boolean canLoop = true;
    /** Page index in data, and the adapter position that shows it. */
    private int currentItem;
    private int currentPosition;
    private OnPageChangeListener onPageChangeListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        snapHelper.attachToRecyclerView(pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new LinearLayout(context);
        addView(pointView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null && !data.isEmpty()) {
                        currentPosition = layoutManager.getPosition(snapView);
                        selectPage(currentPosition % data.size());
                    }
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data;
        pointView.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            pointView.addView(point, params);
        }
        currentItem = 0;
        showFirstPage();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        showFirstPage();
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the page at index of the data; the listener hears of it at once. */
    public void setCurrentItem(int index, boolean smoothScroll) {
        currentPosition += index - currentItem;
        if (smoothScroll) {
            pager.smoothScrollToPosition(currentPosition);
        } else {
            pager.scrollToPosition(currentPosition);
        }
        selectPage(index);
    }

    private boolean isLooping() {
        return canLoop && data.size() > 1;
    }

    /** Shows the current page again after the data or the loop changed the adapter positions. */
    private void showFirstPage() {
        currentPosition = currentItem;
        if (isLooping()) {
            int middle = Integer.MAX_VALUE / 2;
            currentPosition = middle - middle % data.size() + currentItem;
        }
        adapter.notifyDataSetChanged();
        pager.scrollToPosition(currentPosition);
        updatePoints();
    }

    private void selectPage(int index) {
        if (index == currentItem) {
            return;
        }
        currentItem = index;
        updatePoints();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }
    }

    /**
     * Each dot here is a plain oval coloured white for the current page and gray otherwise. The
     * library instead shows the indicator drawables given to its setPageIndicator.
     */
    private void updatePoints() {
        for (int i = 0; i < pointView.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentItem ? Color.WHITE : Color.GRAY);
            pointView.getChildAt(i).setBackground(dot);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(holderCreator.getLayoutId(), parent, false);
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            return holderCreator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.updateUI(data.get(position % data.size()));
        }

        @Override
        public int getItemCount() {
            return isLooping() ? Integer.MAX_VALUE : data.size();
        }
    }
}
