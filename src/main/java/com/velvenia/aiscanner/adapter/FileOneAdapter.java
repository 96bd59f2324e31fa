/*
 * Binds the files of the main list to rows that show either a PDF, with its page count and
 * thumbnail, or a folder, with the entry count that FileUtils.getFile reports. Rows whose absolute
 * path is a key of the selection map get a mark. setSelectMap swaps in the caller's map and
 * redraws every row. Only the keys are read, never the values.
 */
package com.velvenia.aiscanner.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.util.fileutil.FileUtils;
import com.velvenia.aiscanner.util.glide.ImgLoader;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class FileOneAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    private Context context;
    private HashMap<String, String> mSelectMap = new HashMap<>();

    public FileOneAdapter(Context context, @Nullable List<File> data) {
        super(R.layout.adapter_main_file_one, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_file_name, item.getName());

        // PDF rows show the PDF image and hide the folder image. Any other item is handled as a
        // folder.
        if (FileUtils.isPDFAndNotDirectory(item)) {
            try {
                PdfReader pdfReader = new PdfReader(item.getAbsolutePath());
                String numberOfPaages = String.valueOf(pdfReader.getNumberOfPages());
                pdfReader.close();
                helper.setText(R.id.tv_file_num, numberOfPaages + context.getResources().getString(R.string.main_ye));
                helper.setVisible(R.id.iv_main_pdf, true);
                helper.setGone(R.id.iv_main_folder, false);
                // For example, /docs/scan.pdf looks for /docs/scan.jpg, and that image is loaded
                // only when the file exists.
                String thumbnailPath = item.getAbsolutePath().replace(".pdf", ".jpg");
                if (new File(thumbnailPath).exists()) {
                    ImgLoader.display(thumbnailPath, (ImageView) helper.itemView.findViewById(R.id.iv_main_pdf));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // When getFile returns null, the row's icons and count text are left unchanged.
            if (FileUtils.getFile(item) != null) {
                helper.setVisible(R.id.iv_main_folder, true);
                helper.setGone(R.id.iv_main_pdf, false);
                // A size of zero shows the fixed empty text. Otherwise the size comes first, e.g.
                // 3 gives "3" followed by the main_file string.
                String numberOfPaages = FileUtils.getFile(item).size() == 0 ? context.getString(R.string.main_0_file) : String.valueOf(FileUtils.getFile(item).size()) + context.getString(R.string.main_file);
                helper.setText(R.id.tv_file_num, numberOfPaages);
            }
        }
        //判断选择的两种状态
        if (mSelectMap.containsKey(item.getAbsolutePath())) {
            helper.setVisible(R.id.iv_main_select_state, true);
        } else {
            helper.setGone(R.id.iv_main_select_state, false);
        }
    }

    public void setSelectMap(HashMap<String, String> selectMap) {
        mSelectMap = selectMap;
        notifyDataSetChanged();
    }
}
