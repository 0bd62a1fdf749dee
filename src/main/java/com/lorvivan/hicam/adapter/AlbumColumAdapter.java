/*
 * Shows a list of DirectoryBean rows, each with its display name and a colored indicator, and
 * tracks one selected row. A row click that passes a 500 ms throttle moves the checked flag from
 * the old selected index to the clicked one. It then posts message 12 to the UI handler with arg1
 * 0 and the directory name. refreshData posts the same message with arg1 1 for the current
 * selection, and both read the same selected index.
 */
package com.lorvivan.hicam.adapter;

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

public class AlbumColumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DirectoryBean> data;
    private Handler uiHandler;
    /**
     * Index of the selected row. It starts at 0, so row 0 counts as already selected, and both the
     * click handler and refreshData read data at this index.
     */
    private int preClickPositon=0;
    private long lastSyncResrefhTime=0L;

    public AlbumColumAdapter(Context context,Handler uiHandler, List<DirectoryBean> data) {
        this.context = context;
        this.uiHandler = uiHandler;
        this.data = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(GlobalOem.oem.getLayoutId().item_line_switch_list(), parent, false);
        return new AlbumColumAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        View view = viewHolder.itemView;
        view.setTag(viewHolder);
        DirectoryBean directoryBean =data.get(position);
        LogHelper.d("onBindViewHolder"," "+data.get(position).getNoteName());
        // The listener uses the position captured when this row was bound, not the holder's
        // current adapter position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d("11100", "preClickPositon " + preClickPositon + " position " + position);
                long now= System.currentTimeMillis();
                // One timestamp is shared by all rows. With an accepted click at 1000 ms, a click
                // at 1300 ms (300 < 500) is dropped without moving the timestamp, so a click at
                // 1600 ms is accepted.
                if(now-lastSyncResrefhTime<500) {
                    LogHelper.d("AlbumColumAdapter"," now "+ DateUtils.longToString(now,null)+" lastSyncResrefhTime "+DateUtils.longToString(lastSyncResrefhTime,null));
                    return;
                }
                // The timestamp moves on every accepted click, even one on the already selected
                // row.
                lastSyncResrefhTime=now;
                // Clicking the selected row sends nothing; for example, a first click on row 0
                // matches the initial index 0 and is ignored.
                if (preClickPositon != position) {
                    data.get(preClickPositon).setChecked(false);
                    data.get(position).setChecked(true);
                    preClickPositon = position;
                    Message message=uiHandler.obtainMessage();
                    message.what= 12;
                    message.arg1=0;
                    message.obj=data.get(position).getName();
                    uiHandler.sendMessage(message);
                }
            }
        });
        viewHolder.divider.setVisibility(View.VISIBLE);
        if(directoryBean.isChecked()){
            viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.guide_indicator_checked));
        }else{
            viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.guide_indicator));
        }
        viewHolder.lineName.setText(directoryBean.getNoteName());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView lineName;
        public TextView divider;
        public ViewHolder(View itemView) {
            super(itemView);
            lineName = itemView.findViewById(R.id.line_name);
            divider = itemView.findViewById(R.id.divider);
        }
    }
    /**
     * Creates an empty list when none was supplied, so callers never get null; getLastItem relies
     * on this and returns null for an empty list.
     */
    public List<DirectoryBean> getData() {
        if (data == null) {
            data = new LinkedList<>();
        }
        return data;
    }
    public DirectoryBean getLastItem(){
        if (getData().size() > 0){
            return getData().get(getData().size() - 1);
        }
        return null;
    }
    /**
     * Re-posts message 12 for the currently selected directory with arg1 1, which tells it apart
     * from a click (arg1 0); with no data it only logs an error.
     */
    public void refreshData(){
        if(data!=null&&data.size()>0){
            DirectoryBean directoryBean=data.get(preClickPositon);
            Message message=uiHandler.obtainMessage();
            message.what= 12;
            message.arg1=1;
            message.obj=directoryBean.getName();
            LogHelper.d("774411"," 目录名 "+ directoryBean.getName()+" getTag "+directoryBean.getTag()+" preClickPositon "+preClickPositon);
            uiHandler.sendMessage(message);
        }else{
            LogHelper.e("774411"," data!=null&&data.size()>0");
        }
    }
}
