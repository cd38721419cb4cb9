/*
 * Holds the string keys, separators and integer codes that the app shares, so every caller stores
 * and compares values through the same literals. Several of these are preference keys. In the
 * shown code, FLAG_NEED_CLEAR_USER_ZERO and SP_AD_SWITCH are read as common boolean preferences,
 * and SYNC_TRAN_PLAYLIST is deleted from them, so a changed value would orphan whatever was saved
 * under the old string. Every member is a public static final primitive or String, so the compiler
 * inlines it into callers, and a change takes effect only after those callers are rebuilt.
 */
package unnamed;

/**
 * App常量
 *
 */
public class AppConstants {

    /**
     * Many values here equal the lowercase form of the constant's name, so searching for either
     * spelling finds the uses, but some differ, so always go through the constant.
     */
    public static final String FLAG_CHECK_SID_DAY = "flag_check_sid_day";
    public static final String FLAG_NEED_CHECK_SID = "flag_need_check_sid";
    /**
     * SyncFlagResetListener deletes SYNC_TRAN_PLAYLIST from common preferences when the sync
     * dialog's button is pressed, so changing this string breaks that reset.
     */
    public static final String SYNC_TRAN_PLAYLIST = "sync_tran_pl";//新的单转为趣单标识
    public static final String SYNC_TRAN_ALBUM = "sync_tran_album";//新的专辑转为趣单标识
    // 记录播放清晰度
    public static final String FLAG_PLAY_RESOLUTION = "flag_play_resolution";
    // 记录首次进入频道
    public static final String FLAG_FIRST_ENTER_TOPIC = "flag_first_enter_topic";
    // 记录首次进入订阅栏目
    public static final String FLAG_FIRST_ENTER_PLAYLIST = "flag_first_enter_playlist";
    // 记录首次进入收藏视频
    public static final String FLAG_FIRST_ENTER_KEEP_VIDEO = "flag_first_enter_keep_video";
    // 记录首次进入观看历史
    public static final String FLAG_FIRST_ENTER_HIS_VIDEO = "flag_first_enter_his_video";
    // 记录首次进入应用
    public static final String FLAG_FIRST_ENTER_MAIN = "flag_first_enter_main";
    // 记录第一次找视频成功
    public static final String FLAG_FIND_VIDEO_SUCCESS = "flag_find_video_success";

    //同步数据状态
    public static final String FLAG_SYNC_DATA_STATUS = "flag_sync_data_status";
    //用户未同步视频的数据
    public static final String FLAG_UID_UNSYNC_VIDEO_DATA = "flag_uid_unsync_video_data";

    //用户未同步历史的数据
    public static final String FLAG_UID_UNSYNC_HIS_DATA = "flag_uid_unsync_his_data";
    //用户未同步频道的数据
    public static final String FLAG_UID_UNSYNC_TOPIC_DATA = "flag_uid_unsync_topic_data";

    // 置零标识
    public static final String FLAG_NEED_CLEAR_ZERO = "flag_need_clear_zero";
    // 用户退出时的数据清零标识
    public static final String FLAG_NEED_CLEAR_USER_ZERO = "flag_need_clear_user_zero";

    // 切换为流量观看记录
    public static final String FLAG_SWITCH_MOBILE_PLAY = "flag_switch_mobile_play";

    // 本地wid上传成功标识
    public static final String FLAG_UPLOAD_LOCAL_WIDS_SUCCESS = "flag_upload_local_wids_success";

    // 基础数据是否加载成功
    public static final String FLAG_BOOTSTRAP_GENERAL = "flag_bootstrap_general";
    /**
     * These are per-kind variants of the bootstrap key above, one key per data kind, so the load
     * state of each kind is stored apart from the others.
     */
    public static final String FLAG_BOOTSTRAP_GENERAL_PL = "flag_bootstrap_general_pl";
    public static final String FLAG_BOOTSTRAP_GENERAL_ALBUM = "flag_bootstrap_general_album";

    /**
     * The offline variants must keep values distinct from the online ones, or both states would
     * share one stored entry.
     */
    public static final String FLAG_BOOTSTRAP_GENERAL_OFFLINE_PL = "flag_bootstrap_general_offline_pl";
    public static final String FLAG_BOOTSTRAP_GENERAL_OFFLINE_ALBUM = "flag_bootstrap_general_offline_album";

    // 更新App后需要重新上传本地观看记录
    public static final String FLAG_NEED_UPLOAD_LOCAL_WIDS_FOR_UPDATE = "flag_need_upload_local_wids_for_update";

    // 热门关键字列表
    public static final String FLAG_HOT_KEYS = "flag_hot_keys";

    /**
     * TILDE_SEPARATOR, HASH_SEPARATOR and SEMICOLON_SEPARATOR are each a single character, and any
     * text joined with one must not contain it. For example, joining "a" and "b~c" with "~" gives
     * "a~b~c", which splits back into three parts instead of two.
     */
    public static final String TILDE_SEPARATOR = "~";

    /**
     * No meaning is attached to these codes here; callers compare against the numbers, so the
     * values, not the names, must stay stable.
     */
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_119 = 119;
    public static final int CODE_120 = 120;

    //SharedPreferences相关
    public static final String SP_C_S = "sp_c_s";
    /**
     * The abbreviated values are stored as they are, so altering one orphans any data saved under
     * the old string.
     */
    public static final String SP_P_C = "sp_p_c";
    public static final String SP_Z_V_C = "sp_z_v_c";
    public static final String SP_K_V_C = "sp_k_v_c";
    public static final String SP_R_T_C = "sp_r_t_c";
    public static final String SP_P_H_O_D = "sp_p_h_o_d";

    public static final String PLAY_I_T = "play_i_t";
    /**
     * AppStartup.isAdSwitchOn reads this key with a default of true, so the switch counts as on
     * until false has been saved.
     */
    public static final String SP_AD_SWITCH = "sp_ad_switch";
    public static final String SP_SEARCH_SHOW_SWITCH = "sp_search_show_switch";//搜索页是否展示广告的开关
    public static final String FLAG_Z_P_S_T = "flag_z_p_s_t";

    // 人群云
    public static final String GENERAL_MEN = "general_men";
    public static final String GENERAL_WOMEN = "general_women";
    public static final String GENERAL_AGED = "general_aged";
    public static final String GENERAL_CHILD = "general_child";
    public static final String GENERAL_AND = "general_and";

    public static final String TEXT_SIZE_STYLE = "text_size_style";
    public static final String TEXT_SIZE_NORMAL = "text_size_normal";

    public static final String PUSH_BIND_CID_VALUE = "push_bind_cid_value";//保存绑定的Clientid

    public static final String FLAG_LAST_REQUEST_HOME_DATA = "flag_last_request_home_data";//更新主栏目数据请求时间

    public static final String FLAG_UPDATE_VIDEO_COUNT = "flag_update_video_count";//首页频道的刷新提示

    public static final String FLAG_PUSH_NUMBER = "flag_push_number";//当前显示的push_number信息

    /**
     * These three keys share one purpose but are split by screen, so a shown mark saved for one
     * screen does not carry over to the others.
     */
    public static final String FLAG_HAS_SHOW_IN_MAIN = "flag_has_show_in_main";// 推荐大趣单显示标记
    public static final String FLAG_HAS_SHOW_IN_TOPIC = "flag_has_show_in_topic";// 推荐大趣单显示标记
    public static final String FLAG_HAS_SHOW_IN_PLAYLIST = "flag_has_show_in_playlist";// 推荐大趣单显示标记

    public static final String TOPIC_SHOW_FLAG = "topic_show_flag";

    public static final String APP_FORCE_RECOMM = "app_force_recomm";//存入Application的启动强制推荐信息
    public static final String APP_FORCE_RECOMM_WID = "app_force_recomm_wid";//推荐的视频wid信息
    public static final String APP_FORCE_RECOMM_PID = "app_force_recomm_pid";//推荐的视频pid信息
    public static final String APP_FORCE_RECOMM_PROFILE = "app_force_recomm_profile";//推荐的视频的profile信息
    public static final String FORCE_INSTALL_TAG = "force_install_tag";//记录推荐视频安装是通过那种方式

    public static final String APP_FORCE_RECOMM_HIS = "app_force_recomm_his";//上一次推荐应用的网址

    public static final String AD_CONTROLLER_RESPONSE = "ad_controller_response"; // 广告控制

    /**
     * Sender and receiver must use the same constant for these action strings to match.
     */
    public static final String ACTION_SHARE_SUCCESS = "action_share_success";
    public static final String ACTION_WX_LOGIN_SUCCESS = "action_wx_login_success";
    public static final String ACTION_WX_LOGIN_CANCEL = "action_wx_login_cancel";
    public static final String ACTION_PLAYLIST_UPDATE = "action_playlist_update";
    /**
     * This is a second block of integer codes, numbered separately from CODE_116 to CODE_120
     * above; 104 and 108 to 114 have no constant.
     */
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_115 = 115;

    //分隔符
    public static final String HASH_SEPARATOR = "#";
    public static final String SEMICOLON_SEPARATOR = ";";

    /**
     * These numeric ids are kept as Strings, not ints, so they are compared with equals and can go
     * straight into string parameters.
     */
    public static final String NUMERIC_ID_ONE = "2086811";
    public static final String NUMERIC_ID_TWO = "2088595";
    public static final String NUMERIC_ID_THREE = "2081116";
    public static final String NUMERIC_ID_FOUR = "2281252";

    // 实体名称
    public static final String EXTRA_VIDEO = "extra_video";
    /**
     * Each EXTRA_ value is distinct, so entries for different entity kinds never share a key.
     */
    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_TOPIC_CHANGE_LIKE = "extra_topic_change_like";
    public static final String EXTRA_PLAYLIST = "extra_playlist";
    public static final String EXTRA_TOPIC = "extra_topic";
    public static final String EXTRA_ALBUM = "extra_album";
    

    // 是否自动播放下一个
    public static final String FLAG_AUTO_PLAY_NEXT = "flag_auto_play_next";
    public static final String FLAG_FEEDBACK_CONTACT = "flag_feedback_contact";
    public static final String FLAG_LATEST_LAUNCH_DATE = "flag_latest_launch_date";
    public static final String FLAG_FETCH_FEEDBACK_INFO = "flag_fetch_feedback_info";
    // 消息首次始下载通知
    public static final String FLAG_KEEP_DOWN_NOTICE = "flag_keep_down_notice";
    // 默认启动静音
    public static final String FLAG_PREVIEW_MUTE = "flag_pre_view_mute";
    // 自动旋转
    public static final String FLAG_PREVIEW_AUTO_ROTATE = "flag_pre_auto_rotate";
    public static final String FLAG_APP_LAUNCH_COUNT = "flag_app_launch_count";
    public static final String FLAG_CHECK_IDENTITY = "flag_check_identity";

    /**
     * ROOT_TOPIC_SYNC_TIME stores "root_topic_synch_time", which differs from its name, so lookups
     * must use the constant and not a string rebuilt from the name.
     */
    public static final String APP_ROOT_TOPIC_IDS = "app_root_topic_ids";
    public static final String ROOT_TOPIC_SYNC_TIME = "root_topic_synch_time";
    //切换角色的次数
    public static final String FLAG_SWITCH_CHILD_COUNT = "flag_switch_child_count";
    //同步数据和接口返回的结果
    public static final String FLAG_SYNC_DATA_RESULT = "flag_sync_data_result";
}
