package selfie.editor.util;

/**
 * simple result abstractor that lets clients receive results asynchronously, as from
 * {@link selfie.editor.util.AnimationHelper.AnimationCallbackListener}
 */
public interface Callback
{
    void onResult(Object result);

}
