package com.mivinex.lab.weixin_assistant;

/**
 * Type byte 0x06. Entries 0x00 to 0x04 are in the same order as declared.
 */
public final class R$dimen {
	public static final int padding_small=0x7f060000;
	public static final int padding_medium=0x7f060001;
	/** Large Padding
	 */
	public static final int padding_large=0x7f060002;
	public static final int ad_point_size=0x7f060003;
	public static final int ad_point_margin=0x7f060004;
}
