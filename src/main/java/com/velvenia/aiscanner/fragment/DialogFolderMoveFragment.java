/*
 * Lets the user pick a destination folder and copy the files selected in the host
 * FolderDetailActivity into it. initFolder fills the shared files list, which the adapter
 * displays, with the directories found under Constants.PATH. Picking the root row or a list item
 * stores the destination in movePath and swaps the add-folder row for a confirm row. Confirming
 * copies every selected PDF and its matching JPG there, then refreshes the host and clears its
 * selection. The add-folder row creates a folder through a dialog and reloads both lists.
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
import com.velvenia.aiscanner.activity.FolderDetailActivity;
import com.velvenia.aiscanner.adapter.DialogFragmentMoveAdapter;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.fileutil.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 把选中的文件移动到文件夹的fragment
 */

public class DialogFolderMoveFragment extends DialogFragment {

    private RecyclerView mRcDialogMove;
    /**
     * The same list instance is handed to the adapter, so initFolder's clear and refill change
     * what the adapter holds.
     */
    private List<File> files=new ArrayList<>();
    private DialogFragmentMoveAdapter dialogFragmentMoveAdapter;
    private LinearLayout mLlYddWjj;
    private LinearLayout mLltjwjj;
    private ImageView mIvDialogMoveDuihao;
    private ImageView mIvDialogMoveWd;
    /**
     * Empty until a destination is picked; the confirm row that reads it is made visible only by
     * those picks.
     */
    private String movePath="";
    private View view;
    private TextView mTvYddWjjName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (null == view) {
            view = inflater.inflate(R.layout.dialog_move_fragment, container);
        }
        view.findViewById(R.id.tv_dialog_move_fragment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mIvDialogMoveWd = (ImageView) view.findViewById(R.id.iv_dialog_fragment_move_wd);
        mIvDialogMoveDuihao = (ImageView) view.findViewById(R.id.iv_dialog_fragment_move_duihao);
        mLltjwjj = (LinearLayout) view.findViewById(R.id.ll_tjwjj);
        mLlYddWjj = (LinearLayout) view.findViewById(R.id.ll_yddwjj);
        mTvYddWjjName = (TextView) view.findViewById(R.id.tv_yddwjj_name);
        mRcDialogMove = (RecyclerView) view.findViewById(R.id.rc_dialog_fragment_move);
        mRcDialogMove.setLayoutManager(new LinearLayoutManager(getActivity()));
        dialogFragmentMoveAdapter = new DialogFragmentMoveAdapter(getActivity(), files);
        mRcDialogMove.setAdapter(dialogFragmentMoveAdapter);
        mLltjwjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the folder is created, both this dialog's list and the host's file list
                // are reloaded so the new folder appears in each.
                DialogUtil.showDialogFragmentMoveTjwjjDialog(getActivity(), new DialogUtil.dialogfragmentMoveXjwjjInterface() {
                    @Override
                    public void cj(String wjjName) {
                        FileUtils.createFile(wjjName);
                        initFolder();
                        ((FolderDetailActivity)getActivity()).initFile();
                    }
                });
            }
        });
        // Choosing the root row sets the destination to Constants.PATH itself and shows this row's
        // checkmark.
        view.findViewById(R.id.rl_dialog_fragment_wd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvDialogMoveWd.setBackgroundResource(R.mipmap.dialog_fragment_move_file_select);
                dialogFragmentMoveAdapter.setItemChecked(-2);
                mIvDialogMoveDuihao.setVisibility(View.VISIBLE);
                mLltjwjj.setVisibility(View.GONE);
                mLlYddWjj.setVisibility(View.VISIBLE);
                movePath=Constants.PATH;
                mTvYddWjjName.setText(getString(R.string.dialog_fragment_move_ydz)+"  "+getString(R.string.dialog_fragment_move_wd));
            }
        });
        // A list pick unmarks the root row and uses the chosen folder's absolute path as the
        // destination.
        dialogFragmentMoveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mIvDialogMoveWd.setBackgroundResource(R.mipmap.dialog_fragment_move_file_unselect);
                dialogFragmentMoveAdapter.setItemChecked(position);
                mLltjwjj.setVisibility(View.GONE);
                mLlYddWjj.setVisibility(View.VISIBLE);
                mIvDialogMoveDuihao.setVisibility(View.GONE);
                movePath=files.get(position).getAbsolutePath();
                mTvYddWjjName.setText(getString(R.string.dialog_fragment_move_ydz)+"  "+files.get(position).getName());
            }
        });
        mLlYddWjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys of the host's mSelectMap are treated as file paths of the selected
                // PDFs; with none selected, only a toast is shown.
                if (((FolderDetailActivity)getActivity()).mSelectMap.size()==0){
                    ToastUtil.toast(getActivity(),getString(R.string.dialog_fragment_move_mykyddwj));
                }else {
                    Set<String> s= ((FolderDetailActivity)getActivity()).mSelectMap.keySet();
                    boolean moved=true;
                    for (String s1:s){
                        // The base name is the last path segment minus its last four characters;
                        // for example, /x/docs/report.pdf gives report.pdf and then report.
                        List<String> temp=Arrays.asList(s1.split("/"));
                        String pdfname=temp.get(temp.size()-1).substring(0,temp.get(temp.size()-1).length()-4);
                        // Using &= rather than && keeps every copy running after a failure, while
                        // any single failed copy turns the final toast into the failure message.
                        moved&=FileUtils.CopySdcardFile(s1,movePath+"/"+pdfname+".pdf");
                        // The JPG source is the PDF path with every ".pdf" replaced by ".jpg", and
                        // it is copied beside the PDF under the same base name.
                        moved&=FileUtils.CopySdcardFile(s1.replace(".pdf",".jpg"),movePath+"/"+pdfname+".jpg");
                    }
                    ToastUtil.toast(getActivity(),getString(moved?R.string.dialog_fragment_move_ydcg:R.string.dialog_fragment_move_ydsb));
                    ((FolderDetailActivity)getActivity()).initFile();
                    ((FolderDetailActivity)getActivity()).returnNoSelect();
                    // By this point the host has reloaded its files and run returnNoSelect, so the
                    // dialog can close.
                    dismiss();
                }
            }
        });
        initFolder();


        return view;
    }

    /**
     * 获取屏幕的高宽，设置dialog的大小
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);


        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        // The height is the host window's visible frame height, with MATCH_PARENT used when it
        // measures 0; dimming is turned off below.
        int r = getContextRect(getActivity());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, r == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : r);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0f;
        window.setAttributes(wlp);
    }

    private int getContextRect(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public void showInput(EditText view) {
        view.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initFolder() {
        // Clearing first means that a missing root leaves the list empty.
        files.clear();
        if (FileUtils.getFile(new File(Constants.PATH))==null){
            return;
        }
        // Each directory returned for Constants.PATH is appended in the order FileUtils returns
        // it, and then the adapter is given the refilled list.
        for (int i=0;i<FileUtils.getFileIsDirectory(new File(Constants.PATH)).size();i++){
            files.add(FileUtils.getFileIsDirectory(new File(Constants.PATH)).get(i));
        }
        dialogFragmentMoveAdapter.setNewData(files);
    }

    /**
     * Hides the keyboard only if an input method is active, using the view's application window
     * token.
     */
    protected void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }



}
