package com.mivinex.lab.weixin_assistant;

/**
 * Type byte 0x07. The app's strings take entries 0x00 to 0x0e. The umeng_common_* strings take
 * 0x0f to 0x1d and the UM* strings 0x1e to 0x2b.
 */
public final class R$string {
	public static final int app_name=0x7f070000;
	public static final int search=0x7f070001;
	public static final int main_item_1=0x7f070002;
	public static final int main_item_2=0x7f070003;
	public static final int main_item_3=0x7f070004;
	public static final int main_item_4=0x7f070005;
	public static final int more_sub_title=0x7f070006;
	public static final int more_content=0x7f070007;
	public static final int more_question=0x7f070008;
	public static final int more_company=0x7f070009;
	public static final int more_right_reserved=0x7f07000a;
	public static final int more_push_notifaction=0x7f07000b;
	/**
	 * more_clear (0x0d) is declared before more_feedback but has the higher entry (0x0c is
	 * more_feedback).
	 */
	public static final int more_clear=0x7f07000d;
	public static final int more_feedback=0x7f07000c;
	public static final int more_business=0x7f07000e;
	public static final int umeng_common_icon=0x7f07001d;
	public static final int umeng_common_network_break_alert=0x7f070018;
	public static final int umeng_common_info_interrupt=0x7f070010;
	public static final int umeng_common_start_download_notification=0x7f070016;
	public static final int umeng_common_download_finish=0x7f07001a;
	public static final int umeng_common_silent_download_finish=0x7f07001c;
	/**
	 * The UM* names keep their capitalised form, so code must reference them exactly as spelled.
	 */
	public static final int UMNewVersion=0x7f070020;
	public static final int umeng_common_start_patch_notification=0x7f070017;
	public static final int UMGprsCondition=0x7f070024;
	public static final int umeng_common_action_info_exist=0x7f07000f;
	public static final int UMIgnore=0x7f070028;
	public static final int UMUpdateContent=0x7f070021;
	public static final int UMDialog_InstallAPK=0x7f07002a;
	public static final int UMTargetSize=0x7f070023;
	public static final int UMUpdateCheck=0x7f07002b;
	public static final int umeng_common_download_failed=0x7f070019;
	public static final int umeng_common_pause_notification_prefix=0x7f070015;
	public static final int UMUpdateTitle=0x7f07001f;
	public static final int UMNotNow=0x7f070027;
	public static final int UMUpdateNow=0x7f070025;
	public static final int UMBreak_Network=0x7f07001e;
	public static final int UMAppUpdate=0x7f070026;
	public static final int UMToast_IsUpdating=0x7f070029;
	public static final int umeng_common_download_notification_prefix=0x7f070014;
	public static final int umeng_common_patch_finish=0x7f07001b;
	public static final int UMUpdateSize=0x7f070022;
	public static final int umeng_common_action_pause=0x7f070011;
	public static final int umeng_common_action_cancel=0x7f070013;
	public static final int umeng_common_action_continue=0x7f070012;
}
