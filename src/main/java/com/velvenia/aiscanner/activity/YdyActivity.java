/*
 * Builds the four-page guide. Each YdyFragment receives its index as a string argument named
 * "position". A FragmentPagerAdapter serves the fragments from a list built once in initView.
 * viewPager is public, so code outside this class can turn pages.
 */
package com.velvenia.aiscanner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.fragment.YdyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：四页 YdyFragment，每页的"下一步"翻到下一页，最后一页进入主页。
 */
public class YdyActivity extends BaseActivity {
    public ViewPager viewPager;

    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydy;
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_ydy);
        for (int i = 0; i < 4; i++) {
            YdyFragment ydyFragment = new YdyFragment();
            Bundle bundle = new Bundle();
            // Indexes 0 to 3 are stored as strings, so a fragment must read "position" with
            // getString.
            bundle.putString("position", String.valueOf(i));
            ydyFragment.setArguments(bundle);
            fragmentList.add(ydyFragment);
        }
        // With this behaviour flag, only the visible page reaches the resumed state; the others
        // stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Always returns the same stored instance. The adapter calls getItem only when it
                // has no fragment yet for that position.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    @Override
    public String getPageName() {
        return YdyActivity.class.getName();
    }

    public static void forwardYdyActivity(Context context) {
        context.startActivity(new Intent(context, YdyActivity.class));
    }
}
