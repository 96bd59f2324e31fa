/*
 * Shows pictures being edited as image rows, one row per LocalMedia.
 */
package com.velvenia.aiscanner.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.util.glide.ImgLoader;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PicEditAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private Context context;

    public PicEditAdapter(Context context, @Nullable List<LocalMedia> data) {
        super(R.layout.adapter_pic_edit, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // An in-memory edited bitmap takes priority. Only when there is none is the image loaded
        // from the item's real path, so in-memory edits appear in place of the file.
        if (item.getTempBitmap() != null) {
            helper.setImageBitmap(R.id.iv_bg, item.getTempBitmap());
        } else {
            ImgLoader.display(item.getRealPath(), (ImageView) helper.itemView.findViewById(R.id.iv_bg));
        }
    }
}
