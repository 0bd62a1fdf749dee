package com.lorvivan.hicam.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelor.cameralib.bean.PathConnection;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Leaves a thin gap right of and below each picture cell of the album grid; date titles and the
 * empty row span the width and get none.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerWidth;
    private CopyOnWriteArrayList<PathConnection> fileList;

    public GridDividerItemDecoration(Context context, CopyOnWriteArrayList<PathConnection> fileList) {
        this.fileList = fileList;
        dividerWidth = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setFileList(CopyOnWriteArrayList<PathConnection> fileList) {
        this.fileList = fileList;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position < fileList.size() && fileList.get(position).getViewType() == 0) {
            outRect.set(0, 0, dividerWidth, dividerWidth);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
