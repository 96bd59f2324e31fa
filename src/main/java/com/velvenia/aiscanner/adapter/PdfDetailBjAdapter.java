/*
 * Shows images given by their paths and marks those whose path is a key in the selection map.
 */
package com.velvenia.aiscanner.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.util.glide.ImgLoader;

import java.util.HashMap;
import java.util.List;

public class PdfDetailBjAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private HashMap<String, String> mSelectMap = new HashMap<>();

    public PdfDetailBjAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.adapter_pdf_detail_bj, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each item string is both the image path to load and the key looked up in the selection
        // map.
        ImgLoader.display(item, (ImageView) helper.itemView.findViewById(R.id.iv_pdf_detail_bg));
        if (mSelectMap.containsKey(item)) {
            helper.setVisible(R.id.iv_pdf_detail_select,true);
        } else {
            helper.setGone(R.id.iv_pdf_detail_select,false);
        }
    }

    /**
     * Swaps in the caller's map but redraws only the row at position. The caller passes the row
     * whose selection changed, and other rows reflect the new map only when they are bound again.
     */
    public void setSelectMap(HashMap<String,String> selectMap,int position){
        mSelectMap=selectMap;
        notifyItemChanged(position);
    }
}
