/*
 * A bridge object for WebView JavaScript: each annotated method opens a native screen using the
 * context given at construction. One opens the QR-code screen, and the other opens the goods
 * details screen with the id passed from the page.
 */
package belvavia.com.runyutai.h5native;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import belvavia.com.runyutai.goods.GoodDetailsActivity;

public class Native {
    private Context context;

    public Native(){}

    public Native(Context context){
        this.context = context;
    }
    //h5跳转本地
    @JavascriptInterface
    public void awakeQRcodeFromNative() {
        // The activity is started from a new thread, using the context from the one-argument
        // constructor; with the no-arg constructor, context stays null.
        new Thread( new Runnable(){
            @Override
            public void run(){
                Intent intent=new Intent(context,PersonalQRCodeActivity.class);
                context.startActivity(intent);
            }
        } ).start();
    }
    //获取h5传来的id值然后跳到本地
    @JavascriptInterface
    public void awakeLoginFromNative(final String id) {
        new Thread( new Runnable(){
            @Override
            public void run(){
                Intent intent=new Intent(context,GoodDetailsActivity.class);
                // The page-supplied value reaches GoodDetailsActivity under the extra key "id".
                intent.putExtra("id", id);
                context.startActivity(intent);

            }
        } ).start();
    }
}
