package en.namazdualari;

public final class R {

    public static final class anim {
        public static final int hold = 0x7f040000;
        public static final int lockenter = 0x7f040001;
        public static final int pull_in_from_left = 0x7f040002;
        public static final int push_out_to_left = 0x7f040003;
        public static final int slide_in_right = 0x7f040004;
    }

    public static final class array {
        public static final int YasinLAT = 0x7f070002;
        public static final int dualar = 0x7f070003;
        public static final int yasin = 0x7f070000;
        public static final int yasinTR = 0x7f070001;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int arr = 0x7f020000;
        public static final int bbb_ = 0x7f020001;
        public static final int bg = 0x7f020002;
        public static final int bg1111 = 0x7f020003;
        public static final int dikkat = 0x7f020004;
        public static final int ic_launcher = 0x7f020005;
        public static final int info = 0x7f020006;
        public static final int intro = 0x7f020007;
        public static final int kayit2 = 0x7f020008;
        public static final int min = 0x7f020009;
        public static final int next1 = 0x7f02000a;
        public static final int path = 0x7f02000b;
        public static final int pause1 = 0x7f02000c;
        public static final int play1 = 0x7f02000d;
        public static final int plus = 0x7f02000e;
        public static final int prev1 = 0x7f02000f;
        public static final int send = 0x7f020010;
        public static final int stop1 = 0x7f020011;
        public static final int trr = 0x7f020012;
        public static final int ttt_ = 0x7f020013;
    }

    public static final class id {
        public static final int adView = 0x7f080007;
        public static final int adView2 = 0x7f080004;
        public static final int btnChange = 0x7f08001a;
        public static final int btnInfo = 0x7f08001b;
        public static final int btnL = 0x7f08000f;
        public static final int btnMin = 0x7f080013;
        public static final int btnPlayStop = 0x7f080017;
        public static final int btnPlus = 0x7f080012;
        public static final int btnR = 0x7f08000e;
        public static final int btnnext = 0x7f080018;
        public static final int btnprev = 0x7f080016;
        public static final int btnstop = 0x7f080019;
        public static final int imageView1 = 0x7f080006;
        public static final int lyfooter = 0x7f080011;
        public static final int lysayfa = 0x7f08000c;
        public static final int progressBar1 = 0x7f080008;
        public static final int relDua = 0x7f08000a;
        public static final int relDuaTOP = 0x7f080009;
        public static final int relInfo = 0x7f080000;
        public static final int relInfoLay = 0x7f080005;
        public static final int relativeLayout1 = 0x7f080010;
        public static final int scrollDua = 0x7f08000b;
        public static final int scrollINFO = 0x7f080002;
        public static final int textView1 = 0x7f080001;
        public static final int txtmsj = 0x7f080003;
        public static final int txtsure = 0x7f080015;
        public static final int txtzaman = 0x7f080014;
        public static final int webViewDua = 0x7f08000d;
    }

    public static final class layout {
        public static final int info = 0x7f030000;
        public static final int intro = 0x7f030001;
        public static final int kuransayfasi = 0x7f030002;
    }

    public static final class raw {
        public static final int yasin = 0x7f050000;
    }

    public static final class string {
        public static final int adsID = 0x7f060002;
        public static final int app_name = 0x7f060001;
        public static final int hello = 0x7f060000;
        public static final int info = 0x7f060003;
    }
}
