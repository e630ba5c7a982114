package com.mivinex.lab.weixin_assistant;

/**
 * Type byte 0x09. Ids here follow neither declaration order nor name order, so each view must be
 * looked up by its own constant.
 */
public final class R$id {
	public static final int top=0x7f090000;
	public static final int btn_search=0x7f090001;
	public static final int edit_search=0x7f090002;
	public static final int sv_list=0x7f090003;
	public static final int llyt_list=0x7f090004;
	public static final int llyt_retry=0x7f090005;
	/**
	 * tv_title (0x0d) is one entry above tv_name (0x0c), even though it is declared first.
	 */
	public static final int tv_title=0x7f09000d;
	public static final int tv_name=0x7f09000c;
	public static final int webView=0x7f090008;
	public static final int tv_content=0x7f09000e;
	public static final int btn_retry=0x7f090007;
	public static final int tv_retry=0x7f090006;
	public static final int tv_time=0x7f09000f;
	public static final int rlyt_body=0x7f090009;
	public static final int btn_watch=0x7f090014;
	public static final int tv_main_1=0x7f090016;
	public static final int tv_main_2=0x7f090017;
	public static final int tv_main_3=0x7f090018;
	public static final int tv_main_4=0x7f090019;
	public static final int btn_push_notifaction=0x7f09001c;
	public static final int llyt_feedback=0x7f09001d;
	public static final int tv_push_notifaction=0x7f09001b;
	public static final int tv_feedback=0x7f09001e;
	public static final int v_red=0x7f09001a;
	public static final int llyt_clear=0x7f09001f;
	public static final int tv_clear=0x7f090020;
	public static final int tv_business=0x7f090021;
	public static final int sv_pull_to_refresh=0x7f090023;
	public static final int rv_pull_to_refresh=0x7f090022;
	public static final int llyt_show_bottom=0x7f090025;
	public static final int rlyt_viewpage=0x7f090024;
	/**
	 * v_show_bottom_1 to v_show_bottom_6 are consecutive, 0x26 to 0x2b.
	 */
	public static final int v_show_bottom_1=0x7f090026;
	public static final int v_show_bottom_2=0x7f090027;
	public static final int v_show_bottom_3=0x7f090028;
	public static final int v_show_bottom_4=0x7f090029;
	public static final int v_show_bottom_5=0x7f09002a;
	public static final int v_show_bottom_6=0x7f09002b;
	/**
	 * btn_back is declared early but holds 0x6c, one of the highest ids here.
	 */
	public static final int btn_back=0x7f09006c;
	public static final int llyt_show=0x7f09002c;
	/**
	 * v_show_1 to v_show_6 run 0x2d to 0x32 and v_show_top_1 to v_show_top_6 run 0x34 to 0x39.
	 * Each group is consecutive, but the groups are not adjacent.
	 */
	public static final int v_show_1=0x7f09002d;
	public static final int v_show_2=0x7f09002e;
	public static final int v_show_3=0x7f09002f;
	public static final int v_show_4=0x7f090030;
	public static final int v_show_5=0x7f090031;
	public static final int v_show_6=0x7f090032;
	public static final int llyt_show_top=0x7f090033;
	public static final int v_logo=0x7f09000a;
	public static final int v_logo_top=0x7f09000b;
	public static final int v_bottom_line=0x7f090011;
	public static final int rlyt_weixin=0x7f09003a;
	public static final int iv_logo=0x7f090010;
	/**
	 * The numeric suffixes of tv_markNN do not match their ids. tv_mark01 is 0x41, tv_mark02 is
	 * 0x43 and tv_mark03 is 0x42, so one mark's id cannot be derived from another's.
	 */
	public static final int tv_mark01=0x7f090041;
	public static final int v_show_top_1=0x7f090034;
	public static final int v_show_top_2=0x7f090035;
	public static final int v_show_top_3=0x7f090036;
	public static final int v_show_top_4=0x7f090037;
	public static final int v_show_top_5=0x7f090038;
	public static final int v_show_top_6=0x7f090039;
	public static final int tv_account=0x7f09003b;
	public static final int rlyt_search=0x7f09003c;
	public static final int flyt_search=0x7f09003d;
	public static final int edt_search=0x7f09003e;
	public static final int iv_delete=0x7f09003f;
	public static final int tv_mark02=0x7f090043;
	public static final int iv_state=0x7f090012;
	public static final int tv_info=0x7f090015;
	public static final int tv_mark03=0x7f090042;
	public static final int llyt_context=0x7f090013;
	public static final int rlyt_tag=0x7f090040;
	/**
	 * tv_mark04 to tv_mark10 run backwards: 04 is 0x48 and 10 is 0x44, with 05 (0x4a) above 06
	 * (0x49).
	 */
	public static final int tv_mark04=0x7f090048;
	public static final int tv_ad_title=0x7f09005b;
	public static final int tv_mark05=0x7f09004a;
	public static final int tv_mark06=0x7f090049;
	public static final int tv_mark07=0x7f090047;
	public static final int tv_mark08=0x7f090046;
	public static final int tv_mark09=0x7f090045;
	public static final int tv_mark10=0x7f090044;
	public static final int tv_no_result=0x7f09004b;
	public static final int umeng_common_icon_view=0x7f09004c;
	public static final int umeng_common_notification_controller=0x7f09004d;
	public static final int umeng_common_rich_notification_continue=0x7f09004e;
	public static final int umeng_common_rich_notification_cancel=0x7f09004f;
	public static final int umeng_common_notification=0x7f090050;
	/**
	 * v_point_1 to v_point_7 are consecutive, 0x5c to 0x62.
	 */
	public static final int v_point_1=0x7f09005c;
	public static final int v_point_2=0x7f09005d;
	public static final int v_point_3=0x7f09005e;
	public static final int v_point_4=0x7f09005f;
	public static final int v_point_5=0x7f090060;
	public static final int v_point_6=0x7f090061;
	public static final int v_point_7=0x7f090062;
	public static final int head_contentLayout=0x7f090063;
	public static final int head_arrowImageView=0x7f090064;
	public static final int head_progressBar=0x7f090065;
	public static final int head_tipsTextView=0x7f090066;
	public static final int head_lastUpdatedTextView=0x7f090067;
	public static final int iv_arrow=0x7f090068;
	public static final int pb_loading=0x7f090069;
	public static final int tv_action=0x7f09006a;
	public static final int tv_last_update_time=0x7f09006b;
	/**
	 * These umeng ids (0x51 to 0x53) sit below head_* and tv_* ids that are declared earlier.
	 */
	public static final int umeng_common_progress_text=0x7f090052;
	public static final int umeng_common_progress_bar=0x7f090053;
	public static final int umeng_common_title=0x7f090051;
	public static final int tv_id=0x7f09006d;
	public static final int llyt_pic=0x7f09006f;
	public static final int sv_pic=0x7f09006e;
	public static final int tv_content_tag=0x7f090070;
	public static final int umeng_update_id_check=0x7f090057;
	public static final int umeng_update_id_close=0x7f090055;
	public static final int umeng_update_id_ok=0x7f090058;
	public static final int umeng_update_id_ignore=0x7f09005a;
	public static final int umeng_update_content=0x7f090056;
	public static final int umeng_update_id_cancel=0x7f090059;
	public static final int umeng_update_wifi_indicator=0x7f090054;
}
