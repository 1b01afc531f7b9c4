/*
 * Resolves resource IDs at run time with Resources.getIdentifier against the app's own package,
 * and every typed getter routes through one private helper.
 */
package com.lanrenia.sdk.util;

import android.content.Context;

/**
 * 资源查找：按名称（sdk7477_*）取资源 id，不使用 R。须先调用 init。
 */
public class ResUtil {

    /**
     * Stores the application context, not the one passed in, so no Activity is kept alive. It is
     * null until init runs, and any lookup before then throws a NullPointerException.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static int getIdentifier(String name, String type) {
        // Returns 0 when no resource of that name and type exists; the getters pass the 0 on
        // unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    /** 字符串资源的文字 */
    public static String getString(String name) {
        // An unknown name resolves to 0, which getString rejects with Resources.NotFoundException.
        return context.getResources().getString(getStringId(name));
    }
}
