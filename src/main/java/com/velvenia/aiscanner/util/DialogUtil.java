/*
 * Builds the app's modal dialogs. Each method except loadingDialog fills a Dialog of the shared
 * style with a layout, wires its buttons to one of the callback interfaces declared later in this
 * class, sizes the window and shows it. Results come back only through those callbacks. Most
 * buttons dismiss first and then call back, but the treaty agree and disagree rows and the
 * delete/camera/album sheet call back first and dismiss afterwards. Bottom sheets use full width,
 * wrapped height and a small bottom margin. The folder-name, confirm and VIP dialogs take their
 * height from UIUtils.getRealHeight minus the status-bar height.
 */
package com.velvenia.aiscanner.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.util.fileutil.FileUtils;

//用于弹出各种dialog的工具
public class DialogUtil {
    //加载Dialog
    public static Dialog loadingDialog(Context context, String msg) {
        // The dialog is returned without being shown, so the caller must show and dismiss it.
        // Neither back nor an outside tap can close it.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Every view lookup must come after setContentView, because that call fills the view tree
        // being searched.
        TextView tv_msg = dialog.findViewById(R.id.text);
        // Only an exact empty string hides the text view. Any other value, null included, takes
        // the visible branch.
        if (!"".equals(msg)) {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(msg);
        } else {
            tv_msg.setVisibility(View.GONE);
        }
        return dialog;
    }

    //条约dialog
    public static void showTreatyDialog(Context context, TreatyInterface callback) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.splash_treaty_dialog);
        // Back and outside taps are both off, so only the agree or disagree row can close this
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //服务条约
        dialog.findViewById(R.id.tv_splash_fwxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two link taps reach the callback only when FastClickUtils.isFastClick()
                // returns true, and they leave the dialog open.
                if (FastClickUtils.isFastClick()) {
                    callback.fwxy();
                }
            }
        });
        //隐私政策
        dialog.findViewById(R.id.tv_splash_yszc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    callback.yszc();
                }
            }
        });
        //同意
        dialog.findViewById(R.id.ll_splash_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree and disagree call back first and dismiss second, the reverse of most
                // dialogs here.
                callback.splashyes();
                dialog.dismiss();
            }
        });
        //不同意
        dialog.findViewById(R.id.ll_splash_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.splashno();
                dialog.dismiss();
            }
        });
        // The window spans the full width, wraps its height and is centred.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        dialog.show();
    }

    //不同意条约后的dialog
    public static void showNoDialog(Context context, NoInterface callback) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.splash_treaty_no);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // This is the only button, and back and outside taps are off, so it is the sole way out.
        // It dismisses before calling wzdl().
        dialog.findViewById(R.id.tv_treaty_no_wzdl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.wzdl();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        dialog.show();
    }


    //创建文件夹对话框
    public static void showCreateFolderNameDialog(Context context, creatFolderInterface creatFolderInterface) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_main_create_folder);
        // This dialog can be cancelled with back or an outside tap, which closes it without any
        // callback. Only the complete button reports a name.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        EditText mEtCreateFolderName = dialog.findViewById(R.id.et_create_folder_name);
        //底部取消按钮
        dialog.findViewById(R.id.tv_dialog_create_folder_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //底部完成按钮
        dialog.findViewById(R.id.tv_dialog_create_folder_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty and exists checks use the trimmed text, as returnFolderName() gets it.
                if ("".equals(mEtCreateFolderName.getText().toString().trim())) {
                    ToastUtil.toast(context, context.getResources().getString(R.string.folder_name_no_empty));
                } else if (FileUtils.isExist(Constants.PATH + "/" + mEtCreateFolderName.getText().toString().trim())) {
                    ToastUtil.toast(context, context.getResources().getString(R.string.main_dialog_wjjycz));
                } else {
                    dialog.dismiss();
                    creatFolderInterface.returnFolderName(mEtCreateFolderName.getText().toString().trim());
                }
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The height is getRealHeight minus the status-bar height; for example, 2400 − 80 gives
        // 2320. Unlike most dialogs here, no gravity is set.
        params.height = UIUtils.getRealHeight(context) - (int) UIUtils.getStatusBarHeight(context);
        window.setAttributes(params);
        dialog.show();
    }

    //文件夹排序对话框
    public static void showFolderSortDialog(Context context, chooseSortType chooseSortType) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_main_folder_sort);
        // Back and outside taps are off, so the three sort rows or cancel are the only exits.
        // Cancel calls nothing.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.tv_sort_by_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseSortType.sortByName();
            }
        });
        dialog.findViewById(R.id.tv_sort_by_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseSortType.sortByData();
            }
        });
        dialog.findViewById(R.id.tv_sort_by_dx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseSortType.sortByDx();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // verticalMargin is a fraction of the container height, so with bottom gravity 0.02 lifts
        // the sheet about 40 px on a 2000 px screen. The other bottom sheets reuse this value.
        params.verticalMargin = 0.02F;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    //选择我的、身份证、户主页
    public static void showWdSfzHzDialog(Context context, chooseWdSfzHz chooseWdSfzHz) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_wd_sfz_hz);
        // This follows the same bottom-sheet pattern as the sort dialog: each of the three rows
        // dismisses and then calls its method, and cancel only dismisses.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //我的
        dialog.findViewById(R.id.tv_wd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseWdSfzHz.wd();
            }
        });
        //身份证
        dialog.findViewById(R.id.tv_sfz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseWdSfzHz.sfz();
            }
        });
        //户主页
        dialog.findViewById(R.id.tv_hz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseWdSfzHz.hz();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.verticalMargin = 0.02F;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    //导入pdf的时候选择导入整个pdf还是将当前页导入
    public static void showPdfAndJpgDialog(Context context, boolean showJPG, choosePdfAndJpg choosePdfAndJpg) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_pdf_detail_pdf_jpg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // showJPG toggles both the current-page row and its divider. A GONE row cannot be tapped,
        // so jpg() is reachable only when showJPG is true.
        if (showJPG) {
            ((LinearLayout) dialog.findViewById(R.id.ll_jpg)).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ve_line).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) dialog.findViewById(R.id.ll_jpg)).setVisibility(View.GONE);
            dialog.findViewById(R.id.ve_line).setVisibility(View.GONE);
        }
        //整个pdf
        dialog.findViewById(R.id.ll_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                choosePdfAndJpg.pdf();
            }
        });
        //当前页
        dialog.findViewById(R.id.ll_jpg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                choosePdfAndJpg.jpg();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.verticalMargin = 0.02F;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    //新建文件夹对话框
    public static void showDialogFragmentMoveTjwjjDialog(Context context, dialogfragmentMoveXjwjjInterface dialogfragmentMoveXjwjjInterface) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_fragment_move_tjwjj);
        // Back and outside taps are off, so the cancel row or a successful create are the only
        // exits. The window fills the whole screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        EditText mEtInputFileName = dialog.findViewById(R.id.et_input_file_name);
        //取消
        dialog.findViewById(R.id.ll_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //创建
        dialog.findViewById(R.id.ll_cj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty field is refused. The text goes to cj() as typed, untrimmed
                // and without the exists check that the create-folder dialog makes.
                if (mEtInputFileName.getText().toString().isEmpty()) {
                    ToastUtil.toast(context, context.getResources().getString(R.string.dialog_xwjjmbnwk));
                } else {
                    dialog.dismiss();
                    dialogfragmentMoveXjwjjInterface.cj(mEtInputFileName.getText().toString());
                }
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }


    //选择身份证、户口本、驾驶证
    public static void showSelectTypeDialog(Context context, selectTypeName selectTypeName) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_camera_edit_select_tyep);
        // Each of the three document rows dismisses and then calls its method. Cancel closes the
        // dialog with no callback.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //身份证
        dialog.findViewById(R.id.tv_select_type_sfz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectTypeName.selectSfz();
            }
        });
        //户口本
        dialog.findViewById(R.id.tv_select_type_hkb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectTypeName.selectHkb();
            }
        });
        //驾驶证
        dialog.findViewById(R.id.tv_select_type_jsz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectTypeName.selectJsz();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.verticalMargin = 0.02F;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    //选择相机还是相册导入
    public static void showPicOrCameraDialog(Context context, chooseCameraOrPicInterface chooseCameraOrPicInterface) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_folder_detail_pic_camera);
        // Camera and album each dismiss before calling back. Since back and outside taps are off,
        // cancel is the only silent exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //相机按钮
        dialog.findViewById(R.id.tv_folder_dialog_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseCameraOrPicInterface.camera();
            }
        });
        //相册按钮
        dialog.findViewById(R.id.tv_folder_dialog_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chooseCameraOrPicInterface.pic();
            }
        });
        //取消按钮
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.verticalMargin = 0.02F;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    //删除页面对话框
    public static void showDeletePageDialog(Context context, cameraEditCompleteDelete cameraEditCompleteDelete) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_delete_page);
        dialog.setCancelable(false);
        // Delete dismisses and then calls delete(). Cancel just closes the dialog with no
        // callback.
        dialog.setCanceledOnTouchOutside(false);
        //删除按钮
        dialog.findViewById(R.id.tv_camera_edit_complete_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cameraEditCompleteDelete.delete();
            }
        });
        //取消按钮
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.verticalMargin = 0.02F;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    //删除、相机、相册选择对话框
    public static void showDeletePageCameraAndPicDialog(Context context, pdfEditCompleteDeleteCameraPic pdfEditCompleteDeleteCameraPic) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_delete_camera_pic);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //删除按钮
        dialog.findViewById(R.id.tv_pdf_edit_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this sheet every action calls back before dismissing, so the callback runs
                // while the sheet is still showing.
                pdfEditCompleteDeleteCameraPic.sc();
                dialog.dismiss();
            }
        });
        //相机按钮
        dialog.findViewById(R.id.tv_pdf_edit_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfEditCompleteDeleteCameraPic.camera();
                dialog.dismiss();
            }
        });
        //相册按钮
        dialog.findViewById(R.id.tv_pdf_edit_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfEditCompleteDeleteCameraPic.pic();
                dialog.dismiss();
            }
        });
        //取消按钮
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.verticalMargin = 0.02F;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    //modify dialog
    public static void showCancelConfirm(Context context, String text, chooseModify callback) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.show_dialog_confirmcancel);
        // The dialog can be cancelled but outside taps are off, so back closes it without calling
        // either cancel() or confirm().
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.cancel();
            }
        });
        dialog.findViewById(R.id.tv_confim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.confirm();
            }
        });

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        title.setText(text);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The height matches the folder-name dialog, but the window is centred.
        params.height = UIUtils.getRealHeight(context) - (int) UIUtils.getStatusBarHeight(context);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * price and total must parse as doubles; otherwise Double.parseDouble throws before the dialog
     * is shown.
     */
    public static void showOpenVipDialog(Context context, String price, String total, openVipInterface openVipInterface) {
        //支付方式
        String[] payType = new String[]{"ALIPAY"};
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_open_vip);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //阿里支付状态图标
        ImageView mIvAliPayState = dialog.findViewById(R.id.iv_vip_ali_select_state);
        //微信支付状态图标
        ImageView mIvWxPayState = dialog.findViewById(R.id.iv_vip_wx_select_state);
        //价格
        TextView mTvPrice = dialog.findViewById(R.id.tv_sjdgjzh_dialog_price);
        //优惠
        TextView mTvYouhui = dialog.findViewById(R.id.tv_sjdgjzh_dialog_yyh);
        //阿里支付选择按钮
        RelativeLayout mRlAliPay = dialog.findViewById(R.id.rl_vip_ali_pay);
        //微信支付选择按钮
        RelativeLayout mRlWxPay = dialog.findViewById(R.id.rl_vip_wx_pay);

        mTvPrice.setText(context.getResources().getString(R.string.sjdgjzh_dialog_zj) + price);

        // The saving is total minus price, added to the text as a double, so total "30" and price
        // "20" show "10.0".
        mTvYouhui.setText(context.getResources().getString(R.string.sjdgjzh_dialog_yyh) + (Double.parseDouble(total) - Double.parseDouble(price)));
        //阿里支付
        mRlAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each payment row stores its own value and swaps the two state icons so that only
                // its icon shows as selected.
                payType[0] = "ALIPAY";
                mIvWxPayState.setBackground(context.getResources().getDrawable(R.mipmap.vip_unselect_state));
                mIvAliPayState.setBackground(context.getResources().getDrawable(R.mipmap.vip_select_state));
            }
        });
        //微信支付
        mRlWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType[0] = "WECHATPYA";
                mIvWxPayState.setBackground(context.getResources().getDrawable(R.mipmap.vip_select_state));
                mIvAliPayState.setBackground(context.getResources().getDrawable(R.mipmap.vip_unselect_state));
            }
        });
        //关闭按钮
        dialog.findViewById(R.id.iv_sjdgjzh_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close, back or an outside tap all end the dialog without calling ljzf().
                dialog.dismiss();
            }
        });
        //点击立即支付按钮
        dialog.findViewById(R.id.tv_sjdgjzh_ljzf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ljzf() receives the value stored by the last-tapped row, or the Alipay default
                // if no row was tapped.
                openVipInterface.ljzf(payType[0]);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The height matches the folder-name dialog, but the window sits at the bottom.
        params.height = UIUtils.getRealHeight(context) - (int) UIUtils.getStatusBarHeight(context);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

    }


    /**
     * Receives the non-empty text from the create row of showDialogFragmentMoveTjwjjDialog.
     */
    public interface dialogfragmentMoveXjwjjInterface {
        void cj(String xwjjmc);
    }

    /**
     * Each method matches one row of showWdSfzHzDialog. Cancel calls none of them.
     */
    public interface chooseWdSfzHz {
        //我的
        void wd();

        //身份证
        void sfz();

        //户主页
        void hz();
    }

    /**
     * pdf() answers the whole-file row. jpg() answers the current-page row, which appears only
     * when showJPG is true.
     */
    public interface choosePdfAndJpg {
        void pdf();

        void jpg();
    }

    /**
     * Each method matches one sort row of showFolderSortDialog, and each is called after the
     * dialog is dismissed.
     */
    public interface chooseSortType {
        void sortByName();

        void sortByData();

        void sortByDx();
    }

    /**
     * Receives a trimmed, non-empty name for which no folder yet exists under Constants.PATH.
     */
    public interface creatFolderInterface {
        void returnFolderName(String str);
    }

    /**
     * Each method matches one document row of showSelectTypeDialog.
     */
    public interface selectTypeName {
        void selectSfz();

        void selectHkb();

        void selectJsz();
    }

    /**
     * Used by showPicOrCameraDialog. Cancel calls neither method.
     */
    public interface chooseCameraOrPicInterface {
        void camera();

        void pic();
    }

    /**
     * Called only from the delete row, after the dialog is dismissed.
     */
    public interface cameraEditCompleteDelete {
        void delete(); //删除
    }

    /**
     * These methods run before the sheet is dismissed, unlike most callbacks here.
     */
    public interface pdfEditCompleteDeleteCameraPic {
        void sc(); //删除

        void camera();

        void pic();
    }

    /**
     * cancel() runs only for the cancel button, not when back closes the dialog.
     */
    public interface chooseModify {
        void cancel();

        void confirm();
    }

    /**
     * fwxy() and yszc() fire without closing the dialog, while splashyes() and splashno() each
     * close it.
     */
    public interface TreatyInterface {
        void fwxy();//服务协议

        void yszc();//隐私政策

        void splashyes();//同意

        void splashno();//不同意

    }

    /**
     * Called once, after the dialog is dismissed.
     */
    public interface NoInterface {

        void wzdl();
    }

    /**
     * payWay is the string stored by the payment row the user chose.
     */
    public interface openVipInterface {
        void ljzf(String payWay);
    }
}
