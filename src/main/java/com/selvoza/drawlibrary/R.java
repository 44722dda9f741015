package com.selvoza.drawlibrary;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020086;
        public static final int path_guide_ball=0x7f020158;
        public static final int star_small_4=0x7f02017b;
    }
    public static final class string {
        public static final int app_name=0x7f060010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0002;
        public static final int AppTheme=0x7f0a0064;
    }
}
