/*
 * String names for tracked user-interface events. Each constant is labelled with the screen and
 * action it marks, and each value spells its constant's name in lower case. Screens and features
 * are grouped by blank lines, though a few entries sit inside a group they are not labelled for.
 * Only the string values matter to whatever records them. Renaming a constant is harmless, but
 * changing a value changes the event name that gets recorded.
 */
package app.tracking;

public class EventNames {
    /**
     * Personal-centre actions: settings, top-up, medals, time top-up and tapping the avatar. The
     * VIP entry is separated from its name by a tab rather than spaces.
     */
    public static final String  USER_INFO_CLICK                     = "user_info_click"                     ; // 个人中心-设置-点击
    public static final String 	USER_INFO_VIP_CLICK                 = "user_info_vip_click"                 ; // 个人中心-充值-点击
    public static final String  USER_MEDAL_CLICK                    = "user_medal_click"                    ; // 个人中心-我的勋章-点击
    public static final String  USER_INFO_TIME_CHARGE_CLICK        = "user_info_time_charge_click"         ; // 个人中心-时长充值-点击
    public static final String  USER_AVATAR_CLICK                   = "user_avatar_click"                   ; // 点击头像

    /**
     * Plain recording flow, from starting capture through reset, save and a confirmed save.
     */
    public static final String  RECORD_START                        = "record_start"                        ; // 开始采集
    public static final String  RECORD_RESET                        = "record_reset"                        ; // 录音-重置
    public static final String  RECORD_SAVE                         = "record_save"                         ; // 录音-保存
    public static final String  RECORD_SAVE_SUCCESS                 = "record_save_success"                 ; // 录音-保存成功

    /**
     * Live recording with text conversion; the constant order does not follow the flow, with
     * save-success listed before save.
     */
    public static final String  INTIME_RECORD_TO_TEXT_START         = "intime_record_to_text_start"         ; // 实时录音-开始实时录音转文字
    public static final String  INTIME_RECORD_RESET                 = "intime_record_reset"                 ; // 实时录音-重置
    public static final String  INTIME_RECORD_SAVE_SUCCESS          = "intime_record_save_success"          ; // 实时录音-保存成功
    public static final String  INTIME_RECORD_SAVE                  = "intime_record_save"                  ; // 实时录音-保存

    /**
     * Reward-ad request and the case where no ad is available, kept as two separate events so fill
     * rate can be compared.
     */
    public static final String  MAIN_REWARD_AD_APPLY                = "main_reward_ad_apply"                ; // 获取广告

    public static final String  MAIN_REWARD_AD_EMPTY                = "main_reward_ad_empty"                ; // 暂无广告

    /**
     * Generic banner click and banner display; the per-feature banner clicks are defined further
     * down under their own screens.
     */
    public static final String  BANNER_CLICK                        = "banner_click"                        ; // banner点击

    public static final String  BANNER_SHOW                         = "banner_show"                         ; // banner显示

    /**
     * Taps on recommended-app entries, one constant per recommended app.
     */
    public static final String  RECOMMEND_CLICK_Y8                  = "recommend_click_y8"                  ; // 推荐应用-取名大全
    public static final String  RECOMMEND_CLICK_SCANNER             = "recommend_click_scanner"             ; // 推荐应用-扫描仪
    public static final String  RECOMMEND_CLICK_WEATHER             = "recommend_click_weather"             ; // 推荐应用-天气
    public static final String  RECOMMEND_CLICK_WATERMARK           = "recommend_click_watermark"           ; // 推荐应用-水印相机

    /**
     * Actions on a file in the file library: convert to text, share, rename and delete.
     */
    public static final String  FILE_LIBRARY_TO_TEXT                = "file_library_to_text"                ; //文件库-去转文字
    public static final String  FILE_LIBRARY_TO_SHARE               = "file_library_to_share"               ; //文件库-去分享
    public static final String  FILE_LIBRARY_TO_RENAME              = "file_library_to_rename"              ; //文件库-重命名
    public static final String  FILE_LIBRARY_TO_DELETE              = "file_library_to_delete"              ; //文件库-删除

    /**
     * Home-screen events: the feature button, its mode type, the bottom menu, and the recent-use
     * entries.
     */
    public static final String  HOME_FUN_CLICK                      = "home_fun_click"                      ; //首页-功能按钮-点击
    public static final String  HOME_FUN_TYPE                       = "home_fun_type"                       ; //首页-功能按钮-原音模式还是智能模式
    public static final String  HOME_BOTTOM_MENU_CLICK              = "home_bottom_menu_click"              ; //首页-底部菜单栏
    public static final String  HOME_MORE_RECENT_CLICK              = "home_more_recent_click"              ; //首页-更多使用记录-点击
    public static final String  HOME_RECENT_FILE_CLICK              = "home_recent_file_click"              ; //首页-最近使用文件-点击

    public static final String  HOME_TUTORIAL_CLICK                 = "home_tutorial_click"                 ; //首页-功能教程-点击

    /**
     * Exit-confirmation dialog on the home screen: it is shown, the user quits, or the user stays.
     */
    public static final String  HOME_BACK_ENSURE_DIALOG_SHOW        = "home_back_ensure_dialog_show"        ; //首页-提醒退出界面
    public static final String  HOME_BACK_ENSURE_DIALOG_FINISH      = "home_back_ensure_dialog_finish"      ; //首页-提醒退出-直接退出
    public static final String  HOME_BACK_ENSURE_DIALOG_KEEP        = "home_back_ensure_dialog_keep"        ; //首页-提醒退出-继续免费使用

    /**
     * Entries on the "me" page of the home screen: open VIP, contact support, tutorials and watch
     * an ad for free time.
     */
    public static final String  ME_TO_VIP                           = "me_to_vip"                           ; //首页-我的-VIP 立即开通
    public static final String  ME_TO_KEFU                          = "me_to_kefu"                          ; //首页-我的-联系客服
    public static final String  ME_TO_TUTORIALS                     = "me_to_tutorials"                     ; //首页-我的-使用教程
    public static final String  ME_TO_AD_VIDEO                      = "me_to_ad_video"                      ; //首页-我的-看广告 领取免费时长


    /**
     * One-tap video conversions, plus the translation button.
     */
    public static final String  VIDEO_TO_TEXT_CLICK                 = "video_to_text_click"                 ; //一键视频转文字-视频转文字-转视频-转文字
    public static final String  VIDEO_TO_SUBTITLE_CLICK             = "video_to_subtitle_click"             ; //一键视频转字幕-视频转字幕-转视频-提取文字
    public static final String  VIDEO_TO_AUDIO_CLICK                = "video_to_audio_click"                ; //一键视频转音频-视频转音频-视频转音频
    public static final String  TRANSLATE_CLICK                     = "translate_click"                     ; //翻译-翻译-去翻译

    /**
     * New-user gift dialog: it appears, the claim button is tapped, and the claim completes.
     */
    public static final String  FIRST_GIFT                          = "first_gift"                          ; // 新人礼弹框-弹出
    public static final String  FIRST_GIFT_RECEIVE_CLICK            = "first_gift_receive_click"            ; // 新人礼弹框-领取按钮-点击
    public static final String  FIRST_GIFT_RECEIVE_SUCCESS          = "first_gift_receive_success"          ; // 新人礼弹框-领取按钮-领取完成

    /**
     * Text dubbing flow, ending with its own banner-click event, banner_1_click.
     */
    public static final String  TEXT_TO_AUDIO_CLICK                 = "text_to_audio_click"                 ; //文字配音-文字配音-点击
    public static final String  TEXT_TO_AUDIO_IN_ADVANCE            = "text_to_audio_in_advance"            ; //文字配音-提前配音-点击
    public static final String  TEXT_TO_AUDIO_CHOOSE_DUBBING        = "text_to_audio_choose_dubbing"        ; //文字配音-选择配音-点击
    public static final String  TEXT_TO_AUDIO_CLICK_SAVE            = "text_to_audio_click_save"            ; //文字配音-点击保存
    public static final String  TEXT_TO_AUDIO_SAVE_SUCCESS          = "text_to_audio_save_success"          ; //文字配音-点击保存-成功保存
    public static final String  BANNER_1_CLICK                      = "banner_1_click"                      ; //文字配音-点击所有banner广告

    /**
     * Picture dubbing flow with its banner-click event, banner_2_click. The home-screen VIP click
     * is placed in the middle of this group even though its label names the home page.
     */
    public static final String  PIC_TO_AUDIO_CLICK                  = "pic_to_audio_click"                  ; //图片配音-图片配音-点击
    public static final String  PIC_TO_AUDIO_IN_ADVANCE             = "pic_to_audio_in_advance"             ; //图片配音-提前配音-点击
    public static final String  PIC_TO_AUDIO_CHOOSE_DUBBING         = "pic_to_audio_choose_dubbing"         ; //图片配音-选择配音-点击
    public static final String  MAIN_PAGE_TO_VIP_CLICK              = "main_page_to_vip_click"              ; //首页-开通VIP-点击
    public static final String  PIC_TO_AUDIO_CLICK_SAVE             = "pic_to_audio_click_save"             ; //图片配音-点击保存
    public static final String  PIC_TO_AUDIO_SAVE_SUCCESS           = "pic_to_audio_save_success"           ; //图片配音-点击保存-成功保存
    public static final String  BANNER_2_CLICK                      = "banner_2_click"                      ; //图片配音-点击所有banner广告

    /**
     * Audio, video and link conversion steps. The audio and video "submit" and "successful" pairs
     * have the same labels but distinct values, so they count as separate events.
     */
    public static final String  AUDIO_TO_TEXT_CLICK                 = "audio_to_text_click"                 ; // 语音转文字-提交音频-点击
    public static final String  AUDIO_TO_TEXT_SUBMIT_VIDEO          = "audio_to_text_submit_video"          ; // 文件上传
    public static final String  AUDIO_TO_TEXT_SUBMIT_VIDEO_SUCCESSFUL = "audio_to_text_submit_video_successful"; // 文件上传-成功
    public static final String  AUDIO_TO_TEXT_TO_AD                 = "audio_to_text_to_ad"                 ; // 看广告生成文字--提交音频-立即转文字-点击
    public static final String  AUDIO_TO_TEXT_TO_VIP                = "audio_to_text_to_vip"                ; // 看广告生成文字--提交音频-升级VIP-点击
    public static final String  LINK_TO_TEXT_CLICK                  = "link_to_text_click"                  ; // 链接转文字-点击
    public static final String  VIDEO_TO_TEXT_SUBMIT_VIDEO          = "video_to_text_submit_video"          ; // 文件上传
    public static final String  VIDEO_TO_TEXT_SUBMIT_VIDEO_SUCCESSFUL = "video_to_text_submit_video_successful"; // 文件上传-开始转
    public static final String  VIDEO_TO_TEXT_TO_AD                 = "video_to_text_to_ad"                 ; // 看广告生成文字-提交视频-立即转文字-点击
    public static final String  VIDEO_TO_TEXT_TO_VIP                = "video_to_text_to_vip"                ; // 看广告生成文字-提交视频-升级VIP-点击
    public static final String  LINK_TO_TEXT_TO_AD                  = "link_to_text_to_ad"                  ; // 语音转文字-提交链接-立即转文字-点击
    public static final String  LINK_TO_TEXT_TO_VIP                 = "link_to_text_to_vip"                 ; // 语音转文字-提交链接-升级VIP-点击

    /**
     * Program or network failure, and a separate event for having no network at all.
     */
    public static final String  ERROR                               = "error"                               ; //程序、网络错误
    public static final String  NET_ERROR                           = "net_error"                           ; //无网络异常

    /**
     * Taps on medals, by state and by button; the two events after this group separate viewing
     * from the profile and viewing from a completion popup.
     */
    public static final String  MEDAL_LOCK_VISIT                    = "medal_lock_visit"                    ; // 点击未点亮的勋章
    public static final String  MEDAL_UNLOCK_VISIT                  = "medal_unlock_visit"                  ; // 点击已点亮的勋章
    public static final String  MEDAL_GO_MISSION                    = "medal_go_mission"                    ; // 点击勋章的 去完成 按钮
    public static final String  MEDAL_RECEIVE                       = "medal_receive"                       ; // 点击勋章的 领取 按钮

    public static final String  MY_MEDAL_VIEW                       = "my_medal_view"                       ; // 我的-勋章-查看
    public static final String  MEDAL_VIEW                          = "medal_view"                          ; // 完成任务弹出勋章-查看

    /**
     * Entering live recording, and submitting recorded audio for text conversion.
     */
    public static final String  RECORDER_CLICK                      = "recorder_click"                      ; // 实时录音-点击，即进去就是录音
    public static final String  RECORD_TO_TEXT_CLICK                = "record_to_text_click"                ; // 录制转文字-提交音频

    /**
     * Video-link handling: parsing a link, submitting the video, and a successful submit.
     */
    public static final String  GET_VIDEO_LINK                      = "get_video_link"                      ; // 解析视频链接
    public static final String  SUBMIT_VIDEO                        = "submit_video"                        ; // 提交视频
    public static final String  SUBMIT_VIDEO_SUCCESSFUL             = "submit_video_successful"             ; // 提交视频成功

    /**
     * Subtitle editing actions in text extraction, including the VIP-only sentence tip.
     */
    public static final String  SUBTITLES_VIP_TIPS                  = "subtitles_vip_tips"                  ; // 提取文字-字幕处-vip字句点击
    public static final String  SUBTITLES_EDIT                      = "subtitles_edit"                      ; // 提取文字-字幕编辑
    public static final String  SUBTITLES_DELETE                    = "subtitles_delete"                    ; // 提取文字-字幕删除
    public static final String  SUBTITLES_OUTPUT                    = "subtitles_output"                    ; // 提取文字-字幕输出

    /**
     * Trim feature: choosing video or audio and saving each result. The last entry belongs to
     * one-tap video-to-audio and marks the end of that conversion.
     */
    public static final String CUT_CHOOSE_VIDEO = "cut_choose_video"; // 裁剪-类型选择-选择视频
    public static final String CUT_CHOOSE_AUDIO = "cut_choose_audio"; // 裁剪-类型选择-选择音频
    public static final String CUT_SAVE_VIDEO = "cut_save_video"; // 裁剪-视频裁剪-保存成功
    public static final String CUT_SAVE_AUDIO = "cut_save_audio"; // 裁剪-音频裁剪-保存成功
    public static final String CUT_SAVE_VIDEO_AUDIO = "cut_save_video_audio"; // 裁剪-音视裁剪-保存成功
    public static final String VIDEO_TO_AUDIO_COMPLETE = "video_to_audio_complete"; // 一键视频转音频-视频转音频-转换结束
}
