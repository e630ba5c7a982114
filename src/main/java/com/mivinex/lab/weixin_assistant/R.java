package com.mivinex.lab.weixin_assistant;

public final class R {
}
