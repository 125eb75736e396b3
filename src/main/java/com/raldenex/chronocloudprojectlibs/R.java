package com.raldenex.chronocloudprojectlibs;

public final class R {
    public static final class anim {
        public static final int fade = 0x7f040001;
        public static final int hold = 0x7f040002;
        public static final int hyperspace_in = 0x7f040003;
        public static final int hyperspace_out = 0x7f040004;
        public static final int my_alpha_action = 0x7f040006;
        public static final int my_scale_action = 0x7f040007;
        public static final int progress_round = 0x7f040008;
        public static final int push_left_in = 0x7f04000c;
        public static final int push_left_out = 0x7f04000d;
        public static final int push_right_in = 0x7f04000e;
        public static final int push_right_out = 0x7f04000f;
        public static final int push_up_in = 0x7f040010;
        public static final int push_up_out = 0x7f040011;
        public static final int scale_rotate = 0x7f040012;
        public static final int scale_translate = 0x7f040013;
        public static final int scale_translate_rotate = 0x7f040014;
        public static final int slide_down_out = 0x7f040015;
        public static final int slide_left = 0x7f040016;
        public static final int slide_right = 0x7f040017;
        public static final int slide_up_in = 0x7f040018;
        public static final int wave_scale = 0x7f040022;
        public static final int zoom_enter = 0x7f040023;
        public static final int zoom_exit = 0x7f040024;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020059;
        public static final int loading1 = 0x7f0200c2;
        public static final int loading10 = 0x7f0200c3;
        public static final int loading11 = 0x7f0200c4;
        public static final int loading2 = 0x7f0200c5;
        public static final int loading3 = 0x7f0200c6;
        public static final int loading4 = 0x7f0200c7;
        public static final int loading5 = 0x7f0200c8;
        public static final int loading6 = 0x7f0200c9;
        public static final int loading7 = 0x7f0200ca;
        public static final int loading8 = 0x7f0200cb;
        public static final int loading9 = 0x7f0200cc;
    }
    public static final class id {
        public static final int action_settings = 0x7f0b0212;
        public static final int container = 0x7f0b006f;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030013;
        public static final int fragment_main = 0x7f03003a;
    }
    public static final class menu {
        public static final int main = 0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f060002;
        public static final int app_name = 0x7f060000;
        public static final int generic_error = 0x7f060007;
        public static final int generic_server_down = 0x7f060006;
        public static final int hello_world = 0x7f060001;
        public static final int http_err = 0x7f060003;
        public static final int no_internet = 0x7f060005;
        public static final int no_network_err = 0x7f060004;
        public static final int text_loading = 0x7f060008;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
        public static final int my_dialog = 0x7f070002;
    }
}
