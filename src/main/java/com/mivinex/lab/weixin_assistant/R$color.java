package com.mivinex.lab.weixin_assistant;

/**
 * Each id is package 0x7f, type 0x05, entry. These are compile-time constants that get copied into
 * callers, so any class using them must be recompiled when they change.
 */
public final class R$color {
	public static final int white=0x7f050000;
	public static final int black=0x7f050001;
	public static final int blue=0x7f050002;
	public static final int red=0x7f050003;
	public static final int green=0x7f050004;
	public static final int yellow=0x7f050005;
	public static final int grey=0x7f050006;
	public static final int transparent=0x7f050007;
	public static final int bg_weixin_list_normal=0x7f050008;
	public static final int bg_weixin_list_pressed=0x7f050009;
	public static final int bg_news_weixin_normal=0x7f05000a;
	public static final int bg_news_weixin_pressed=0x7f05000b;
}
