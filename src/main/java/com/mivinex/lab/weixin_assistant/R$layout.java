package com.mivinex.lab.weixin_assistant;

/**
 * Type byte 0x03. The values follow name order, so list_news (0x03) comes before list_weixin
 * (0x04) and recommend (0x09) before search (0x0a).
 */
public final class R$layout {
	public static final int all=0x7f030000;
	public static final int app=0x7f030001;
	public static final int list_all=0x7f030002;
	public static final int list_weixin=0x7f030004;
	public static final int list_news=0x7f030003;
	public static final int main=0x7f030005;
	public static final int more=0x7f030006;
	public static final int news=0x7f030007;
	public static final int news_info=0x7f030008;
	public static final int search=0x7f03000a;
	public static final int recommend=0x7f030009;
	public static final int umeng_common_download_notification=0x7f03000b;
	public static final int umeng_update_dialog=0x7f03000c;
	public static final int view_ad_bar=0x7f03000d;
	public static final int view_ad_demo=0x7f03000e;
	public static final int view_list_head=0x7f03000f;
	public static final int view_pull_update_head=0x7f030010;
	public static final int view_top=0x7f030011;
	public static final int weixin=0x7f030012;
	public static final int weixin_info=0x7f030013;
}
