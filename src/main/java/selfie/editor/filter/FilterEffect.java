package selfie.editor.filter;

import android.text.TextUtils;

/**
 * An image filter effect with its format and value range
 */
public class FilterEffect
{

    // Thumbnail drawable
    public int thumbRes;
    // Display Label
    public String label;
    // Format for passing in values
    public String format;
    // editable effects take their format from setParams
    public boolean editable;
    // Whether to display or not
    public boolean visible = true;
    // Default value of the filter
    public float defaultValue;
    // Current Value of the filter
    public float currentValue;
    // Min Value of the filter
    public float minValue;
    // Max value of the filter
    public float maxValue;

    /**
     * Visible-flag effects carry a fixed format and zero range, so formatValue returns the format
     * unchanged.
     */
    public FilterEffect(int thumbRes, String label,
                        String format, boolean visible)
    {
        this(thumbRes, label, format, 0.0f, 0.0f, 0.0f);
        this.visible = visible;
    }

    public String formatValue()
    {
        if (format == null) return "";

        // Editable effects and effects whose default, min and max are all zero pass the format
        // through with no value substituted.
        if (editable || (
            defaultValue == 0.0f &&
                minValue == 0.0f &&
                maxValue == 0.0f)
            )
        {
            return format;
        }
        else if (format.contains("vignette"))
        {
            // Vignette formats take two values; the first is 1.0 at the default value and 0.3
            // after any change.
            if (currentValue == defaultValue)
            {
                return String.format(format, 1.0f, currentValue);
            }
            else
            {
                return String.format(format, 0.3f, currentValue);
            }
        }
        else
        {
            return String.format(format, currentValue);
        }
    }

    public void resetValue()
    {
        currentValue = defaultValue;
    }

    /**
     * Editable effects start with a null format, so formatValue returns an empty string until
     * setParams supplies one.
     */
    public FilterEffect(int thumbRes, String label, boolean editable)
    {
        this(thumbRes, label, null, 1.0f, 0.0f, 1.0f);
        this.editable = editable;
    }

    public FilterEffect(int thumbRes, String label, String format, float defaultValue, float min, float max)
    {
        this.thumbRes = thumbRes;
        this.label = label;
        this.format = format;
        this.defaultValue = defaultValue;
        this.currentValue = defaultValue;
        this.minValue = min;
        this.maxValue = max;
    }

    /**
     * Ignored unless editable; an empty or null params string is stored as is, clearing the
     * effect's format.
     */
    public void setParams(String params)
    {
        if (editable)
            format = TextUtils.isEmpty(params) ? params : "@beautify face 1 480 640 " + params;
    }
}
