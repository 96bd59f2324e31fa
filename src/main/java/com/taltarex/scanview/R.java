package com.taltarex.scanview;

public final class R 
{
    private R()
    {
    }

    public static final class styleable
    {
        public static final int[] ScanView = new int[]{0x7f040124, 0x7f040136, 0x7f040174, 0x7f040175, 0x7f040176, 0x7f040177, 0x7f040178, 0x7f040179, 0x7f04017a, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4, 0x7f0401d5, 0x7f0401d7, 0x7f040291, 0x7f040292, 0x7f040293};

        public static final int ScanView_dim_border = 0;

        public static final int ScanView_duration = 1;

        public static final int ScanView_frameHeight = 2;

        public static final int ScanView_framePadding = 3;

        public static final int ScanView_framePaddingBottom = 4;

        public static final int ScanView_framePaddingLeft = 5;

        public static final int ScanView_framePaddingRight = 6;

        public static final int ScanView_framePaddingTop = 7;

        public static final int ScanView_frameWidth = 8;

        public static final int ScanView_lineHeight1 = 9;

        public static final int ScanView_linePadding = 10;

        public static final int ScanView_linePaddingBottom = 11;

        public static final int ScanView_linePaddingLeft = 12;

        public static final int ScanView_linePaddingRight = 13;

        public static final int ScanView_linePaddingTop = 14;

        public static final int ScanView_lineWidth = 15;

        public static final int ScanView_scanFrameDrawable = 16;

        public static final int ScanView_scanLineDrawable = 17;

        public static final int ScanView_scanLineHeight = 18;

        private styleable()
        {
        }
    }


    public static final class attr
    {

        public static final int dim_border = 0x7f040124;

        public static final int duration = 0x7f040136;

        public static final int frameHeight = 0x7f040174;

        public static final int framePadding = 0x7f040175;

        public static final int framePaddingBottom = 0x7f040176;

        public static final int framePaddingLeft = 0x7f040177;

        public static final int framePaddingRight = 0x7f040178;

        public static final int framePaddingTop = 0x7f040179;

        public static final int frameWidth = 0x7f04017a;

        public static final int lineHeight1 = 0x7f0401d0;

        public static final int linePadding = 0x7f0401d1;

        public static final int linePaddingBottom = 0x7f0401d2;

        public static final int linePaddingLeft = 0x7f0401d3;

        public static final int linePaddingRight = 0x7f0401d4;

        public static final int linePaddingTop = 0x7f0401d5;

        public static final int lineWidth = 0x7f0401d7;

        public static final int scanFrameDrawable = 0x7f040291;

        public static final int scanLineDrawable = 0x7f040292;

        public static final int scanLineHeight = 0x7f040293;

        private attr()
        {
        }
    }

}
