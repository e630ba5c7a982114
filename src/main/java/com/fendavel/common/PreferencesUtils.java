/*
 * Keeps the agent's preference file names in one place, so every reader and writer opens the same
 * file; the state file holds "session_id" and "error_log".
 */
package com.fendavel.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计SDK使用的三个配置文件：用户信息、会话状态、在线配置
 */
public class PreferencesUtils {

	public static SharedPreferences getAgentUserPreferences(Context context) {
		return context.getSharedPreferences("playdata_agent_user", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getAgentStatePreferences(Context context) {
		return context.getSharedPreferences("playdata_agent_state", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getAgentOnlineSettingPreferences(Context context) {
		return context.getSharedPreferences("playdata_agent_online_setting", Context.MODE_PRIVATE);
	}
}
