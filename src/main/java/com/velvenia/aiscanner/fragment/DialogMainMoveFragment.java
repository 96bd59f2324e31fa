/*
 * Shows a dialog for copying PDFs selected in MainActivity into a chosen folder. initFolder fills
 * the shared files list with the directories under Constants.PATH, and the adapter displays that
 * list. Tapping the root row or a folder row sets movePath and swaps the new-folder row for a
 * confirm row. Confirming reads the activity's mSelectMap and copies each PDF, with its same-named
 * .jpg, into movePath. It then reloads the activity list, clears selection mode and dismisses.
 * MainActivity must host the dialog, because every cast to it would otherwise throw
 * ClassCastException.
 */
package com.velvenia.aiscanner.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.activity.MainActivity;
import com.velvenia.aiscanner.adapter.DialogFragmentMoveAdapter;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.fileutil.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogMainMoveFragment extends DialogFragment {
    private View view;
    private RecyclerView mRcDialogMove;
    private DialogFragmentMoveAdapter dialogFragmentMoveAdapter;
    /**
     * Backing list shared with dialogFragmentMoveAdapter. initFolder clears and refills this same
     * instance, and the item click handler indexes into it, so positions match the rows shown.
     */
    private List<File> files = new ArrayList<>();
    private ImageView mIvDialogMoveDuihao;
    private ImageView mIvDialogMoveWd;
    private LinearLayout mLltjwjj;
    private LinearLayout mLlYddWjj;
    private TextView mTvYddWjjName;
    /**
     * Destination folder for the copy. It is empty until the user taps the root row or a folder
     * row; after that it holds Constants.PATH or that folder's absolute path.
     */
    private String movePath = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflates only once per fragment instance, so a later call reuses the first view; the
        // listeners below are still set again on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_move_fragment, container);
        }
        view.findViewById(R.id.tv_dialog_move_fragment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mIvDialogMoveWd = view.findViewById(R.id.iv_dialog_fragment_move_wd);
        mIvDialogMoveDuihao = view.findViewById(R.id.iv_dialog_fragment_move_duihao);
        mLltjwjj = view.findViewById(R.id.ll_tjwjj);
        mLlYddWjj = view.findViewById(R.id.ll_yddwjj);
        mTvYddWjjName = view.findViewById(R.id.tv_yddwjj_name);
        mRcDialogMove = view.findViewById(R.id.rc_dialog_fragment_move);
        mRcDialogMove.setLayoutManager(new LinearLayoutManager(getActivity()));
        dialogFragmentMoveAdapter = new DialogFragmentMoveAdapter(getActivity(),files);
        mRcDialogMove.setAdapter(dialogFragmentMoveAdapter);
        mLltjwjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a folder name. On confirm the folder is created, this dialog's list is
                // rebuilt so the folder appears as a target, and MainActivity reloads its own
                // list.
                DialogUtil.showDialogFragmentMoveTjwjjDialog(getActivity(), new DialogUtil.dialogfragmentMoveXjwjjInterface() {
                    @Override
                    public void cj(String name) {
                        FileUtils.createFile(name);
                        initFolder();
                        ((MainActivity)getActivity()).initFile();
                    }
                });
            }
        });
        view.findViewById(R.id.rl_dialog_fragment_wd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvDialogMoveWd.setBackgroundResource(R.mipmap.dialog_fragment_move_file_select);
                // Passes -2 instead of a row index; no row position equals it.
                dialogFragmentMoveAdapter.setItemChecked(-2);
                // The tick beside the root row shows only while the root is the target; choosing a
                // folder row hides it again.
                mIvDialogMoveDuihao.setVisibility(View.VISIBLE);
                mLltjwjj.setVisibility(View.GONE);
                mLlYddWjj.setVisibility(View.VISIBLE);
                // Example: with the root chosen, a selected /x/scan.pdf is later copied to
                // Constants.PATH + "/scan.pdf".
                movePath = Constants.PATH;
                mTvYddWjjName.setText(getString(R.string.dialog_fragment_move_ydz) + "  " + getString(R.string.dialog_fragment_move_wd));
            }
        });
        dialogFragmentMoveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Clears the root row's selected look, so only one target appears chosen at a time.
               mIvDialogMoveWd.setBackgroundResource(R.mipmap.dialog_fragment_move_file_unselect);
                dialogFragmentMoveAdapter.setItemChecked(position);
                mLltjwjj.setVisibility(View.GONE);
                mLlYddWjj.setVisibility(View.VISIBLE);
                mIvDialogMoveDuihao.setVisibility(View.GONE);
                // Position indexes files directly, which holds because the adapter was built on
                // this same list.
                movePath = files.get(position).getAbsolutePath();
                mTvYddWjjName.setText(getString(R.string.dialog_fragment_move_ydz) + "  " + files.get(position).getName());
            }
        });
        mLlYddWjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected in MainActivity, shows a toast and keeps the dialog open
                // without copying anything.
                if(((MainActivity)getActivity()).mSelectMap.size() == 0)
                {
                    ToastUtil.toast(getActivity(),getString(R.string.dialog_fragment_move_mykyddwj));
                    return;
                }
                // Keys are absolute paths. A directory key copies each of its PDFs, and a file key
                // copies just that file; each PDF brings its same-named .jpg.
                boolean moved = true;
                // moved starts true and is ANDed with each copy result, so one false return turns
                // the final toast into the failure message. The remaining copies still run after a
                // failure.
                for (String key:((MainActivity)getActivity()).mSelectMap.keySet()) {
                    File file = new File(key);
                    if(file.isDirectory())
                    {
                        // This local list hides the files field, so the dialog's folder list is
                        // untouched. Each PDF that getPdfsFromPdfFolder returns from the directory
                        // listing is copied.
                        List<File> files = FileUtils.getPdfsFromPdfFolder(new File(key).listFiles());
                        for (File file1:files) {
                            List<String> listWj = Arrays.asList(file1.getAbsolutePath().split("/"));
                            // Takes the last path segment and drops its final four characters,
                            // which assumes a four-character extension: /a/b/scan.pdf gives scan.
                            String pdfName = listWj.get(listWj.size() - 1).substring(0,listWj.get(listWj.size() - 1).length() - 4);
                            moved &= FileUtils.CopySdcardFile(file1.getAbsolutePath(),movePath + "/" + pdfName + ".pdf");
                            // The image path is the PDF path with .pdf replaced by .jpg, and its
                            // copy result also feeds moved.
                            moved &= FileUtils.CopySdcardFile(file1.getAbsolutePath().replace(".pdf",".jpg"),movePath + "/" + pdfName + ".jpg");
                        }
                    }else {
                        // A plain file key is split the same way: /root/doc.pdf yields doc, which
                        // is copied to movePath/doc.pdf and movePath/doc.jpg.
                        List<String> listWj = Arrays.asList(key.split("/"));
                        String pdfName = listWj.get(listWj.size() - 1).substring(0,listWj.get(listWj.size() - 1).length() - 4);
                        moved &= FileUtils.CopySdcardFile(key,movePath + "/" + pdfName + ".pdf");
                        moved &= FileUtils.CopySdcardFile(key.replace(".pdf",".jpg"),movePath + "/" + pdfName + ".jpg");
                    }
                }
                // Once all copies return, the activity list is reloaded and selection mode is
                // cleared before the dialog closes; a failed copy says so.
                ToastUtil.toast(getActivity(),getString(moved ? R.string.dialog_fragment_move_ydcg : R.string.dialog_fragment_move_ydsb));
                ((MainActivity)getActivity()).initFile();
                ((MainActivity)getActivity()).returnNoSelect();
                // Dismisses after success or failure alike; only the toast text differs.
                dismiss();
            }
        });
        // Fills the folder list only after the adapter exists, because initFolder calls setNewData
        // on it.
        initFolder();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window is fetched before super.onActivityCreated, then made transparent and sized to
        // the activity's visible frame.
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        // Height in pixels of the part of the activity's window left visible by system
        // decorations.
        int height = getContextRect(getActivity());
        // A zero height falls back to MATCH_PARENT, so the dialog is never sized to nothing.
        if( height == 0){
            height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        // 设置灰度
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        // A dim of zero leaves the activity behind at full brightness, and the transparent
        // background lets it show through.
        windowParams.dimAmount = 0.0f;
        getDialog().getWindow().setAttributes(windowParams);
    }

    private int getContextRect(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }
    /**
     * Focuses the field and sets SOFT_INPUT_ADJUST_RESIZE, so the keyboard shrinks the dialog
     * window instead of covering it.
     */
    public void showInput(final EditText et){
        et.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initFolder()
    {
        // Clearing first means repeated calls, such as after creating a folder, don't add
        // duplicate rows.
        files.clear();
        // If FileUtils.getFile returns null for the root, the method stops with the list empty and
        // skips setNewData.
        if(FileUtils.getFile(new File(Constants.PATH)) == null)
        {
            return;
        }
        // Adds each directory that getFileIsDirectory reports under Constants.PATH, in the order
        // it returns them.
        for (int i = 0; i<FileUtils.getFileIsDirectory(new File(Constants.PATH)).size(); i++) {
            files.add(FileUtils.getFileIsDirectory(new File(Constants.PATH)).get(i));
        }
        // Passes the same list object the adapter already holds, so the adapter redraws with the
        // refilled contents.
        dialogFragmentMoveAdapter.setNewData(files);
    }

    /**
     * 隐藏键盘
     *
     * @param et 输入焦点
     */
    protected void hideInput(View et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks to hide the keyboard while the input method manager reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
        }
    }


}
