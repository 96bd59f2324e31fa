/*
 * Feeds drawable resource ids to a banner, with one full-size, centre-cropped image per page.
 */
package com.velvenia.aiscanner.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<Integer, ImageHolder> {
    public ImageAdapter(List<Integer> datas) {
        super(datas);
    }

    /**
     * Replaces the contents of the banner's own list with those of res and then redraws all pages,
     * so the adapter keeps the same list object.
     */
    public void updateData(List<Integer> res){
        //更新数据
        mDatas.clear();
        mDatas.addAll(res);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, Integer data, int position, int size) {
        // data is a drawable resource id, so the image is set directly with no loader.
        holder.imageView.setImageResource(data);
    }
}
