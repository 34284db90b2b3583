package com.minolia.jjdmds.quick;

public final class R {
	public static final class attr {
	}

	public static final class style {
		public static final int AppBaseTheme =0x7f080000;
		public static final int AppTheme =0x7f080001;
		public static final int AppThemeNoTitle =0x7f080002;
		public static final int PrivacyCheckboxTheme =0x7f080003;
		public static final int Theme_MyApplication =0x7f080004;
		public static final int qk_game_style_loading =0x7f080005;
	}

	public static final class dimen {
		public static final int aonesdk_update_button_margin_bottom =0x7f020000;
		public static final int aonesdk_update_button_minheight =0x7f020001;
		public static final int aonesdk_update_button_padding =0x7f020002;
		public static final int aonesdk_update_button_textsize =0x7f020003;
		public static final int aonesdk_update_dialog_height =0x7f020004;
		public static final int aonesdk_update_dialog_width =0x7f020005;
		public static final int aonesdk_update_margin_bottom =0x7f020006;
		public static final int aonesdk_update_margin_left_right =0x7f020007;
		public static final int aonesdk_update_title_margin_top_bottom =0x7f020008;
		public static final int aonesdk_update_title_textsize =0x7f020009;
		public static final int aonesdk_update_title_underline_height =0x7f02000a;
		public static final int global_screenshot_bg_padding =0x7f02000b;
	}

	public static final class color {
		public static final int aonesdk_update_button_cancel_color =0x7f010000;
		public static final int aonesdk_update_content_color =0x7f010001;
		public static final int aonesdk_update_title_color =0x7f010002;
		public static final int aonesdk_update_title_underline_color =0x7f010003;
		public static final int privacy_colorAccent =0x7f010004;
		public static final int privacy_colorBlack =0x7f010005;
		public static final int privacy_colorBlue =0x7f010006;
		public static final int privacy_colorGray =0x7f010007;
		public static final int privacy_colorOrange =0x7f010008;
		public static final int privacy_colorPrimary =0x7f010009;
		public static final int privacy_colorPrimaryDark =0x7f01000A;
		public static final int privacy_colorWhite =0x7f01000B;
	}

	public static final class drawable {
		public static final int alert_background =0x7f030000;
		public static final int aone_network_alert_button_confirm =0x7f030001;
		public static final int aonesdk_background =0x7f030002;
		public static final int aonesdk_button_update_cancel =0x7f030003;
		public static final int aonesdk_button_update_confirm =0x7f030004;
		public static final int aonesdk_edit =0x7f030005;
		public static final int aonesdk_light_account =0x7f030006;
		public static final int aonesdk_light_password =0x7f030007;
		public static final int aonesdk_logo =0x7f030008;
		public static final int aonesdk_obb_progressbg =0x7f030009;
		public static final int aonesdk_obb_progressbg_bai =0x7f03000A;
		public static final int aonesdk_obb_progressbg_lv =0x7f03000B;
		public static final int aonesdk_smartspace_logo =0x7f03000C;
		public static final int aonesdk_update_bg =0x7f03000D;
		public static final int aonesdk_update_cancel_normal =0x7f03000E;
		public static final int aonesdk_update_cancel_select =0x7f03000F;
		public static final int aonesdk_update_confirm_normal =0x7f030010;
		public static final int aonesdk_update_confirm_select =0x7f030011;
		public static final int back_btn =0x7f030012;
		public static final int close_btn =0x7f030013;
		public static final int confirm =0x7f030014;
		public static final int confirm_sec =0x7f030015;
		public static final int icon =0x7f030016;
		public static final int privacy_checkbox_normal =0x7f030017;
		public static final int privacy_checkbox_pressed =0x7f030018;
		public static final int privacy_checkbox_style =0x7f030019;
		public static final int privacy_dialog_bg =0x7f03001A;
		public static final int screenshot_panel =0x7f03001B;
		public static final int splash_img =0x7f03001C;
		public static final int splash_img_bg =0x7f03001D;
		public static final int qk_game_load01=0x7f03001E;
		public static final int qk_game_load02=0x7f03001F;
		public static final int qk_game_load03=0x7f030020;
		public static final int qk_game_load04=0x7f030021;
		public static final int qk_game_load05=0x7f030022;
		public static final int qk_game_load06=0x7f030023;
		public static final int qk_game_load07=0x7f030024;
		public static final int qk_game_load08=0x7f030025;
		public static final int qk_game_loadbg=0x7f030026;
		public static final int qk_game_loading=0x7f030027;
	}

	public static final class id {
		public static final int BtnView =0x7f040000;
		public static final int announce_webview =0x7f040001;
		public static final int aonesdk_button_cancel =0x7f040002;
		public static final int aonesdk_button_confirm =0x7f040003;
		public static final int aonesdk_update_content =0x7f040004;
		public static final int aonesdk_update_title =0x7f040005;
		public static final int back_button =0x7f040006;
		public static final int black_btn =0x7f040007;
		public static final int btn_enter =0x7f040008;
		public static final int btn_exit =0x7f040009;
		public static final int button_confirem_network_alert =0x7f04000A;
		public static final int check_license_button =0x7f04000B;
		public static final int close_button =0x7f04000C;
		public static final int global_screenshot =0x7f04000D;
		public static final int global_screenshot_background =0x7f04000E;
		public static final int global_screenshot_flash =0x7f04000F;
		public static final int gmBar =0x7f040010;
		public static final int gmTv =0x7f040011;
		public static final int imgSplash =0x7f040012;
		public static final int imgSplashBg =0x7f040013;
		public static final int iv_userinfo_cancle =0x7f040014;
		public static final int iv_userinfo_choosepic =0x7f040015;
		public static final int iv_userinfo_takepic =0x7f040016;
		public static final int llPrivacy =0x7f040017;
		public static final int llStart =0x7f040018;
		public static final int ll_btn_bottom =0x7f040019;
		public static final int privacy_cb =0x7f04001A;
		public static final int privacy_tap_1 =0x7f04001B;
		public static final int privacy_tap_2 =0x7f04001C;
		public static final int src_pic =0x7f04001D;
		public static final int start =0x7f04001E;
		public static final int status_text =0x7f04001F;
		public static final int sure =0x7f040020;
		public static final int top_title =0x7f040021;
		public static final int tv_content =0x7f040022;
		public static final int tv_title =0x7f040023;
		public static final int urlopen_title =0x7f040024;
		public static final int urlopen_web =0x7f040025;
		public static final int qk_img_loading=0x7f040026;
	}

	public static final class layout {
		public static final int activity_clip_picture =0x7f050000;
		public static final int activity_hint =0x7f050001;
		public static final int activity_privacy =0x7f050002;
		public static final int activity_privacy_dialog =0x7f050003;
		public static final int activity_urlopen =0x7f050004;
		public static final int aonesdk_announce_dialog =0x7f050005;
		public static final int aonesdk_update_dialog =0x7f050006;
		public static final int global_screenshot =0x7f050007;
		public static final int layout_dialog =0x7f050008;
		public static final int network_alert =0x7f050009;
		public static final int obb_main =0x7f05000A;
		public static final int skippage_layout =0x7f05000B;
		public static final int splash =0x7f05000C;
		public static final int qk_game_view_loading=0x7f05000D;
	}

	public static final class string {
		public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 =0x7f070000;
		public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F =0x7f070001;
		public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 =0x7f070002;
		public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA =0x7f070003;
		public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E =0x7f070004;
		public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 =0x7f070005;
		public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 =0x7f070006;
		public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 =0x7f070007;
		public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 =0x7f070008;
		public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 =0x7f070009;
		public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB =0x7f07000A;
		public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 =0x7f07000B;
		public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 =0x7f07000C;
		public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E =0x7f07000D;
		public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 =0x7f07000E;
		public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 =0x7f07000F;
		public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 =0x7f070010;
		public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 =0x7f070011;
		public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 =0x7f070012;
		public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 =0x7f070013;
		public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 =0x7f070014;
		public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB =0x7f070015;
		public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F =0x7f070016;
		public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 =0x7f070017;
		public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA =0x7f070018;
		public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B =0x7f070019;
		public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 =0x7f07001A;
		public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B =0x7f07001B;
		public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E =0x7f07001C;
		public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC =0x7f07001D;
		public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 =0x7f07001E;
		public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 =0x7f07001F;
		public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB =0x7f070020;
		public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 =0x7f070021;
		public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F =0x7f070022;
		public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 =0x7f070023;
		public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 =0x7f070024;
		public static final int allow =0x7f070025;
		public static final int aonesdk_account =0x7f070026;
		public static final int aonesdk_qRegisterAccount =0x7f070027;
		public static final int aonesdk_quickregisterpassword =0x7f070028;
		public static final int aonesdk_update_cancel =0x7f070029;
		public static final int aonesdk_update_confirm =0x7f07002A;
		public static final int aonesdk_update_title =0x7f07002B;
		public static final int aonesdk_welcome =0x7f07002C;
		public static final int app_name =0x7f07002D;
		public static final int application_error =0x7f07002E;
		public static final int buy_button =0x7f07002F;
		public static final int check_license =0x7f070030;
		public static final int checking_license =0x7f070031;
		public static final int confirm =0x7f070032;
		public static final int dont_allow =0x7f070033;
		public static final int exit =0x7f070034;
		public static final int game_exit_prompt =0x7f070035;
		public static final int game_init_fail =0x7f070036;
		public static final int game_loading =0x7f070037;
		public static final int game_update_0 =0x7f070038;
		public static final int game_update_1 =0x7f070039;
		public static final int game_update_2 =0x7f07003A;
		public static final int game_video_skip =0x7f07003B;
		public static final int get_game_config_fail =0x7f07003C;
		public static final int get_game_resource_fail =0x7f07003D;
		public static final int get_game_version_fail =0x7f07003E;
		public static final int net_connect_fail =0x7f07003F;
		public static final int no =0x7f070040;
		public static final int privacy_agree =0x7f070041;
		public static final int privacy_exit =0x7f070042;
		public static final int privacy_name =0x7f070043;
		public static final int privacy_tap =0x7f070044;
		public static final int privacy_title =0x7f070045;
		public static final int privacy_user_name =0x7f070046;
		public static final int privacy_user_title =0x7f070047;
		public static final int quit_button =0x7f070048;
		public static final int retry =0x7f070049;
		public static final int retry_button =0x7f07004A;
		public static final int system_prompt =0x7f07004B;
		public static final int unlicensed_dialog_body =0x7f07004C;
		public static final int unlicensed_dialog_retry_body =0x7f07004D;
		public static final int unlicensed_dialog_title =0x7f07004E;
		public static final int yes =0x7f07004F;
	}

	public static final class raw {
		public static final int video =0x7f060000;
	}
}
