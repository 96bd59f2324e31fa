// Stand-in for the image picker library (PictureSelector): the picker's result callback.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    /** 点击完成，返回选中的图片 */
    void onResult(List<T> result);

    /** 取消或返回，没有选择 */
    void onCancel();
}
