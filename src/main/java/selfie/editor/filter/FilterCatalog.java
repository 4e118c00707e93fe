package selfie.editor.filter;

import arrow.cutpaste.photos.R;

/**
 * The filters of the filter screen, as CGE filter rule strings.
 */
public class FilterCatalog
{

    // The chain FilterFragment joins; index 0 is the editable base effect a picked effect sets
    public static FilterEffect[] filters = {
        new FilterEffect(R.drawable.filter_thumb_0, "Filter", true)
    };

    // The list shown; "Original" has no rule, so picking it clears the chain
    public static FilterEffect[] effects = {
        new FilterEffect(R.drawable.filter_thumb_0, "Original", "", false),
        new FilterEffect(R.drawable.filter_thumb_1, "Bright", "@adjust brightness 0.2", true),
        new FilterEffect(R.drawable.filter_thumb_2, "Contrast", "@adjust contrast 1.3", true),
        new FilterEffect(R.drawable.filter_thumb_3, "Mono", "@adjust saturation 0", true),
        new FilterEffect(R.drawable.filter_thumb_4, "Vivid", "@adjust saturation 1.6", true),
        new FilterEffect(R.drawable.filter_thumb_5, "Warm", "@curve R(0,0)(128,150)(255,255)B(0,0)(128,108)(255,255)", true),
        new FilterEffect(R.drawable.filter_thumb_6, "Cool", "@curve R(0,0)(128,108)(255,255)B(0,0)(128,150)(255,255)", true),
        new FilterEffect(R.drawable.filter_thumb_7, "Fade", "@curve RGB(0,40)(255,225)", true),
        new FilterEffect(R.drawable.filter_thumb_8, "Hue", "@adjust hue 30", true),
        new FilterEffect(R.drawable.filter_thumb_9, "Negative", "@curve RGB(0,255)(255,0)", true)
    };
}
