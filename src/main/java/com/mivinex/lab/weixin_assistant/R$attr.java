package com.mivinex.lab.weixin_assistant;

/**
 * No attributes are declared here, so no id in this app uses type byte 0x01.
 */
public final class R$attr {
}
