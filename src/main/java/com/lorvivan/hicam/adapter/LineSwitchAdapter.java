/*
 * Lists DirectoryBean entries by their name and forwards row clicks to a UI handler. Each click
 * posts a message whose what is LINE_CHANGE_CLICK and whose obj is the clicked directory's name.
 * The adapter keeps no selection state and does not throttle, so every tap sends a message.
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
import com.lorvivan.hicam.R;

import java.util.LinkedList;
import java.util.List;

public class LineSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DirectoryBean> data;
    /**
     * Message code the handler receives for a row click; it differs from the code 12 that
     * AlbumColumAdapter sends.
     */
    private final int LINE_CHANGE_CLICK = 28;
    private Handler uiHandler;
    public LineSwitchAdapter(Context context, Handler uiHandler,List<DirectoryBean> data) {
        this.context=context;
        this.uiHandler=uiHandler;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given at construction, using the same OEM row layout as
        // AlbumColumAdapter.
        View view = LayoutInflater.from(context).inflate(GlobalOem.oem.getLayoutId().item_line_switch_list(), parent, false);
        return new LineSwitchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder=(ViewHolder)holder;
        View itemView=viewHolder.itemView;
        itemView.setTag(viewHolder);
        DirectoryBean directoryBean=data.get(i);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=uiHandler.obtainMessage();
                message.what=LINE_CHANGE_CLICK;
                // The bean is captured when the row is bound, so the name sent is the one shown in
                // this row at bind time.
                message.obj=directoryBean.getName();
                uiHandler.sendMessage(message);
            }
        });
        // The divider is hidden for every row; this adapter never marks a row as selected.
        viewHolder.divider.setVisibility(View.GONE);
        viewHolder.lineName.setText(directoryBean.getName());
    }

    @Override
    public int getItemCount() {
        return data!=null?data.size():0;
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
     * Lazily creates an empty list, so getLastItem returns null instead of failing when no data
     * was supplied.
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

}
