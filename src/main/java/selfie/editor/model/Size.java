/*
 * Plain mutable holder for an integer width and height.
 */
package selfie.editor.model;

/**
 * Container to hold dimensions
 */
public class Size
{
    public int width;
    public int height;

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
