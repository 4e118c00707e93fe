package selfie.editor.util;

/**
 * Item tap and selection-change listener of GalleryAdapter
 */
public  interface  Marker
{
    void onItemClick(Object item);

    void onItemLongClick(Object item);
}
