package cn.lanmenex.activity;

/**
 * permissions for app
 */
public final class AppPermissions {
    /**
     * Permission name strings, prefixed with this app's package name.
     */
    public static final class Permissions {
        /**
         * permission for JPush
         */
        public static final String messagePermission = "cn.lanmenex.activity.permission.JPUSH_MESSAGE";
    }
}
