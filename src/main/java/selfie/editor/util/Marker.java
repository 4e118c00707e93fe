package selfie.editor.util;

/**
 * Empty marker interface
 */
public  interface  Marker
{
}
