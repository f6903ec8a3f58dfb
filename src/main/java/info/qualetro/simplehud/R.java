package info.qualetro.simplehud;

public final class R {
    public static final class anim {
        public static final int progressbar = 0x7f04000c;
    }
    public static final class drawable {
        public static final int simplehud_bg = 0x7f0201af;
        public static final int simplehud_error = 0x7f0201b0;
        public static final int simplehud_info = 0x7f0201b1;
        public static final int simplehud_spinner = 0x7f0201b2;
        public static final int simplehud_success = 0x7f0201b3;
    }
    public static final class id {
        public static final int simplehud_image = 0x7f0c040d;
        public static final int simplehud_message = 0x7f0c040e;
    }
    public static final class layout {
        public static final int simplehud = 0x7f0300be;
    }
    public static final class string {
        public static final int app_name = 0x7f070025;
    }
    public static final class style {
        public static final int SimpleHUD = 0x7f0900c2;
        public static final int AppBaseTheme = 0x7f09000b;
    }

}
