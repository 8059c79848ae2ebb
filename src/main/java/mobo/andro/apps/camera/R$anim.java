/*
 * Holds int constants that name animation resources, for passing to Android APIs that take an
 * animation resource ID. Each value follows the Android resource ID layout: the top byte is the
 * package (0x7f for the app), the next byte is the resource type, and the low 16 bits are the
 * entry index.
 */
package mobo.andro.apps.camera;

/**
 * Every constant shares the prefix 0x7f01, so 0x01 is the type byte for every entry in this class.
 */
public final class R$anim {

    /**
     * For 0x7f010000, the package is 0x7f, the type is 0x01 and the entry index is 0, the first of
     * the 39 entries.
     */
    public static final int abc_fade_in = 0x7f010000;

    public static final int abc_fade_out = 0x7f010001;

    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

    public static final int abc_popup_enter = 0x7f010003;

    public static final int abc_popup_exit = 0x7f010004;

    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

    public static final int abc_slide_in_bottom = 0x7f010006;

    public static final int abc_slide_in_top = 0x7f010007;

    public static final int abc_slide_out_bottom = 0x7f010008;

    public static final int abc_slide_out_top = 0x7f010009;

    public static final int abc_tooltip_enter = 0x7f01000a;

    public static final int abc_tooltip_exit = 0x7f01000b;

    /**
     * Entries are numbered in name order, so anim_blink gets index 0x0c, right after the abc_
     * group ends at 0x0b.
     */
    public static final int anim_blink = 0x7f01000c;

    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000d;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000e;

    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000f;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010010;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010011;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010012;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010013;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010014;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010015;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010016;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010017;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010018;

    public static final int editor_blink = 0x7f010019;

    public static final int editor_bottom_down = 0x7f01001a;

    public static final int editor_bottom_up = 0x7f01001b;

    public static final int scale_zoom_out = 0x7f01001c;

    public static final int sticker_scale_anim = 0x7f01001d;

    public static final int sticker_scale_zoom_in = 0x7f01001e;

    public static final int sticker_scale_zoom_out = 0x7f01001f;

    public static final int textlib_scale_anim = 0x7f010020;

    public static final int textlib_scale_zoom_in = 0x7f010021;

    public static final int textlib_scale_zoom_out = 0x7f010022;

    public static final int trans_right_in = 0x7f010023;

    public static final int trans_right_out = 0x7f010024;

    public static final int tt_dislike_animation_dismiss = 0x7f010025;

    /**
     * With index 0x26, which is 38, this is the last of the 39 entries.
     */
    public static final int tt_dislike_animation_show = 0x7f010026;
  }
