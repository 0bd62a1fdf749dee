/*
 * Draws a pinned date header over the album grid from the shared list of rows. Each draw pass
 * finds the title row of the section that holds the first visible child, formats its name time as
 * a date title, and paints a white band with that text across the top of the list. The list given
 * to the constructor or to setFileList is indexed by adapter position, so it has to match the
 * adapter's rows.
 */
package com.lorvivan.hicam.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.utils.DateUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the date title of the section at the top of the album grid pinned over the list while it
 * scrolls.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final int headerHeight;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CopyOnWriteArrayList<PathConnection> fileList;

    public ItemHeaderDecoration(Context context, CopyOnWriteArrayList<PathConnection> fileList) {
        mContext = context;
        this.fileList = fileList;
        float density = context.getResources().getDisplayMetrics().density;
        // The band is 30 dp high; for example, density 3 gives 90 px.
        headerHeight = (int) (30 * density);
        bgPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
    }

    public void setFileList(CopyOnWriteArrayList<PathConnection> fileList) {
        this.fileList = fileList;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is drawn while the list has no children.
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // The section's title is the nearest title row at or above the first visible row.
        while (position >= 0 && (position >= fileList.size() || fileList.get(position).getViewType() != 1)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        // The "" + turns the formatter's result into a String, giving "null" if it returned null.
        String title = "" + DateUtils.timeFormatTitle(fileList.get(position).getNameTime(), mContext);
        c.drawRect(parent.getPaddingLeft(), 0, parent.getWidth() - parent.getPaddingRight(), headerHeight, bgPaint);
        // ascent is negative, so this baseline centres the text's height inside the band.
        float baseline = (headerHeight - textPaint.descent() - textPaint.ascent()) / 2;
        // The text starts a third of the band height in from the left padding, which is 30 px at
        // density 3.
        c.drawText(title, parent.getPaddingLeft() + headerHeight / 3f, baseline, textPaint);
    }
}
