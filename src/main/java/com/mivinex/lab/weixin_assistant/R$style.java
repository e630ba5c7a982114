package com.mivinex.lab.weixin_assistant;

/**
 * Type byte 0x08. list_weixin here is 0x7f080002, which is distinct from layout list_weixin
 * (0x7f030004) because the type byte differs.
 */
public final class R$style {
	public static final int AppTheme=0x7f080000;
	public static final int main_item=0x7f080001;
	public static final int list_weixin=0x7f080002;
}
