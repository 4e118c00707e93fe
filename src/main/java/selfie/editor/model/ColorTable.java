package selfie.editor.model;

/**
 * The count is stored as given and is not checked against the length of colors.
 */
public class ColorTable
{
    // Name of the List
    public String name;
    // Number of colors in the list
    public int count;
    // All the colors
    public int[] colors;

    public ColorTable(String name, int count, int[] colors)
    {
        this.name = name;
        this.count = count;
        this.colors = colors;
    }
}
