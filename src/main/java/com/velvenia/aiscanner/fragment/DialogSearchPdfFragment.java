/*
 * Shows a full-screen search dialog that lists the PDFs matching the typed text under one folder.
 * The arguments pick the folder ("path") and the layout ("isHorizontal"): a three-column grid with
 * FileThreeAdapter, or one column with FileOneAdapter. Only the matching adapter is created, and
 * initPdfFile relies on the same flag to choose it. Every edit of the input reruns
 * FileUtils.searchPDF and refreshes pdfFiles, the list the adapter shares. Tapping a result starts
 * PdfDetailActivity and, 200 ms later, posts that file on EventBus as a sticky PdfPostFileEvent.
 */
package com.velvenia.aiscanner.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.activity.PdfDetailActivity;
import com.velvenia.aiscanner.adapter.FileOneAdapter;
import com.velvenia.aiscanner.adapter.FileThreeAdapter;
import com.velvenia.aiscanner.event.PdfPostFileEvent;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.fileutil.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DialogSearchPdfFragment extends DialogFragment {
    private RecyclerView mRcDialogPdf;
    private View view;
    private EditText mEtDialogInput;
    /**
     * Set once from the arguments; it decides which of the two adapter fields is non-null.
     */
    private boolean isHorizontal = false;
    private FileOneAdapter fileOneAdapter;
    private FileThreeAdapter fileThreeAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Result list shared with whichever adapter is created; item clicks index into it.
     */
    private ArrayList<File> pdfFiles = new ArrayList<>();
    private String filePath = "";
    /**
     * Current search text. It is empty at start, so the first initPdfFile call searches with an
     * empty key.
     */
    private String key = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_pdf_search, container);
        }
        mEtDialogInput = view.findViewById(R.id.et_dialog_pdf_input);
        // Focuses the input as the dialog opens, so typing can begin at once.
        showInput(mEtDialogInput);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null arguments Bundle throws here. A missing isHorizontal reads as false and a missing
        // path reads as null.
        isHorizontal = getArguments().getBoolean("isHorizontal");
        filePath = getArguments().getString("path");
        mRcDialogPdf = view.findViewById(R.id.rc_dialog_pdf);
        if (isHorizontal) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            fileThreeAdapter = new FileThreeAdapter(getActivity(), pdfFiles);
            mRcDialogPdf.setAdapter(fileThreeAdapter);
            fileThreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    // The click proceeds only when FastClickUtils.isFastClick returns true.
                    if (FastClickUtils.isFastClick()) {
                        PdfDetailActivity.forwardPdfDetailActivity(getActivity(), false);
                        // The file is posted 200 ms after the activity starts. Because it is
                        // sticky, a subscriber that registers after the post still receives it.
                        // pdfFiles is read when the delay ends, not at the tap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().postSticky(new PdfPostFileEvent(pdfFiles.get(position)));
                            }
                        }, 200);
                    }
                }
            });
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            fileOneAdapter = new FileOneAdapter(getActivity(), pdfFiles);
            mRcDialogPdf.setAdapter(fileOneAdapter);
            fileOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Same handling as the grid branch, for the single-column list.
                    if (FastClickUtils.isFastClick()) {
                        PdfDetailActivity.forwardPdfDetailActivity(getActivity(), false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().postSticky(new PdfPostFileEvent(pdfFiles.get(position)));
                            }
                        }, 200);
                    }
                }
            });
        }
        // The span count, 3 or 1, comes from the branch above, matching the adapter chosen there.
        mRcDialogPdf.setLayoutManager(gridLayoutManager);
        mEtDialogInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, deletions included, stores the full text and reruns the search over
                // filePath.
                key = s.toString();
                initPdfFile();
            }
        });
        initPdfFile();
        return view;
    }

    public void initPdfFile() {
        // Clearing before the refill stops earlier results from lingering when the text narrows
        // the match.
        pdfFiles.clear();
        // Adds each file that FileUtils.searchPDF returns for filePath and key, in order.
        for (int i = 0; i < FileUtils.searchPDF(filePath, key).size(); i++) {
            pdfFiles.add(FileUtils.searchPDF(filePath, key).get(i));
        }
        // Only the adapter built for the current isHorizontal exists, so this branch must match
        // the one in onCreateView.
        if (isHorizontal) {
            fileThreeAdapter.setNewData(pdfFiles);
        } else {
            fileOneAdapter.setNewData(pdfFiles);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Makes the window transparent and undimmed, full width, and as tall as the activity's
        // visible frame, or MATCH_PARENT if that height is zero.
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        int height = getContextRect(getActivity());
        if (height == 0) {
            height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        // 设置灰度
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 0.0f;
        getDialog().getWindow().setAttributes(windowParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private int getContextRect(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * SOFT_INPUT_ADJUST_RESIZE lets the keyboard shrink the dialog instead of covering the
     * results.
     */
    public void showInput(final EditText et) {
        et.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard through the input field's context and window token as the fragment is
        // destroyed.
        hideInput(mEtDialogInput);
    }

    /**
     * 隐藏键盘
     *
     * @param et 输入焦点
     */
    protected void hideInput(View et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method manager reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
        }
    }
}
