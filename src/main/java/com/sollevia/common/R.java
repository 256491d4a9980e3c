package com.sollevia.common;

public final class R {
    public static final class attr {
        public static final int animationDuration=0x7f01009d;
        public static final int capitalize=0x7f0100ad;
        public static final int customEllipsize=0x7f0100ae;
        public static final int customEllipsizeLink=0x7f0100b0;
        public static final int customEllipsizeText=0x7f0100af;
        public static final int dragged_opacity=0x7f0100a6;
        public static final int font=0x7f0100ab;
        public static final int grabber=0x7f0100a5;
        public static final int closedHandle=0x7f0100a4;
        public static final int content=0x7f0100a0;
        public static final int height_ratio=0x7f0100aa;
        public static final int horizontalSpacing=0x7f0100a7;
        public static final int linearFlying=0x7f0100a1;
        public static final int uppercase=0x7f0100ac;
        public static final int openedHandle=0x7f0100a3;
        public static final int weight=0x7f0100a2;
        public static final int verticalSpacing=0x7f0100a8;
        public static final int handle=0x7f01009f;
        public static final int width_ratio=0x7f0100a9;
        public static final int position=0x7f01009e;
    }
    public static final class drawable {
        public static final int camera_crop_height=0x7f020060;
        public static final int camera_crop_width=0x7f020061;
        public static final int indicator_autocrop=0x7f020090;
    }
    public static final class layout {
        public static final int cropimage=0x7f030026;
    }
    public static final class id {
        public static final int bottom=0x7f050039;
        public static final int left=0x7f05003a;
        public static final int right=0x7f05003b;
        public static final int top=0x7f050038;
        public static final int discard=0x7f050076;
        public static final int image=0x7f05004c;
        public static final int save=0x7f050075;
    }
    public static final class string {
        public static final int app_name=0x7f0a0033;
        public static final int connectivity_message_dialog=0x7f0a0035;
        public static final int connectivity_message_dialog_no_retry=0x7f0a0036;
        public static final int connectivity_no_retry_ok_button = 0x7f0a0038;
        public static final int connectivity_ok_button=0x7f0a0037;
        public static final int connectivity_cancel_button=0x7f0a0039;
        public static final int connectivity_title_dialog=0x7f0a0034;
    }
    public static final class styleable {
        public static final int[] AspectRatioFrameLayout = {
            0x7f0100a9, 0x7f0100aa
        };
        public static final int AspectRatioFrameLayout_height_ratio = 1;
        public static final int AspectRatioFrameLayout_width_ratio = 0;
        public static final int[] FlowLayout = {
            0x7f0100a7, 0x7f0100a8
        };
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int[] FontTextView = {
            0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae,
            0x7f0100af, 0x7f0100b0
        };
        public static final int FontTextView_capitalize = 2;
        public static final int FontTextView_customEllipsize = 3;
        public static final int FontTextView_customEllipsizeLink = 5;
        public static final int FontTextView_customEllipsizeText = 4;
        public static final int FontTextView_font = 0;
        public static final int FontTextView_uppercase = 1;
        public static final int[] Panel = {
            0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0,
            0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4
        };
        public static final int Panel_animationDuration = 0;
        public static final int Panel_closedHandle = 7;
        public static final int Panel_content = 3;
        public static final int Panel_handle = 2;
        public static final int Panel_linearFlying = 4;
        public static final int Panel_openedHandle = 6;
        public static final int Panel_position = 1;
        public static final int Panel_weight = 5;
        public static final int[] TouchInterceptor = {
            0x7f0100a5, 0x7f0100a6
        };
        public static final int TouchInterceptor_dragged_opacity = 1;
        public static final int TouchInterceptor_grabber = 0;
    };
}
