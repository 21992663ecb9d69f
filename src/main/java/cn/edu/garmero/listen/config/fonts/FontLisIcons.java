/*
 * Enumerates the app's icon glyphs for the Iconify library: each constant holds the char of its
 * glyph in the icon font, and key() derives the name used inside Iconify markup. The toTag helpers
 * build that markup, optionally with a color resource reference, for a text view to render.
 * LisIconFontDescriptor hands all constants to Iconify through values(), so adding a constant here
 * registers it automatically.
 */
package cn.edu.garmero.listen.config.fonts;

import com.joanzapata.iconify.Icon;

public enum FontLisIcons implements Icon {

    lis_calendar_month('\ue63d'),
    lis_calendar_ic('\ue63c'),
    lis_calendar_year('\ue63b'),
    lis_calendar_hand('\ue63a'),
    lis_calendar_arrow_right('\ue637'),
    lis_calendar_arrow_left('\ue62a'),
    lis_arrow_left('\ue614'),
    lis_variable_speed('\ue60d'),
    lis_delay_stop('\ue60a'),
    lis_delete('\ue608'),
    lis_meida_play_circle('\ue606'),
    lis_meida_pause_circle('\ue607'),
    lis_arrow_down('\ue655'),
    lis_main_tab_icon1('\ue656'),
    lis_main_tab_icon0('\ue657'),
    lis_about('\ue654'),
    lis_subscribe_album('\ue653'),
    lis_listen('\ue650'),
    lis_collect_article_full('\ue652'),
    lis_loading('\ue651'),
    lis_check('\ue64f'),
    lis_eye_off('\ue64e'),
    lis_wechat('\ue64d'),
    lis_edit_clear('\ue64c'),
    lis_hard('\ue641'),
    lis_easy('\ue63f'),
    lis_wordnet('\ue640'),
    lis_share('\ue64b'),
    lis_download_complete('\ue64a'),
    lis_download('\ue649'),
    lis_num_of_article('\ue65a'),
    lis_duration_of_article('\ue659'),
    lis_search('\ue646'),
    lis_time_update('\ue658'),
    lis_num_article_user_readed('\ue65b'),
    lis_order_by_time_reverse('\ue643'),
    lis_order_by_time('\ue642'),
    lis_fang_qi_xue_xi('\ue635'),
    lis_wen_zhang_xin_xi('\ue634'),
    lis_yu('\ue633'),
    lis_progress_3('\ue632'),
    lis_progress_2('\ue631'),
    lis_progress_1('\ue630'),
    lis_arrow_right('\ue62f'),
    lis_progress_ok('\ue62e'),
    lis_meida_play('\ue62d'),
    lis_meida_recycle_article('\ue62c'),
    lis_title_more('\ue62b'),
    lis_media_pre('\ue65d'),
    lis_meida_info('\ue629'),
    lis_meida_next_done('\ue628'),
    lis_recycle('\ue627'),
    lis_title_encn_en('\ue626'),
    lis_title_encn_encn('\ue625'),
    lis_title_encn_cn('\ue624'),
    lis_detail_paraphrase('\ue623'),
    lis_media_pause('\ue636'),
    lis_title_star_full('\ue621'),
    lis_meida_order_by_order_article('\ue620'),
    lis_media_order_by_order_recycle_article('\ue61f'),
    lis_media_next('\ue65c'),
    lis_collect_article('\ue61d'),
    lis_voc_play('\ue61c'),
    lis_spell_sentence('\ue61b'),
    lis_title_star('\ue61a'),
    lis_close('\ue619'),
    lis_media_recycle_sentence('\ue618'),
    lis_show_album('\ue617'),
    lis_back('\ue616'),
    lis_modify_study_plan('\ue615'),
    lis_help('\ue638'),
    lis_message('\ue613'),
    lis_praise('\ue612'),
    lis_setting('\ue610'),
    lis_bind_phone_num('\ue60c'),
    lis_invite_friends('\ue60b'),
    lis_night_mode('\ue609'),
    ;
	
	/**
	 * Glyph char passed in by each constant's constructor and returned unchanged by character().
	 */
	char codePoint;
	FontLisIcons(char codePoint) {
		this.codePoint = codePoint;
	}
	
	/**
	 * Keys are constant names with underscores turned into hyphens, so lis_calendar_month gives
	 * lis-calendar-month; renaming a constant changes its key and every tag built from it.
	 */
	@Override public String key() {
        return name().replace("_", "-");
    }
    
    /**
     * Builds {key text} from only the first vararg; null or no argument gives empty text, so
     * lis_search.toTag("Go") is {lis-search Go} and lis_search.toTag() is {lis-search } with a
     * trailing space.
     */
    public String toTag(String... content) {
        String contentText = content != null && content.length > 0 ? content[0] : "";
        return "{" + this.key() + " " + contentText + "}";
    }
    
    public String toTagNormalColor(String... content) {
        String contentText = content != null && content.length > 0 ? content[0] : "";
        return "{" + this.key() + " @color/normal_clickable_icon_font_color " + contentText + "}";
    }
    
    public String toTagAlbumColor(String... content) {
        String contentText = content != null && content.length > 0 ? content[0] : "";
        return "{" + this.key() + " @color/album_item_icon_font_color " + contentText + "}";
    }

    /**
     * Iconify draws this char from the font whenever it meets this constant's key.
     */
    @Override
    public char character() {
        return codePoint;
    }
}
