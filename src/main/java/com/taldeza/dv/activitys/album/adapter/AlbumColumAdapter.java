/*
 * Shows a list of DirectoryBean entries as rows, each with a name and a divider whose color marks
 * the checked entry. preClickPositon is the shared state: binding a checked entry sets it, and
 * both the click handler and refreshData read it. A click on a row other than preClickPositon
 * moves the checked flag to that row and posts message 12 with the entry's name to the supplied UI
 * handler. refreshData posts the same kind of message for the remembered entry, with a
 * caller-chosen arg1. The adapter never rebinds rows itself after a click.
 */
package com.taldeza.dv.activitys.album.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.DirectoryBean;
import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.LogHelper;
import com.lorvivan.hicam.R;

import java.util.LinkedList;
import java.util.List;

public class AlbumColumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private List<DirectoryBean> data;
    /**
     * Index of the checked entry, starting at 0; it changes only when a checked entry is bound,
     * not directly on click.
     */
    private int preClickPositon = 0;
    private Handler uiHandler;
    /**
     * Time in ms of the last accepted click, shared by every row so the 500 ms gate applies across
     * the whole list.
     */
    private long lastSyncResrefhTime = 0;

    public AlbumColumAdapter(Context context, Handler uiHandler, List<DirectoryBean> data) {
        this.context = context;
        this.uiHandler = uiHandler;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(GlobalOem.oem.getLayoutId().item_line_switch_list(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        View itemView = mViewHolder.itemView;
        // Tag lets code holding only the row view get back to its holder.
        itemView.setTag(mViewHolder);
        DirectoryBean directoryBean = data.get(position);
        LogHelper.d("onBindViewHolder", " " + data.get(position).getNoteName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d("afdafds", "preClickPositon " + preClickPositon + " position " + position);
                long nowTime = System.currentTimeMillis();
                // Ignore clicks that come within 500 ms of the previous one
                if (nowTime - lastSyncResrefhTime < 500) {
                    LogHelper.d("afdafds", " now " + DateUtils.longToString(nowTime, null) + " lastSyncResrefhTime " + DateUtils.longToString(lastSyncResrefhTime, null));
                    return;
                }
                lastSyncResrefhTime = nowTime;
                // Example: preClickPositon 0 and a click on row 3 clears entry 0, checks entry 3
                // and posts arg1 1 with entry 3's name; preClickPositon becomes 3 only once row 3
                // is rebound. Re-clicking the remembered row sends nothing.
                if (preClickPositon != position) {
                    data.get(preClickPositon).setChecked(false);
                    data.get(position).setChecked(true);
                    LogHelper.d("afdafds", " 记录上一次的位置 " + position);
                    Message message = uiHandler.obtainMessage();
                    message.what = 12;
                    message.arg1 = 1;
                    message.obj = data.get(position).getName();
                    uiHandler.sendMessage(message);
                } else {
                    directoryBean.setChecked(true);
                    LogHelper.d("afdafds", " 已经选中了，不刷新 " + position);
                }
            }
        });
        // Divider is always visible; only its color separates checked from unchecked rows.
        mViewHolder.divider.setVisibility(View.VISIBLE);
        if (directoryBean.isChecked()) {
            // Binding order sets this, so if several entries are checked the last one bound wins.
            preClickPositon = position;
            mViewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.guide_indicator_checked));
        } else {
            mViewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.guide_indicator));
        }
        mViewHolder.lineName.setText(directoryBean.getNoteName());
    }

    /**
     * RecyclerView的数量.
     *
     * @return 数量
     */
    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return data != null ? data.size() : 0;
    }

    public List<DirectoryBean> getData() {
        // Creates the list lazily so callers can always add to it, and getItemCount then counts
        // those additions.
        if (data == null) {
            data = new LinkedList<>();
        }
        return data;
    }

    /**
     * 获取最后一项.
     *
     * @return DirectoryBean
     */
    public DirectoryBean getLastItem() {
        // Returns null for an empty list instead of throwing.
        if (getData().size() > 0) {
            return getData().get(getData().size() - 1);
        }
        return null;
    }


    public void refreshData(int whatFrom) {
        // Nothing is sent when the list is null or empty; otherwise preClickPositon must still be
        // below the list size, since data.get throws for an out-of-range index.
        if (data != null && data.size() > 0) {
            DirectoryBean model = data.get(preClickPositon);
            Message message = uiHandler.obtainMessage();
            message.what = 12;
            // Same message code as a click, but arg1 comes from the caller instead of the fixed 1.
            message.arg1 = whatFrom;
            message.obj = model.getName();
            LogHelper.d("774411", " 目录名 " + model.getName() + " getTag " + model.getTag() + " preClickPositon " + preClickPositon);
            uiHandler.sendMessage(message);
        } else {
            LogHelper.e("774411", " data!=null&&data.size()>0");
        }
    }

    /**
     * recyclerView的ViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView lineName;
        public TextView divider;

        /**
         * ViewHolder.
         *
         * @param itemView view
         */
        public ViewHolder(View itemView) {
            super(itemView);
            lineName = itemView.findViewById(R.id.line_name);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
