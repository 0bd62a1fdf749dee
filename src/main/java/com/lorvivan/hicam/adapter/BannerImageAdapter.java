/*
 * Feeds a banner carousel from a list of DataBean items, creating one full-size ImageView per
 * page. Glide fills each page from either a remote URL or a bundled image resource. updateData
 * replaces the whole list in place and redraws every page.
 */
package com.lorvivan.hicam.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnelor.cameralib.oem.GlobalOem;
import com.lorvivan.base_res.bean.DataBean;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.viewholder.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Description: 用Glide加载图片的Banner适配器
 */
public class BannerImageAdapter extends BannerAdapter<DataBean, ImageHolder> {
    private Context mContext;

    public BannerImageAdapter(List<DataBean> datas, Context context) {
        super(datas);
        mContext = context;
    }

    //刷新数据
    public void updateData(List<DataBean> data) {
        LogHelper.d("banner updateData..." +data.size());
        // The old items are cleared before the new ones are added, so afterwards the banner holds
        // exactly the passed list, in its order.
        mDatas.clear(); //清空mDatas
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //创建ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The scale type comes from the OEM configuration.
        imageView.setScaleType(GlobalOem.oem.getBannerScaleType());
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        LogHelper.d("BannerAdapter", "7654123 onBindView() ");
        //有网络图片地址时加载网络图片，否则加载默认图片资源
        if(!TextUtils.isEmpty(data.imageUrl)){
            Glide.with(mContext)
                    .load(data.imageUrl)
                    .into(holder.imageView);
            LogHelper.d("7654123 banner 加载图片..." +data.imageUrl+" data.viewType "+data.viewType);
        }else{
            LogHelper.d("7654123 banner 加载默认图片..." +data.imageRes);
            Glide.with(mContext)
                    .load(data.imageRes)
                    .into(holder.imageView);

        }

    }

}
