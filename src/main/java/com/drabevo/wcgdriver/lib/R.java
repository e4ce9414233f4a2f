package com.drabevo.wcgdriver.lib;

public final class R {
    public static final class attr {
        public static final int alphaFactor=0x7f010026;
        public static final int hover=0x7f010027;
        public static final int rippleColor=0x7f010025;
        public static final int rv_alpha=0x7f010028;
        public static final int rv_framerate=0x7f010029;
        public static final int rv_rippleDuration=0x7f01002a;
        public static final int rv_zoomDuration=0x7f01002b;
        public static final int rv_color=0x7f01002c;
        public static final int rv_centered=0x7f01002d;
        public static final int rv_type=0x7f01002e;
        public static final int rv_ripplePadding=0x7f01002f;
        public static final int rv_zoom=0x7f010030;
        public static final int rv_zoomScale=0x7f010031;
    }
    public static final class color {
        public static final int RippleColor=0x7f060005;
        public static final int rippelColor=0x7f060006;
    }
    public static final class id {
        public static final int doubleRipple=0x7f090026;
        public static final int rectangle=0x7f090027;
        public static final int simpleRipple=0x7f090028;
        public static final int toast_content=0x7f090422;
        public static final int toast_title=0x7f090421;
    }
    public static final class layout {
        public static final int smssdk_progress_dialog=0x7f0300a7;
        public static final int toast_textview=0x7f0300aa;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
    public static final class styleable {
        public static final int RippleView_rippleColor = 0;
        public static final int RippleView_alphaFactor = 1;
        public static final int RippleView_hover = 2;
        public static final int RippleView_rv_alpha = 3;
        public static final int RippleView_rv_framerate = 4;
        public static final int RippleView_rv_rippleDuration = 5;
        public static final int RippleView_rv_zoomDuration = 6;
        public static final int RippleView_rv_color = 7;
        public static final int RippleView_rv_centered = 8;
        public static final int RippleView_rv_type = 9;
        public static final int RippleView_rv_ripplePadding = 10;
        public static final int RippleView_rv_zoom = 11;
        public static final int RippleView_rv_zoomScale = 12;

        public static final int[] RippleView = {
0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
0x7f010031 };
    }
}
