package com.mivinex.lab.weixin_assistant;

/**
 * Type byte 0x04 marks animations, and loading is entry 0x0000, so its id is 0x7f040000.
 */
public final class R$anim {
	/** Loading animation
	 */
	public static final int loading=0x7f040000;
}
