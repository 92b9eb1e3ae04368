package com.eldeto.rcl;

public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static final int main_layout = 2131230979;
        public static final int surface_view = 2131231142;
    }
    public static final class layout {
        private layout() {}
        public static final int loading = 2131361853;
        public static final int main = 2131361876;
    }
}
