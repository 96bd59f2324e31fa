/*
 * Shows one page of a four-page intro inside YdyActivity's pager, chosen by the "position"
 * argument string. initView sets the background, title and text for that page, highlights the
 * matching dot through changeDian, and wires the next button. Pages 0 to 2 advance the pager by
 * one. The last page opens MainActivity and then calls MyApplication.finishAllActivity. The host
 * must be YdyActivity, because the cast would otherwise throw.
 */
package com.velvenia.aiscanner.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.aiscanner.MyApplication;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.activity.MainActivity;
import com.velvenia.aiscanner.activity.YdyActivity;
import com.velvenia.aiscanner.base.BaseFragment;

/**
 * Holds no page state of its own; each use parses the position again from the arguments.
 */
public class YdyFragment extends BaseFragment {
    private ImageView mIvBg;
    private ImageView mIvOne;
    private ImageView mIvTwo;
    private ImageView mIvThree;
    private ImageView mIvFore;
    private TextView mTvYdyContent;
    private TextView mTvNext;
    private TextView mTvYdyTitle;

    @Override
    protected void initView(View view) {
        mIvBg = view.findViewById(R.id.iv_bg);
        mIvOne = view.findViewById(R.id.iv_one);
        mIvTwo = view.findViewById(R.id.iv_two);
        mIvThree = view.findViewById(R.id.iv_three);
        mIvFore = view.findViewById(R.id.iv_fore);
        mTvYdyContent = view.findViewById(R.id.tv_ydy_content);
        mTvNext = view.findViewById(R.id.tv_next);
        mTvYdyTitle = view.findViewById(R.id.tv_ydy_title);
        // position must be a numeric string, since a non-numeric value throws
        // NumberFormatException. Values 0, 1 and 2 pick the first three pages; any other number,
        // negatives included, shows the fourth page.
        if(Integer.parseInt(getArguments().getString("position")) == 0)
        {
            mIvBg.setBackground(getResources().getDrawable(R.mipmap.ydy_one));
            mTvYdyTitle.setText(getResources().getString(R.string.ydy_one_title));
            mTvYdyContent.setText(getResources().getString(R.string.ydy_one_content));
        }else if(Integer.parseInt(getArguments().getString("position")) == 1)
        {
            mIvBg.setBackground(getResources().getDrawable(R.mipmap.ydy_two));
            mTvYdyTitle.setText(getResources().getString(R.string.ydy_two_title));
            mTvYdyContent.setText(getResources().getString(R.string.ydy_two_content));
        }else if(Integer.parseInt(getArguments().getString("position")) == 2)
        {
            mIvBg.setBackground(getResources().getDrawable(R.mipmap.ydy_three));
            mTvYdyTitle.setText(getResources().getString(R.string.ydy_three_title));
            mTvYdyContent.setText(getResources().getString(R.string.ydy_three_content));
        }else {
            mIvBg.setBackground(getResources().getDrawable(R.mipmap.ydy_fore));
            mTvYdyTitle.setText(getResources().getString(R.string.ydy_fore_title));
            mTvYdyContent.setText(getResources().getString(R.string.ydy_fore_content));
        }
        // The dot state follows the same position, so page 2 lights the third dot.
        changeDian(Integer.parseInt(getArguments().getString("position")));
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on page 1 the pager moves to item 2. A position other than 0, 1 or 2
                // starts MainActivity before finishAllActivity is called.
                if(Integer.parseInt(getArguments().getString("position")) == 0)
                {
                         ((YdyActivity)getActivity()).viewPager.setCurrentItem(Integer.parseInt(getArguments().getString("position")) + 1);
                }else if(Integer.parseInt(getArguments().getString("position")) == 1)
                {
                    ((YdyActivity)getActivity()).viewPager.setCurrentItem(Integer.parseInt(getArguments().getString("position")) + 1);
                }else if(Integer.parseInt(getArguments().getString("position")) == 2)
                {
                    ((YdyActivity)getActivity()).viewPager.setCurrentItem(Integer.parseInt(getArguments().getString("position")) + 1);
                }else {
                    MainActivity.forwardMainActivity(getActivity());
                    MyApplication.finishAllActivity();
                }
            }
        });
    }

    /**
     * Gives exactly one of the four dots the c027aff_yuan_33 drawable and the other three
     * ca4cfff_yuan_33. Positions outside 0 to 2 light the fourth dot, matching the page choice in
     * initView.
     */
    public void changeDian(int position)
    {
        if(position == 0)
        {
            mIvOne.setBackgroundResource(R.drawable.c027aff_yuan_33);
            mIvTwo.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvThree.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvFore.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
        }else if(position == 1)
        {
            mIvOne.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvTwo.setBackgroundResource(R.drawable.c027aff_yuan_33);
            mIvThree.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvFore.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
        }else if(position == 2)
        {
            mIvOne.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvTwo.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvThree.setBackgroundResource(R.drawable.c027aff_yuan_33);
            mIvFore.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
        }else {
            mIvOne.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvTwo.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvThree.setBackgroundResource(R.drawable.ca4cfff_yuan_33);
            mIvFore.setBackgroundResource(R.drawable.c027aff_yuan_33);
        }
    }
    @Override
    public String getPageName() {
        // Reports the fully qualified class name as the page name.
        return YdyFragment.class.getName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ydy;
    }
}
