/*
 * Shows a full-width rename dialog for a PDF whose path and current name arrive as the arguments
 * pdfpath and pdfname. onCreateView fills the text field with the old name and waits for the
 * keyboard's send or enter action. That action checks the new name, dismisses the dialog, and
 * renames the PDF and then its JPG through FileUtils. On success it also updates the title in the
 * host, which must be a PdfDetailActivity. onActivityCreated sizes the window to the visible
 * screen area with a transparent, undimmed background.
 */
package com.velvenia.aiscanner.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.activity.PdfDetailActivity;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.fileutil.FileUtils;

/**
 * 修改名字的fragment
 */

public class DialogChangeNameFragment extends DialogFragment {



    private ImageView mIvDialogChangeNameDelete;
    private EditText mEtDialogChangeName;
    private String pdfpath;
    private View view;
    private String oldName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the dialog's content is set, which is why this comes
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The inflated view is cached in a field, so a later call reuses it rather than inflating
        // again.
        if (null == view) {
            view = inflater.inflate(R.layout.dialog_change_name, container);
        }
        pdfpath=getArguments().getString("pdfpath");
        mIvDialogChangeNameDelete = (ImageView) view.findViewById(R.id.iv_dialog_change_name_delete);
        mEtDialogChangeName = (EditText) view.findViewById(R.id.et_dialog_change_name);
        showInput(mEtDialogChangeName);
        mIvDialogChangeNameDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtDialogChangeName.setText("");
            }
        });
        oldName=getArguments().getString("pdfname");
        mEtDialogChangeName.setText(oldName);
        mEtDialogChangeName.setSelection(mEtDialogChangeName.getText().length());
        mEtDialogChangeName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // IME_NULL covers an Enter key press and IME_ACTION_SEND covers the send key.
                // Other actions do nothing here but are still consumed, because the listener
                // returns true.
                if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_SEND) {
                    if (mEtDialogChangeName.getText().toString().isEmpty()){
                        ToastUtil.toast(getActivity(),getString(R.string.dialog_change_name_fragment_hint));
                    }else if (oldName.equals(mEtDialogChangeName.getText().toString())){
                        ToastUtil.toast(getActivity(),getString(R.string.dialog_change_name_fragment_mzwsmgb));
                    }else {
                        // The keyboard is hidden and the dialog dismissed before the rename runs,
                        // so the outcome is reported only by a toast.
                        hideInput(mEtDialogChangeName);
                        dismiss();
                        if (FileUtils.renamePdfFileName(getActivity(),pdfpath,oldName,mEtDialogChangeName.getText().toString())){
                            ToastUtil.toast(getActivity(),getString(R.string.dialog_change_name_fragment_mzxgcg));
                            // The JPG is renamed only after the PDF rename succeeds, and the
                            // success toast depends on the PDF result alone.
                            FileUtils.renameJpgFileName(getActivity(),pdfpath,oldName,mEtDialogChangeName.getText().toString());
                            ((PdfDetailActivity)getActivity()).mTvPdfDetailName.setText(mEtDialogChangeName.getText().toString());
                        }else {
                            ToastUtil.toast(getActivity(),getString(R.string.dialog_change_name_fragment_mzcf));
                        }
                    }
                }
                return true;
            }
        });
        // Tapping the root layout closes the dialog without renaming.
        view.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(mEtDialogChangeName);
                dismiss();
            }
        });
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

        // The height comes from the host's visible display frame; for example, a frame from top 72
        // to bottom 2340 gives 2268 pixels. A height of 0 falls back to MATCH_PARENT.
        int r = getContextRect(getActivity());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, r == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : r);

        WindowManager.LayoutParams wlp = window.getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undimmed.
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

    protected void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }



}
