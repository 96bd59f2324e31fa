/*
 * Pages a list of pictures as crop views and reports each finished crop gesture. instantiateItem
 * inflates a page, loads its bitmap and keeps the crop view under its position. destroyItem drops
 * both, and setFullScreenByPosition reaches a live view through that map. Touches are passed on to
 * the one listener set by setOnCropInterface, which receives the page position and cropped bitmap
 * when a gesture ends. setData together with getItemPosition makes the pager rebuild every page
 * for a new list.
 */
package com.velvenia.aiscanner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velvenia.aiscanner.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.BitmapUtils;

import java.util.ArrayList;

import me.pqpo.smartcropperlib.view.CropImageView;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Views are kept under their page's position while the page exists; setData makes every page
     * again.
     */
    private SparseArray<CropImageView> cropImageViewList = new SparseArray<>();
    /**
     * Items are read by position in instantiateItem, and the list's size gives the page count. The
     * caller's list is held by reference.
     */
    private ArrayList<LocalMedia> mediaArrayList;
    /**
     * This must be set before any page is touched, because each crop callback calls it without a
     * check.
     */
    private onCropInterface onCropInterface;

    public ViewPagerAdapter(Context context, ArrayList<LocalMedia> mediaArrayList) {
        cropImageViewList.clear();
        this.mediaArrayList = mediaArrayList;
        this.context = context;
    }

    public interface onCropInterface {
        void onStart();

        void onMove();

        void onUp(int position, Bitmap bitmap);
    }

    public ViewPagerAdapter.onCropInterface getOnCropInterface() {
        return onCropInterface;
    }

    public void setOnCropInterface(ViewPagerAdapter.onCropInterface onCropInterface) {
        this.onCropInterface = onCropInterface;
    }

    public void setFullScreenByPosition(int position) {
        // position must be a page that exists now.
        cropImageViewList.get(position).setFullImgCrop();
    }

    public void setData(ArrayList<LocalMedia> list) {
        // Clears the old views; every page is made again for the new list.
        cropImageViewList.clear();
        mediaArrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaArrayList.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View viewPagerView = View.inflate(container.getContext(), R.layout.viewpaper_pic_edit_complete, null);
        CropImageView cropImageView = viewPagerView.findViewById(R.id.iv_crop);
        cropImageViewList.put(position, cropImageView);
        // The bitmap comes first from the in-memory edited bitmap, then from the compressed file
        // when its path is non-empty, and otherwise from the real path. For example, an item with
        // no bitmap and an empty compress path opens its real path.
        if (mediaArrayList.get(position).getTempBitmap() != null) {
            cropImageView.setImageToCrop(mediaArrayList.get(position).getTempBitmap());
        } else {
            if (TextUtils.isEmpty(mediaArrayList.get(position).getCompressPath())) {
                cropImageView.setImageToCrop(BitmapUtils.openImage(mediaArrayList.get(position).getRealPath()));
            } else {
                cropImageView.setImageToCrop(BitmapUtils.openImage(mediaArrayList.get(position).getCompressPath()));
            }
        }
        // Each page's listener captures its own position and crop view, so onUp reports the page
        // on which the gesture happened.
        cropImageView.setOnCropInterface(new CropImageView.onCropInterface() {
            @Override
            public void onStart() {
                onCropInterface.onStart();
            }

            @Override
            public void onMove() {
                onCropInterface.onMove();
            }

            @Override
            public void onUp() {
                // crop() runs at the end of every gesture, so the listener gets a freshly cropped
                // bitmap each time.
                onCropInterface.onUp(position, cropImageView.crop());
            }
        });
        container.addView(viewPagerView);
        return viewPagerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        cropImageViewList.remove(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is made again after setData, so the views match the new list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated root view as the page key, so a simple identity
        // check matches the view to its page.
        return view == object;
    }
}
