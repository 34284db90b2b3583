/*
 * String keys for texts; each value equals its constant's name in lowercase. RESManager passes the
 * literals get_game_resource_fail, retry and system_prompt to act.getText instead of reading these
 * fields, so a changed value here does not reach those calls.
 */
package utils;

public class Constants {
	public static final String GAME_EXIT_PROMPT = "game_exit_prompt";
	public static final String CONFIRM = "confirm";
	public static final String YES = "yes";
	public static final String NO = "no";
	public static final String EXIT = "exit";
	public static final String GET_GAME_CONFIG_FAIL = "get_game_config_fail";
	public static final String GET_GAME_VERSION_FAIL = "get_game_version_fail";
	public static final String GET_GAME_RESOURCE_FAIL = "get_game_resource_fail";
	public static final String NET_CONNECT_FAIL = "net_connect_fail";
	public static final String GAME_INIT_FAIL = "game_init_fail";
	public static final String GAME_LOADING = "game_loading";
	public static final String GAME_VIDEO_SKIP = "game_video_skip";
	
	/**
	 * Numbered keys follow the same name-equals-value form, with suffixes 0 to 2.
	 */
	public static final String game_update_0 = "game_update_0";
	public static final String game_update_1 = "game_update_1";
	public static final String game_update_2 = "game_update_2";
	
	public static final String SYSTEM_PROMPT = "system_prompt";
	public static final String GAME_LANGUAGE = "game_language";
	
	public static final String RETRY = "retry";
}
