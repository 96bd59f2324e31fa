/*
 * Lists files as rows in a move dialog, each showing the file's name, and marks at most one row as
 * the chosen one. The caller sets the choice through setItemChecked, which stores a position and
 * redraws every row. convert then picks each row's icon and check mark from that stored value,
 * where -1 and -2 stand for two states in which no row is chosen.
 */
package com.velvenia.aiscanner.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvenia.aiscanner.R;

import java.io.File;
import java.util.List;

public class DialogFragmentMoveAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    private Context context;
    private List<File> data;
    /**
     * -1 draws every icon in the selected style with no check mark, and -2 draws every icon
     * unselected. Any other value selects only the row at that position and shows its check mark.
     */
    private int mLastCheckedPosition = -1;
    public DialogFragmentMoveAdapter(Context context, @Nullable List<File> data) {
        super(R.layout.adapter_dialog_fragment_move,data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_file_name, item.getName());
        // The last row hides its divider line, and every other row shows it.
        if (helper.getAdapterPosition() == data.size() - 1) {
            helper.setGone(R.id.ll_bottom_line, false);
        } else {
            helper.setVisible(R.id.ll_bottom_line, true);
        }
        if (mLastCheckedPosition != -1) {
            if (mLastCheckedPosition==helper.getAdapterPosition()){
                helper.setBackgroundRes(R.id.iv_file,R.mipmap.dialog_fragment_move_file_select);
                helper.setVisible(R.id.iv_duihao, true);
            }else{
                helper.setGone(R.id.iv_duihao,false);
                helper.setBackgroundRes(R.id.iv_file,R.mipmap.dialog_fragment_move_file_unselect);
            }
        } else {
            if (mLastCheckedPosition==-2){
                helper.setGone(R.id.iv_duihao, false);
                helper.setBackgroundRes(R.id.iv_file,R.mipmap.dialog_fragment_move_file_unselect);
            }else{
                helper.setGone(R.id.iv_duihao, false);
                helper.setBackgroundRes(R.id.iv_file,R.mipmap.dialog_fragment_move_file_select);
            }
        }

    }
    public void setItemChecked(int position) {
        // Passing the position that is already stored returns early and skips the full redraw.
        if (mLastCheckedPosition == position) {
            return;
        }
        mLastCheckedPosition = position;
        notifyDataSetChanged();
    }

}
