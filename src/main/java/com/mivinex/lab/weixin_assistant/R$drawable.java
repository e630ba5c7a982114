package com.mivinex.lab.weixin_assistant;

/**
 * Each id splits as package, type and entry. For example, 0x7f020040 is package 0x7f, type 0x02
 * (drawable), entry 0x0040. Declaration order does not follow id order, but the listed values do
 * follow name order. So adding a name may shift the entries that sort after it.
 */
public final class R$drawable {
	public static final int ad_1=0x7f020000;
	public static final int ad_2=0x7f020001;
	public static final int ad_3=0x7f020002;
	public static final int ad_4=0x7f020003;
	public static final int ad_5=0x7f020004;
	public static final int ad_6=0x7f020005;
	public static final int ad_7=0x7f020006;
	/**
	 * bg is entry 0x07 and sorts right after ad_7 (0x06). The bg_* names that follow it in sort
	 * order take 0x08 onward.
	 */
	public static final int bg=0x7f020007;
	/**
	 * The gap up to 0x3f is filled by the bg_*, dotted_line_* and earlier ic_* entries that sort
	 * ahead of ic_launcher.
	 */
	public static final int ic_launcher=0x7f02003f;
	/**
	 * The two-digit suffixes make name order match frame order, so ic_loading_01 to ic_loading_12
	 * get consecutive ids 0x40 to 0x4b.
	 */
	public static final int ic_loading_01=0x7f020040;
	public static final int ic_loading_02=0x7f020041;
	public static final int ic_loading_03=0x7f020042;
	public static final int ic_loading_04=0x7f020043;
	public static final int ic_loading_05=0x7f020044;
	public static final int ic_loading_06=0x7f020045;
	public static final int ic_loading_07=0x7f020046;
	public static final int ic_loading_08=0x7f020047;
	public static final int ic_loading_09=0x7f020048;
	public static final int ic_loading_10=0x7f020049;
	public static final int ic_loading_11=0x7f02004a;
	public static final int ic_loading_12=0x7f02004b;
	/**
	 * From here on, declarations jump around the id range. For example, bg_top is 0x1e but
	 * bg_main_item below it is 0x15.
	 */
	public static final int bg_top=0x7f02001e;
	public static final int ic_all_top=0x7f020035;
	public static final int bg_top_shadow=0x7f02001f;
	public static final int ic_main_item1=0x7f02004c;
	public static final int bg_main_item=0x7f020015;
	public static final int ic_new=0x7f020055;
	public static final int ic_main_item2=0x7f02004d;
	public static final int ic_main_item3=0x7f02004e;
	public static final int ic_main_item4=0x7f02004f;
	public static final int ic_main_item5=0x7f020050;
	public static final int bg_main_bottom=0x7f020014;
	public static final int ic_on=0x7f020059;
	public static final int ic_off=0x7f020058;
	public static final int bg_more_top=0x7f020017;
	public static final int bg_more_bar=0x7f020016;
	public static final int ic_right=0x7f02005f;
	public static final int ic_more_1=0x7f020051;
	public static final int ic_more_2=0x7f020052;
	public static final int ic_more_3=0x7f020053;
	public static final int ic_more_4=0x7f020054;
	public static final int dotted_line_grey=0x7f020028;
	public static final int dotted_line_green=0x7f020027;
	public static final int bg_weixin_logo=0x7f020022;
	public static final int bg_weixin_logo_top=0x7f020023;
	public static final int bg_logo=0x7f020013;
	public static final int bg_line_green=0x7f020011;
	public static final int bg_weixin_list=0x7f020021;
	/**
	 * ic_weixin_logo_1 to ic_weixin_logo_5 are consecutive, 0x64 to 0x68, just before the umeng
	 * entries.
	 */
	public static final int ic_weixin_logo_1=0x7f020064;
	public static final int ic_weixin_logo_2=0x7f020065;
	public static final int ic_weixin_logo_3=0x7f020066;
	public static final int ic_weixin_logo_4=0x7f020067;
	public static final int ic_weixin_logo_5=0x7f020068;
	public static final int bg_line_grey=0x7f020012;
	public static final int bg_weixin_logo_up=0x7f020024;
	public static final int bg_weixin_logo_up_2=0x7f020025;
	public static final int bg_weixin_pressed=0x7f020026;
	public static final int ic_account_line=0x7f020029;
	public static final int bg_button_open=0x7f02000d;
	public static final int ic_open_p=0x7f02005b;
	public static final int ic_open_n=0x7f02005a;
	public static final int bg_button_watch=0x7f020010;
	public static final int ic_watch_pressed=0x7f020063;
	public static final int ic_watch_normal=0x7f020062;
	public static final int ic_red_dot=0x7f02005d;
	public static final int ic_arrow_up=0x7f020037;
	public static final int bg_weixin_info_pic=0x7f020020;
	public static final int bg_news_weixin=0x7f020019;
	public static final int bg_search=0x7f02001c;
	public static final int bg_search_bar=0x7f02001d;
	public static final int ic_search_normal=0x7f020060;
	public static final int ic_search_pressed=0x7f020061;
	public static final int bg_button_search=0x7f02000f;
	public static final int ic_ad_point_normal=0x7f02002b;
	public static final int ic_ad_point_select=0x7f02002c;
	public static final int ic_retry=0x7f02005e;
	public static final int bg_retry_pressed=0x7f02001b;
	public static final int bg_retry_normal=0x7f02001a;
	public static final int bg_button_retry=0x7f02000e;
	public static final int ic_delete=0x7f02003a;
	public static final int ic_action_search=0x7f02002a;
	public static final int bg_news_list=0x7f020018;
	public static final int ic_down_p=0x7f02003e;
	public static final int ic_down_n=0x7f02003d;
	public static final int bg_all_search=0x7f02000a;
	public static final int bg_all_item=0x7f020009;
	public static final int bg_all=0x7f020008;
	public static final int ic_all_logo_1=0x7f02002d;
	public static final int ic_all_logo_2=0x7f02002e;
	public static final int ic_all_logo_3=0x7f02002f;
	public static final int ic_all_logo_4=0x7f020030;
	public static final int ic_all_logo_5=0x7f020031;
	public static final int ic_all_logo_6=0x7f020032;
	public static final int ic_all_logo_7=0x7f020033;
	public static final int ic_all_search=0x7f020034;
	public static final int bg_button_back=0x7f02000b;
	public static final int ic_back_normal=0x7f020038;
	public static final int ic_back_pressed=0x7f020039;
	public static final int ic_news_logo_1=0x7f020056;
	public static final int ic_news_logo_2=0x7f020057;
	public static final int ic_delete_normal=0x7f02003b;
	public static final int ic_delete_pressed=0x7f02003c;
	public static final int bg_button_down=0x7f02000c;
	public static final int ic_arrow_down=0x7f020036;
	public static final int ic_recommend=0x7f02005c;
	/**
	 * The umeng entries share package 0x7f and type 0x02 with the app's own drawables and take
	 * entries 0x69 to 0x80. Orange (0x6a) sits between green (0x69) and red (0x6b) by name.
	 */
	public static final int umeng_common_gradient_green=0x7f020069;
	public static final int umeng_common_gradient_red=0x7f02006b;
	public static final int umeng_common_gradient_orange=0x7f02006a;
	public static final int umeng_update_dialog_bg=0x7f02007e;
	public static final int umeng_update_close_bg_normal=0x7f02007c;
	public static final int umeng_update_button_ok_bg_normal=0x7f020079;
	public static final int umeng_update_button_ok_bg_focused=0x7f020078;
	public static final int umeng_update_button_ok_bg_tap=0x7f02007b;
	public static final int umeng_update_title_bg=0x7f02007f;
	public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020071;
	public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02006f;
	public static final int umeng_update_wifi_disable=0x7f020080;
	public static final int umeng_update_btn_check_on_holo_light=0x7f020070;
	public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02006e;
	public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02006c;
	public static final int umeng_update_btn_check_off_holo_light=0x7f02006d;
	public static final int umeng_update_button_cancel_bg_tap=0x7f020075;
	public static final int umeng_update_button_cancel_bg_focused=0x7f020072;
	public static final int umeng_update_button_cancel_bg_normal=0x7f020073;
	public static final int umeng_update_button_check_selector=0x7f020076;
	public static final int umeng_update_close_bg_tap=0x7f02007d;
	public static final int umeng_update_button_ok_bg_selector=0x7f02007a;
	public static final int umeng_update_button_close_bg_selector=0x7f020077;
	public static final int umeng_update_button_cancel_bg_selector=0x7f020074;
}
