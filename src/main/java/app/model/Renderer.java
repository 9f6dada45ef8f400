/*
 * Contract for something that can be reset, rendered with an Android Context, and dismissed.
 */
package app.model;

import android.content.Context;

public interface Renderer {


    public void reset();


    public void render(Context context);


    public void dismiss();


}
