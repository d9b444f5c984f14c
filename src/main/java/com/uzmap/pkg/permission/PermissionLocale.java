/*
 * Tells whether the default locale's language is Chinese ("zh"), whatever the region.
 */
package com.uzmap.pkg.permission;

import java.util.Locale;

final class PermissionLocale {

    static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

}
