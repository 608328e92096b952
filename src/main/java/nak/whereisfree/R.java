package nak.whereisfree;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class color {
        public static final int blue=0x7f040001;
        public static final int green=0x7f040002;
        public static final int red=0x7f040000;
        public static final int yellow=0x7f040003;
    }
    public static final class drawable {
        public static final int data1=0x7f020000;
        public static final int data2=0x7f020001;
        public static final int deeppink=0x7f020002;
        public static final int ic_tab_data=0x7f020003;
        public static final int ic_tab_map=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int map=0x7f020006;
        public static final int map1=0x7f020007;
        public static final int map2=0x7f020008;
        public static final int pinpoint=0x7f020009;
        public static final int whereis48=0x7f02000a;
    }
    public static final class id {
        public static final int Button01=0x7f06000b;
        public static final int Button02=0x7f06000c;
        public static final int Button03=0x7f06001f;
        public static final int EditText01=0x7f060006;
        public static final int EditText02=0x7f060009;
        public static final int LinearLayout01=0x7f060000;
        public static final int LinearLayout02=0x7f060001;
        public static final int LinearLayout03=0x7f060004;
        public static final int LinearLayout04=0x7f060007;
        public static final int LinearLayout05=0x7f06000a;
        public static final int LinearLayout06=0x7f060016;
        public static final int LinearLayout07=0x7f060018;
        public static final int LinearLayout08=0x7f06001a;
        public static final int TextView01=0x7f06001c;
        public static final int TextView03=0x7f060005;
        public static final int TextView05=0x7f060008;
        public static final int TextView08=0x7f060021;
        public static final int TextView09=0x7f060023;
        public static final int TextView111=0x7f060022;
        public static final int TextView112=0x7f060024;
        public static final int Title=0x7f060017;
        public static final int _id=0x7f06000f;
        public static final int ad=0x7f06000d;
        public static final int coordinates=0x7f060002;
        public static final int id=0x7f06000e;
        public static final int lat=0x7f060010;
        public static final int latitude=0x7f060011;
        public static final int lon=0x7f060012;
        public static final int longitude=0x7f060013;
        public static final int lonlat=0x7f060003;
        public static final int mapview=0x7f06001d;
        public static final int myTitle=0x7f060020;
        public static final int snippet=0x7f060019;
        public static final int time=0x7f060015;
        public static final int times=0x7f060014;
        public static final int webview=0x7f06001b;
        public static final int zoomview=0x7f06001e;
    }
    public static final class layout {
        public static final int addmarker=0x7f030000;
        public static final int detailmarker=0x7f030001;
        public static final int help=0x7f030002;
        public static final int main=0x7f030003;
        public static final int maptabview=0x7f030004;
        public static final int modifymarker=0x7f030005;
        public static final int mytitle=0x7f030006;
        public static final int row=0x7f030007;
        public static final int selectpoint=0x7f030008;
        public static final int showmarkers=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
