/*
 * Binds a folder's PDF files to rows in the second folder layout, showing the name, page count and
 * thumbnail, and marks rows whose absolute path is a key of the selection map. Only the map's keys
 * are read, never its values. setSelectMap stores the caller's map and redraws every row.
 */
package com.velvenia.aiscanner.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.util.glide.ImgLoader;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class FileFolderDetailThreeAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    private Context context;
    private HashMap<String,String> mSelectMap=new HashMap<>();

    public FileFolderDetailThreeAdapter(Context context, @Nullable List<File> data) {
        super(R.layout.adapter_folder_detail_file_three, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_file_name, item.getName());
        try {
            // Each bind reads the PDF from disk only to count its pages. On an IOException the
            // trace is printed and the count text and thumbnail are not set.
            PdfReader pdfReader = new PdfReader(item.getAbsolutePath());
            String numberOfPaages = String.valueOf(pdfReader.getNumberOfPages());
            pdfReader.close();
            helper.setText(R.id.tv_file_num, numberOfPaages + context.getResources().getString(R.string.main_ye));
            helper.setBackgroundRes(R.id.iv_folder_pdf, R.mipmap.pdf_bz);
            // For example, /docs/a.pdf gives /docs/a.jpg, which is displayed over the PDF
            // background only if that file exists.
            String thumbnailPath = item.getAbsolutePath().replace(".pdf", ".jpg");
            if (new File(thumbnailPath).exists()) {
                ImgLoader.display(thumbnailPath, (ImageView) helper.itemView.findViewById(R.id.iv_folder_pdf));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //判断选择的两种状态
        if (mSelectMap.containsKey(item.getAbsolutePath())) {
            helper.setVisible(R.id.iv_folder_select_state,true);
        } else {
            helper.setGone(R.id.iv_folder_select_state,false);
        }
    }
    public void setSelectMap(HashMap<String,String> selectMap){
        mSelectMap=selectMap;
        notifyDataSetChanged();
    }
}
