package com.baidu.xchain.lcv;

public final class R {
    public static final class drawable {
        public static final int confirm_bg = 0x7f0800c7;
        public static final int et_pwd_bg = 0x7f0800d3;
        public static final int icon_bg = 0x7f0800e3;
        public static final int logo = 0x7f0800e9;
        public static final int round_checked_bg = 0x7f080135;
        public static final int round_uncheck_bg = 0x7f080138;
        public static final int x = 0x7f08018e;
    }
    public static final class id {
        public static final int close = 0x7f09005d;
        public static final int edit = 0x7f09008b;
        public static final int line = 0x7f0900d5;
        public static final int line2 = 0x7f0900d8;
        public static final int line3 = 0x7f0900d9;
        public static final int logo = 0x7f0900e4;
        public static final int notice = 0x7f0900f9;
        public static final int password = 0x7f090120;
        public static final int payaddress = 0x7f090121;
        public static final int recyclerview = 0x7f09012e;
        public static final int show = 0x7f09019b;
        public static final int title = 0x7f0901d9;
        public static final int tv_pay1 = 0x7f090201;
        public static final int tv_pay2 = 0x7f090202;
        public static final int tv_pay3 = 0x7f090203;
        public static final int tv_pay4 = 0x7f090204;
        public static final int tv_pay5 = 0x7f090205;
        public static final int tv_pay6 = 0x7f090206;
    }
    public static final class layout {
        public static final int input_pwd_dialog_layout = 0x7f0b0059;
        public static final int set_pwd_dialog_layout = 0x7f0b0098;
        public static final int view_pay_edit = 0x7f0b00ad;
    }
    public static final class string {
        public static final int cancel = 0x7f0d0037;
        public static final int input_pwd = 0x7f0d0088;
        public static final int input_pwd_again = 0x7f0d0089;
        public static final int ok = 0x7f0d00a6;
        public static final int payaddress = 0x7f0d00dc;
        public static final int payaddress_set = 0x7f0d00dd;
        public static final int set_pwd = 0x7f0d0139;
    }
    public static final class style {
        public static final int libui_BDTheme_Dialog_Noframe = 0x7f0e01a0;
    }
}
