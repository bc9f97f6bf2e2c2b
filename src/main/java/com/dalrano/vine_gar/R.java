package com.dalrano.vine_gar;

public final class R {
    public static final class array {
        public static final int apis=0x7f050000;
        public static final int setting_language=0x7f050001;
        public static final int setting_language_value=0x7f050002;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int twitter_bird=0x7f020001;
        public static final int twitter_bird_round=0x7f020002;
    }
    public static final class id {
        public static final int adView=0x7f0a0003;
        public static final int border=0x7f0a0016;
        public static final int home_retrieving=0x7f0a0000;
        public static final int home_tl_listview=0x7f0a0001;
        public static final int home_tl_listview_search=0x7f0a0002;
        public static final int icon=0x7f0a0017;
        public static final int intent_search_retrieving=0x7f0a0004;
        public static final int intent_search_tl_listview_search=0x7f0a0005;
        public static final int log_text=0x7f0a0007;
        public static final int logapilist_listview=0x7f0a0006;
        public static final int main_button_official=0x7f0a000c;
        public static final int main_button_tos=0x7f0a000d;
        public static final int main_button_twitter_login=0x7f0a000b;
        public static final int main_subsubtitle=0x7f0a000a;
        public static final int main_subtitle=0x7f0a0009;
        public static final int main_title=0x7f0a0008;
        public static final int main_videoView=0x7f0a000e;
        public static final int menu_home_logout=0x7f0a0020;
        public static final int menu_home_official=0x7f0a001f;
        public static final int menu_home_search=0x7f0a001c;
        public static final int menu_home_settings=0x7f0a001e;
        public static final int menu_home_top=0x7f0a001d;
        public static final int menu_home_update=0x7f0a001b;
        public static final int menu_main_settings=0x7f0a0021;
        public static final int menu_vineview_official=0x7f0a0024;
        public static final int menu_vineview_share=0x7f0a0023;
        public static final int menu_vineview_update=0x7f0a0022;
        public static final int name=0x7f0a0018;
        public static final int pickup=0x7f0a0014;
        public static final int score=0x7f0a0015;
        public static final int screen_name=0x7f0a0019;
        public static final int text=0x7f0a001a;
        public static final int url=0x7f0a0013;
        public static final int vineviewdetail_hidden=0x7f0a0012;
        public static final int vineviewdetail_tl_listview=0x7f0a0011;
        public static final int vineviewdetail_videoview=0x7f0a0010;
        public static final int vineviewdetail_webview=0x7f0a000f;
    }
    public static final class layout {
        public static final int activity_home=0x7f030000;
        public static final int activity_intent_search=0x7f030001;
        public static final int activity_logapilist=0x7f030002;
        public static final int activity_logviewer=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_setting=0x7f030005;
        public static final int activity_vineviewdetail=0x7f030006;
        public static final int view_timeline=0x7f030007;
        public static final int view_vine_rttimeline=0x7f030008;
    }
    public static final class menu {
        public static final int home=0x7f090000;
        public static final int main=0x7f090001;
        public static final int vineview=0x7f090002;
    }
    public static final class string {
        public static final int ad_id=0x7f070057;
        public static final int app_label=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int common_twitter_network_error=0x7f070035;
        public static final int common_twitter_no_auth=0x7f070034;
        public static final int hello_world=0x7f070002;
        public static final int home_logout_dialog_message=0x7f070018;
        public static final int home_logout_dialog_title=0x7f070017;
        public static final int home_logout_finish=0x7f07001a;
        public static final int home_logout_ohteraccount=0x7f070019;
        public static final int home_maquee_text=0x7f070010;
        public static final int home_no_data=0x7f070013;
        public static final int home_retrieving=0x7f070011;
        public static final int home_retrieving_fail=0x7f070012;
        public static final int home_searchview_description=0x7f070016;
        public static final int home_searchview_hint=0x7f070014;
        public static final int home_searchview_label=0x7f070015;
        public static final int logapilist_array_follower=0x7f070051;
        public static final int logapilist_array_following=0x7f070050;
        public static final int logapilist_array_global=0x7f070044;
        public static final int logapilist_array_graph=0x7f070046;
        public static final int logapilist_array_likes=0x7f070049;
        public static final int logapilist_array_login=0x7f070041;
        public static final int logapilist_array_logout=0x7f070042;
        public static final int logapilist_array_pendingNotificationsCount=0x7f07004f;
        public static final int logapilist_array_popular=0x7f070043;
        public static final int logapilist_array_posts=0x7f07004a;
        public static final int logapilist_array_posts_likes=0x7f07004b;
        public static final int logapilist_array_promoted=0x7f070045;
        public static final int logapilist_array_search_tag=0x7f070053;
        public static final int logapilist_array_search_user=0x7f07004e;
        public static final int logapilist_array_tags=0x7f070048;
        public static final int logapilist_array_twitter=0x7f070052;
        public static final int logapilist_array_user=0x7f070047;
        public static final int logapilist_array_user_me=0x7f07004c;
        public static final int logapilist_array_user_profiles=0x7f07004d;
        public static final int login_failed=0x7f07000e;
        public static final int login_success_twitter=0x7f07000f;
        public static final int main_button_login=0x7f070007;
        public static final int main_button_official_vine=0x7f07000c;
        public static final int main_button_signup=0x7f070008;
        public static final int main_button_tos=0x7f07000d;
        public static final int main_button_twitter_login=0x7f070009;
        public static final int main_edit_hint_id=0x7f070004;
        public static final int main_edit_hint_pass=0x7f070005;
        public static final int main_infomation=0x7f07000b;
        public static final int main_subtitle=0x7f07000a;
        public static final int main_title=0x7f070006;
        public static final int menu_home_logout=0x7f070039;
        public static final int menu_home_official=0x7f07003a;
        public static final int menu_home_search=0x7f07003b;
        public static final int menu_home_settings=0x7f070038;
        public static final int menu_home_top=0x7f07003d;
        public static final int menu_home_update=0x7f07003c;
        public static final int menu_main_test_account=0x7f070037;
        public static final int menu_settings=0x7f070036;
        public static final int menu_vineview_official=0x7f07003e;
        public static final int menu_vineview_share=0x7f070040;
        public static final int menu_vineview_update=0x7f07003f;
        public static final int networking=0x7f070003;
        public static final int settings_auto_update=0x7f07001d;
        public static final int settings_auto_update_summary=0x7f07001e;
        public static final int settings_language=0x7f070020;
        public static final int settings_language_array_all=0x7f070024;
        public static final int settings_language_array_de=0x7f070028;
        public static final int settings_language_array_en=0x7f070026;
        public static final int settings_language_array_fr=0x7f070027;
        public static final int settings_language_array_it=0x7f070029;
        public static final int settings_language_array_jp=0x7f070025;
        public static final int settings_language_array_ko=0x7f07002a;
        public static final int settings_language_array_value_all=0x7f07002c;
        public static final int settings_language_array_value_de=0x7f070030;
        public static final int settings_language_array_value_en=0x7f07002e;
        public static final int settings_language_array_value_fr=0x7f07002f;
        public static final int settings_language_array_value_it=0x7f070031;
        public static final int settings_language_array_value_jp=0x7f07002d;
        public static final int settings_language_array_value_ko=0x7f070032;
        public static final int settings_language_array_value_zh=0x7f070033;
        public static final int settings_language_array_zh=0x7f07002b;
        public static final int settings_language_summary=0x7f070021;
        public static final int settings_official_app=0x7f07001f;
        public static final int settings_privacy_policy=0x7f070022;
        public static final int settings_privacy_policy_summary=0x7f070023;
        public static final int twitter_callback_url=0x7f070056;
        public static final int twitter_consumer_key=0x7f070054;
        public static final int twitter_consumer_secret=0x7f070055;
        public static final int vineviewdetail_comment=0x7f07001c;
        public static final int vineviewdetail_update=0x7f07001b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int HomeTheme=0x7f080002;
    }
    public static final class xml {
        public static final int fragment_setting=0x7f040000;
        public static final int searchable=0x7f040001;
    }
}
